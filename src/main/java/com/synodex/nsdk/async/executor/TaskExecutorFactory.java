package com.synodex.nsdk.async.executor;

/**
 * Hands out the shared TaskExecutor.
 */
public class TaskExecutorFactory {

	public Object create() {
		return TaskExecutor.getInstance();
	}
}
