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
        SimpleCompletedRecord qcr = ( SimpleCompletedRecord ) bean;
        try {
            table.addRecord( qcr.I, qcr.Z, qcr.C, qcr.B, qcr.D, qcr.F, qcr.N, qcr.M, qcr.L,
                         qcr.K, qcr.H, qcr.G, qcr.E, qcr.A, qcr.S,
                         qcr.J, qcr.O, qcr.P, qcr.Q, qcr.R, qcr.T );
        } catch ( Exception ex ) {
            ServiceLogger.logError(ex);
        }
    }
}
