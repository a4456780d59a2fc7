/*
 * A scheduled task that removes one stored version, by id, through the data service's version
 * controller. The id is read from and written to the "jrs.version_id" property. toProperties also
 * records this class name under "jrs.task_class". These are the same keys the expiration manager
 * stores when it schedules a deletion.
 */
package jet.server.db;

import guitools.toolkit.JDebug;

import java.util.Properties;

import jet.cs.CSUtil;
import jet.server.log.ServiceLogger;
import jet.server.schedule.InternalStorableTask;

public class DeleteVersionTask extends InternalStorableTask {
  int versionId;
  static int instanceCount = 0;

  public DeleteVersionTask() {
    instanceCount++;
  }

  public DeleteVersionTask(int versionId) {
    this.versionId = versionId;
  }

  public void init(Properties prop) throws Exception {
    super.init(prop);
    versionId = CSUtil.parseInt((String) prop.get("jrs.version_id"));
  }

  public int getVersionId() {
    return versionId;
  }

  public void run() {
    try {
      VersionController vc = dataService.getVersionController();

      // With no version controller nothing is removed. Any failure is logged and reported as a
      // warning, not thrown.
      if (vc != null)
        vc.removeVersion(versionId);
    } catch (Throwable t) {
      ServiceLogger.logError(t);
      JDebug.WARNING(t);
    }
  }

  public boolean hasError() {
    return false;
  }

  public String getErrorMsg() {
    return null;
  }

  public void stopExec() {
  }

  public void stopExec(boolean stop) {
  }

  public Properties toProperties(Properties prop) {
    Properties parentProp = super.toProperties(prop);
    if (parentProp == null)
      parentProp = new Properties();
    parentProp.put("jrs.task_class", getClass().getName());
    parentProp.put("jrs.version_id", String.valueOf(versionId));
    return parentProp;
  }
}
