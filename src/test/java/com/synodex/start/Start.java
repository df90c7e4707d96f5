/*
 * Launches one of three demo activities under Robolectric and prints its visible screen, the SDK's
 * init log lines and the latest toast, asserting nothing. Each launch first creates the DEBUG file
 * and then builds the activity through setup. show waits three seconds of real time before it
 * reads anything.
 */
package com.synodex.start;

import android.app.Activity;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.synodex.testutil.SdkTestBase;

import java.io.File;
import java.io.IOException;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The README's start commands (not part of the test run: the name matches no test pattern). Each method starts one
 * activity with a window as a device would, with the stand-in servers of stubs/ on this machine and the proxy setting
 * pointing the app's hosts at them, then prints what its screen shows.
 * Run with: mvn -q test -Dtest='Start#facadeDemo' (or pluginDemo, unityGame)
 */
public class Start extends SdkTestBase {

	@Test
	public void facadeDemo() {
		show(launch(com.fy.simplesdk.MainActivity.class));
	}

	@Test
	public void pluginDemo() {
		show(launch(com.synodex.simplesdk.demo.MainActivity.class));
	}

	@Test
	public void unityGame() {
		com.lanbevex.lylx.synodex.MainActivity game = launch(com.lanbevex.lylx.synodex.MainActivity.class);
		show(game);
		System.out.println("Reached Unity:");
		// Prints each message that UnityExample.run returns for the launched game.
		for (String message : com.lanbevex.lylx.synodex.UnityExample.run(game)) {
			System.out.println("  " + message);
		}
	}

	/** Turns the SDK's log on as a developer does on a device (a file named DEBUG at the storage root), then starts. */
	private static <T extends Activity> T launch(Class<T> activity) {
		try {
			// createNewFile returns false when the file already exists, so repeated launches are
			// fine; only an I/O failure stops the launch.
			new File(Environment.getExternalStorageDirectory(), "DEBUG").createNewFile();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		return Robolectric.buildActivity(activity).setup().get();
	}

	private static void show(Activity activity) {
		long end = System.currentTimeMillis() + 3000;
		// Calls waitFor repeatedly with an always-true condition for three seconds of wall-clock
		// time before reading the screen.
		while (System.currentTimeMillis() < end) {
			waitFor(() -> true);
		}
		System.out.println("== " + activity.getClass().getName());
		print(activity.getWindow().getDecorView());
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			// Only log lines starting with init state are echoed, which shows the result of the
			// init callback.
			if (item.msg != null && item.msg.startsWith("init state")) {
				System.out.println("init callback: " + item.msg);
			}
		}
		// Only the newest toast is printed; earlier ones are not shown.
		if (ShadowToast.getTextOfLatestToast() != null) {
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		}
	}

	private static void print(View view) {
		// A view that is not VISIBLE hides its whole subtree, so its children are skipped too.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof EditText) {
			EditText edit = (EditText) view;
			// Edit fields print in brackets, showing their text or, when empty, their hint.
			System.out.println("[" + (edit.length() > 0 ? edit.getText() : edit.getHint()) + "]");
		} else if (view instanceof TextView && ((TextView) view).length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i));
			}
		}
	}
}
