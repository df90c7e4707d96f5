/*
 * Process-wide singleton that holds a cached thread pool for Runnables, while AsyncTasks go to the
 * platform's shared pool.
 */
package com.synodex.nsdk.async.executor;

import android.os.AsyncTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the SDK's background work: AsyncTasks on the shared pool (so a slow task does not hold up
 * the next one) and plain Runnables on its own threads.
 */
public class TaskExecutor {

	private static TaskExecutor instance;

	private final ExecutorService threads = Executors.newCachedThreadPool();

	/**
	 * Synchronized so two threads asking at once still get the same instance.
	 */
	public static synchronized TaskExecutor getInstance() {
		if (instance == null) {
			instance = new TaskExecutor();
		}
		return instance;
	}

	public void execute(AsyncTask task, Object... params) {
		// executeOnExecutor with THREAD_POOL_EXECUTOR runs tasks in parallel, unlike plain
		// execute, which runs them one at a time.
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
	}

	public void execute(Runnable runnable) {
		threads.execute(runnable);
	}
}
