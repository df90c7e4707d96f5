/*
 * Returns the single TaskExecutor; every call gives the same instance.
 */
package com.synodex.nsdk.async.executor;

/**
 * Hands out the shared TaskExecutor.
 */
public class TaskExecutorFactory {

	public TaskExecutor create() {
		return TaskExecutor.getInstance();
	}
}
