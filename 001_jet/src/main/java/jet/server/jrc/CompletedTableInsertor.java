/*
 * Writes completed-task records into a CompletedTable as an ActiveQueue callback. Each bean the
 * queue hands to method is cast to SimpleCompletedRecord, and its fields are passed in order to
 * addRecord.
 */
package jet.server.jrc;

import jet.server.db.CompletedTable;
import jet.server.event.util.ActiveQueue;
import jet.server.log.ServiceLogger;

public class CompletedTableInsertor implements ActiveQueue.CallBack {

    CompletedTable table = null;
    ActiveQueue    queue = null;

    public CompletedTableInsertor( CompletedTable table ) {
        this.table = table;
    }

    public void setActiveQueue( ActiveQueue queue ) {
        this.queue = queue;
    }

    public void method( Object bean ) {
        // A bean of any other type throws ClassCastException here, outside the try block, so the
        // exception reaches the queue.
        SimpleCompletedRecord qcr = ( SimpleCompletedRecord ) bean;
        try {
            table.addRecord( qcr.taskNum, qcr.repoPath, qcr.tasker, qcr.outputName, qcr.status, qcr.time,
                         qcr.fileName, qcr.recurrent, qcr.datePara, qcr.interval, qcr.endDate, qcr.maxCount,
                         qcr.types, qcr.flag, qcr.typeExString, qcr.message, qcr.isFromCheck, qcr.scheduleName,
                         qcr.smartCardDoc, qcr.props, qcr.comment );
        } catch ( Exception ex ) {
            // Insert failures are only logged, and nothing here retries the record.
            ServiceLogger.logError(ex);
        }
    }
}
