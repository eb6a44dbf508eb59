/*
 * Runs the start-up chain by building each screen from the intent the previous one started. It
 * waits in real time for that screen's own timers and prints each screen's visible buttons to
 * standard output. Digee gets up to five seconds, Splash ten, and the menu must end up showing its
 * New Game button.
 */
package com.mivevan.candyballs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command: Digee, then Splash, then MenuOption, each on its own
 * timers, printing every screen reached with the buttons it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Before
	public void reset() {
		// Cleared so a value left by another test does not carry into this one.
		MenuOption.myTemp = null;
	}

	@Test
	public void launchReachesTheMenu() throws Exception {
		Activity digee = Robolectric.buildActivity(Digee.class).setup().get();
		print(digee);
		Intent next = waitForStart(5000);
		assertEquals(Splash.class.getName(), next.getComponent().getClassName());

		Activity splash = Robolectric.buildActivity(Splash.class, next).setup().get();
		print(splash);
		next = waitForStart(10000);
		assertEquals(MenuOption.class.getName(), next.getComponent().getClassName());

		Activity menu = Robolectric.buildActivity(MenuOption.class, next).setup().get();
		print(menu);
		assertEquals(View.VISIBLE, menu.findViewById(R.id.NewGame).getVisibility());
	}

	/** Lets real time pass, running what the screen's threads post, until an activity starts. */
	static Intent waitForStart(long millis) throws InterruptedException {
		for (long waited = 0; waited < millis; waited += 100) {
			// Polls in 100 ms steps, so a 5000 ms budget means at most 50 checks, and a start is
			// noticed within one step of happening.
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
			// The application's record is read, so no screen instance has to be passed in.
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null)
				return next;
		}
		// assertNotNull on null always fails, so a timeout ends the test here with this message.
		assertNotNull("no activity started", null);
		return null;
	}

	static void print(Activity activity) {
		StringBuilder buttons = new StringBuilder();
		collectButtons(activity.getWindow().getDecorView(), buttons);
		System.out.println("Screen: " + activity.getClass().getSimpleName() + buttons);
	}

	static void collectButtons(View view, StringBuilder out) {
		// A view that is not visible is skipped together with its whole subtree, so hidden buttons
		// are not printed.
		if (view.getVisibility() != View.VISIBLE)
			return;
		// ImageButton does not extend Button, so image-only buttons are left out of the list.
		if (view instanceof Button)
			out.append(" [").append(((Button) view).getText()).append("]");
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collectButtons(((ViewGroup) view).getChildAt(i), out);
	}
}
