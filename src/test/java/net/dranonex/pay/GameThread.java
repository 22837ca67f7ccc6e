/*
 * Runs a call on a new thread and pumps the main looper from the test thread until it finishes.
 * Calls that wait on main-thread dialogs or callbacks can then return.
 */
package net.dranonex.pay;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.function.BooleanSupplier;

/** Runs a call as the game's thread would, while the test thread runs the main looper. */
final class GameThread
{
	static <T> FutureTask<T> start(Callable<T> call)
	{
		FutureTask<T> task = new FutureTask<>(call);
		new Thread(task).start();
		return task;
	}

	static void idleUntil(BooleanSupplier done) throws InterruptedException
	{
		// After ten seconds without done becoming true, a hang turns into an AssertionError.
		long deadline = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean())
		{
			if (System.currentTimeMillis() > deadline)
			{
				throw new AssertionError("the call did not return");
			}
			// Each turn runs the main looper's queued tasks, then sleeps 10 ms so the worker
			// thread can go on.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	static <T> T call(Callable<T> call) throws Exception
	{
		FutureTask<T> task = start(call);
		idleUntil(task::isDone);
		return task.get();
	}
}
