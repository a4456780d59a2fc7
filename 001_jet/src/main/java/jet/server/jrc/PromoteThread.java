/*
 * Runs a backup service's promotion to admin server on its own thread once notifyPromote is
 * called. run waits on the lock until the promote flag is set. Because the flag is checked first,
 * a notify sent before run starts waiting is not lost.
 */
package jet.server.jrc;

import jet.server.log.ServiceLogger;

class PromoteThread extends Thread
{
  JRBackupService backupService = null;
  Object lock = new Object();
  boolean promote = false;

  public PromoteThread(JRBackupService backupService)
  {
    this.backupService = backupService;
  }

  public void run()
  {
    try
    {
      synchronized (this.lock)
      {
        if (!this.promote)
          this.lock.wait();
      }

      this.backupService.upgradeToAdminServer();
    }
    catch (Exception e) {
      ServiceLogger.logError(e, 3);
    }
  }

  public void notifyPromote() {
    synchronized (this.lock) {
      this.promote = true;
      this.lock.notifyAll();
    }
  }
}
