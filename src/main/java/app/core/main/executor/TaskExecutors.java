package app.core.main.executor;

public class TaskExecutors {
	/**
	 * One instance per process, shared by every caller.
	 */
	public static final TaskExecutor mainExecutor = new TaskExecutorImpl();
}
