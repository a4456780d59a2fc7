/*
 * Turns a version's expiration time into a one-off scheduled deletion. addVersion stores a
 * schedule entry whose properties name DeleteVersionTask and carry the version id. removeVersion
 * finds that entry by scanning the scheduler's time-launchable entries for a matching id and drops
 * it, and updateVersion does both in turn. After every change the schedules are either handed to
 * the commit runner or, when there is none, saved at once.
 */
package jet.server.db;

import java.util.Date;
import java.util.Properties;
import java.util.Vector;

import jet.cs.CSUtil;
import jet.server.jrc.JRSchedulingService;
import jet.server.schedule.ExeTimeInfo;
import jet.server.schedule.TimeLaunchableObj;

public class ExpirationManager {
  JRSchedulingService scheduleService;
  VersionController versionController;
  static Class deleteVersionTaskClass;

  public ExpirationManager(VersionController vc,
      JRSchedulingService scheduleService) {
    this.versionController = vc;
    this.scheduleService = scheduleService;
  }

  public void addVersion(int versionId, Date expirationTime) {
    // generate a scheduled task
    Properties taskProperties = new Properties();
    taskProperties.put("jrs.version_id", String.valueOf(versionId));
    // The class is loaded by name once and kept in a static field. A missing class surfaces as
    // NoClassDefFoundError.
    taskProperties.put(
        "jrs.task_class",
        (deleteVersionTaskClass == null ? (deleteVersionTaskClass = loadClass("jet.server.db.DeleteVersionTask"))
            : deleteVersionTaskClass).getName());
    ExeTimeInfo timeInfo = new ExeTimeInfo(expirationTime.getTime(), null, 0L,
        true);
    TimeLaunchableObj task = new TimeLaunchableObj(taskProperties, timeInfo);
    scheduleService.getScheduler().addLaunchableObj(task);
    if (scheduleService.getCommitRunner() != null) {
      scheduleService.getCommitRunner().notifyCommit();
    } else
      scheduleService.saveSchedules();
  }

  public void removeVersion(int versionId) {
    TimeLaunchableObj timeObj = getScheduleByVersionId(versionId);
    if (timeObj != null) {
      scheduleService.getScheduler().removeLaunchableObj(timeObj);
      if (scheduleService.getCommitRunner() != null) {
        scheduleService.getCommitRunner().notifyCommit();
      } else
        scheduleService.saveSchedules();
    }
  }

  public void updateVersion(int versionId, Date expirationTime) {
    // Removing first keeps one entry per version instead of two. If no entry exists yet, the
    // removal does nothing.
    removeVersion(versionId);
    addVersion(versionId, expirationTime);
  }

  protected TimeLaunchableObj getScheduleByVersionId(int versionId) {
    Vector scheduleTasks = scheduleService.getScheduler()
        .getTimeLaunchables();
    int taskNum = scheduleTasks.size();
    TimeLaunchableObj task = null;
    String value = null;
    for (int i = 0; i < taskNum; i++) {
      task = (TimeLaunchableObj) scheduleTasks.elementAt(i);
      value = (String) task.getTask().get("jrs.version_id");
      // Returns the first entry whose id matches. Entries without a version id are skipped, and
      // null means none matched.
      if (value != null && CSUtil.parseInt(value) == versionId)
        return task;
    }
    return null;
  }

  static Class loadClass(String clsName) {
    Class retVal = null;
    try {
      retVal = Class.forName(clsName);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
    return retVal;
  }
}
