package br.com.calrelor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.calrelor.activity.DialForMe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start runner (README): starts the stand-in server, points the app at it, launches DialForMe
 * under Robolectric, follows the screens it opens and prints the one it reaches. Not a test: run it
 * with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		System.out.println("Stand-in server: " + Backend.start());
		Activity screen = Robolectric.buildActivity(DialForMe.class).setup().get();
		Intent next = shadowOf(screen).getNextStartedActivity();
		// Stops when a screen starts nothing, or starts an intent with no component, which cannot
		// be built.
		while (next != null && next.getComponent() != null) {
			System.out.println(screen.getClass().getSimpleName() + " -> " + next.getComponent().getShortClassName());
			screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
					.setup().get();
			// Runs the posted work so the screen can start its successor before that intent is
			// asked for.
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(screen).getNextStartedActivity();
		}
		System.out.println("Screen reached: " + screen.getClass().getName());
		print(screen.getWindow().getDecorView());
	}

	private static void print(View view) {
		// A hidden view and all its children are skipped, so only what is on screen is printed.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
