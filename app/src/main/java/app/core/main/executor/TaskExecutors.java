package app.core.main.executor;

public class TaskExecutors {
	/**
	 * One instance per process, shared by every caller.
	 */
	public static final TaskExecutor mainExecutor = new TaskExecutorImpl();

	// Names under which callers read the same shared executor.
	public static final TaskExecutor instance = mainExecutor;
	public static final TaskExecutor DEFAULT = mainExecutor;
	public static final TaskExecutor backgroundExecutor = mainExecutor;
}
