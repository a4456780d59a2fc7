/*
 * Pairs a runnable with the time it should next run and an optional repeat period, where -1 means
 * a single run. The cancel flag and the run time are guarded by the task's own lock, and tasks
 * order by run time, earliest first.
 */
package jet.server.cache.util;

public class Task implements Comparable {
  final Runnable runnable;

  final long period;

  private long executeTime;

  Task(long time, Runnable runnable, long period) {
    executeTime = time;
    this.runnable = runnable;
    this.period = period;
  }

  Task(long time, Runnable runnable) {
    this(time, runnable, -1);
  }

  private boolean cancelled = false;

  synchronized void cancel() {
    cancelled = true;
  }

  synchronized boolean isCancelled() {
    return cancelled;
  }

  synchronized void setExecuteTime(long executeTime) {
    this.executeTime = executeTime;
  }

  synchronized long getExecuteTime() {
    return executeTime;
  }

  public int compareTo(Object o) {
    long n1 = getExecuteTime();
    long n2 = ((Task) o).getExecuteTime();
    return (n1 < n2 ? -1 : (n1 == n2 ? 0 : 1));
  }
}
