package jet.server.api;

/**
 * A plug-in (class named by jrs.task_listener_class) that checks a task's parameters before it
 * runs and is told when it has run.
 */
public interface TaskListener {
	void validateParameter(ServerInfo info) throws TaskListenerException;

	void afterRun(ServerInfo info);
}
