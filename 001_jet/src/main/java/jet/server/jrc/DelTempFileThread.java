/*
 * Deletes expired temporary files for a report server on a background thread. The constructor
 * clears expired files once and then starts the thread. Until stopRun is called, the thread loops:
 * it deletes expired files in the temp directory, drops the matching on-demand reports, deletes
 * expired DHTML files, removes expired engines, and then sleeps.
 */
package jet.server.jrc;

import java.util.Enumeration;
import java.util.Vector;

import jet.server.ServerEnv;
import jet.server.api.OndemandReportManager;
import jet.server.jrserver.JRRptServer;
import jet.server.log.ServiceLogger;
import jet.server.schedule.SchdTools;
import jet.server.schedule.jrtasks.JRTUtil;
import jet.server.util.TempFileDeleteUtil;

class DelTempFileThread extends Thread {

	long cleanInterval = 3600000; /*  1 hour. */
	private volatile boolean delExpiredDhtmlFiles	= false;
	String tempDir = null;
        OndemandReportManager reportManager = null;
        JRRptServer server;
        int retries = 1;
        /**
         * The configured result life is scaled by 1000 to match cleanInterval's milliseconds, and
         * the long literal keeps the product from overflowing int.
         */
        private long resultLife = ServerEnv.getResultLife() * 1000L;

	public DelTempFileThread (JRRptServer server, OndemandReportManager reportManager){
            this.tempDir = server.getResourceManager().getTempDir();
            this.server = server;
            this.reportManager = reportManager;
            //这里如果有过期的文件应该清理掉。
            TempFileDeleteUtil.delExpiredFiles(this.server);
            // The thread starts inside the constructor, so every field it reads must be assigned
            // before this call.
            start();
	}

	public void run (){
            // A positive result life shorter than one hour shortens the sleep. For example, 600000
            // ms gives a ten-minute cycle, while zero or a negative value keeps the hour.
            if (this.resultLife < this.cleanInterval && this.resultLife > 0)
                this.cleanInterval = this.resultLife;
            this.delExpiredFiles();
	}

	public void delExpiredFiles (){
            while (!this.delExpiredDhtmlFiles) {
                Vector v = SchdTools.deleteExpiredFiles(this.tempDir);
                Enumeration enu = v.elements();
                OndemandReportManager manager = this.reportManager;
                // Each returned entry is treated as a report name. Once stopRun has cleared
                // reportManager, these removals are skipped.
                while( manager != null && enu.hasMoreElements() )
                    manager.removeOndemandReport((String)(enu.nextElement()));
                //同时将过期的动态页面删除.
                TempFileDeleteUtil.delExpiredDhtmlFiles(this.server);
                //同时移除超期的空引擎进程
                try {
                    JRTUtil.removeExpiredEngine();
                    // If removeExpiredEngine throws, this sleep is skipped and the next cycle
                    // starts at once.
                    Thread.sleep(this.cleanInterval);
                } catch (Exception ex) {
                    ServiceLogger.logError(ex);
                }
            }
	}


	/**
	 * The stop takes effect only at the next loop check, after the current sleep ends.
	 */
	public void stopRun(){
           this.delExpiredDhtmlFiles = true;
           this.reportManager = null;
	}
}
