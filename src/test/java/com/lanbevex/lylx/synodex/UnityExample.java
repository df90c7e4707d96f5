/*
 * Runs the engine's call sequence on a MainActivity and returns the messages sent to Unity during
 * that run. Its private waitFor idles the main looper every 20 ms and builds through Robolectric
 * any activity the SDK has started meanwhile.
 */
package com.lanbevex.lylx.synodex;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Unity's part of the game activity's start, and no more: the engine's current activity, then the calls its
 * scripts make. Waits (the main looper keeps running meanwhile):
 * - Login() is asynchronous: the platform login and the SDK session requests; up to 10 s, usually under 1 s.
 *   On the SDK's own platform (101) the login screen opens and is opened here as the device would.
 * - Pay(...) and UpdatePlayerInfo(...) post their requests (order id 29 / role 32, valid user 12) off the
 *   UI thread and report nothing to Unity; 1 s each lets them go out.
 * - Exit() shows the confirm dialog at once; confirming it would end the process, so it is left open.
 */
public class UnityExample {

	public static List<String> run(MainActivity activity) {
		UnityPlayer.currentActivity = activity;
		// Only messages appended after this index belong to this run.
		int before = UnityPlayer.sent.size();
		activity.Login();
		waitFor(() -> UnityPlayer.sent.size() > before, 10000);
		activity.Pay("s1 1001 Hero ord42 600");
		// A condition that is never true makes waitFor run for the whole duration.
		waitFor(() -> false, 1000);
		activity.UpdatePlayerInfo("1001_10_Hero_s1_Server1");
		waitFor(() -> false, 1000);
		activity.Exit();
		waitFor(() -> false, 100);
		// The new messages are copied while holding the list's monitor.
		synchronized (UnityPlayer.sent) {
			return new ArrayList<String>(UnityPlayer.sent.subList(before, UnityPlayer.sent.size()));
		}
	}

	/** Runs the main looper until cond holds or ms pass, opening any screen the SDK starts. */
	private static void waitFor(BooleanSupplier cond, long ms) {
		long end = System.currentTimeMillis() + ms;
		while (!cond.getAsBoolean() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			// Each pass takes one started intent; an intent without a component is skipped.
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null && next.getComponent() != null) {
				try {
					// asSubclass throws ClassCastException if the started class is not an
					// Activity.
					Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(android.app.Activity.class), next).setup();
				} catch (ClassNotFoundException e) {
					throw new IllegalStateException(e);
				}
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// Keeps the interrupt flag set for the caller and stops waiting early.
				Thread.currentThread().interrupt();
				return;
			}
		}
	}
}
