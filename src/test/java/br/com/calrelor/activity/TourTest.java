package br.com.calrelor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import br.com.calrelor.Backend;
import br.com.calrelor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The launcher, the tour and the way back from it. */
@RunWith(RobolectricTestRunner.class)
public class TourTest {

	@Before
	public void setUp() {
		Backend.start();
	}

	/** Starts the launcher with the given intent; returns the screen it sends the user to. */
	private static Intent launch(Intent intent) {
		// The launcher must finish itself once it has started the next screen, and that screen is
		// what the test returns.
		DialForMe launcher = Robolectric.buildActivity(DialForMe.class, intent).setup().get();
		assertTrue(launcher.isFinishing());
		return shadowOf(launcher).getNextStartedActivity();
	}

	/** A first run opens the tour; its start button leads back to the launcher. */
	private static TourActivity throughTourToStart() {
		// With no stored user, the first launch leads to the tour.
		Intent tour = launch(null);
		assertEquals(TourActivity.class.getName(), tour.getComponent().getClassName());
		return Robolectric.buildActivity(TourActivity.class, tour).setup().get();
	}

	private static Intent leave(TourActivity activity) {
		// The main looper is drained first, so work the click or swipe posted (the finish and the
		// next start) has already run.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
		Intent back = shadowOf(activity).getNextStartedActivity();
		assertEquals(DialForMe.class.getName(), back.getComponent().getClassName());
		return back;
	}

	@Test
	public void firstRunShowsTourAndItsStartButtonLeadsToLogin() {
		TourActivity tour = throughTourToStart();

		ViewPager pager = (ViewPager) tour.findViewById(R.id.pager);
		assertEquals(5, pager.getAdapter().getCount());
		assertEquals(tour.getString(R.string.tour_caption_1), ((TextView) tour.findViewById(R.id.txtMiddle)).getText().toString());
		assertEquals(tour.getString(R.string.tour_1_linha3), ((TextView) tour.findViewById(R.id.tourLine3)).getText().toString());

		tour.findViewById(R.id.wrapper_tour_button).performClick();
		// The intent the tour sends back goes through the launcher again. It routes by the stored
		// user, and with none that means login.
		Intent next = launch(leave(tour));
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void afterTheTourAStoredUserGoesToTheMainScreen() {
		TourActivity tour = throughTourToStart();
		// The user is stored after the tour opens but before the click, so only the launcher's
		// second pass sees it.
		Backend.storeUser(RuntimeEnvironment.getApplication(), "tour_user", "senha1");

		tour.findViewById(R.id.wrapper_tour_button).performClick();
		Intent next = launch(leave(tour));
		assertEquals(CallbackActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void lastPageShowsFinalCaptionsAndSwipingPastItLeavesTheTour() {
		TourActivity tour = throughTourToStart();
		ViewPager pager = (ViewPager) tour.findViewById(R.id.pager);

		// Index 4 is the last of the five pages.
		pager.setCurrentItem(4, false);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(tour.getString(R.string.tour_caption_4), ((TextView) tour.findViewById(R.id.txtMiddle)).getText().toString());
		assertEquals(tour.getString(R.string.tour_caption_5), ((TextView) tour.findViewById(R.id.txtSecond)).getText().toString());
		assertEquals("", ((TextView) tour.findViewById(R.id.txtBottom)).getText().toString());

		// A further swipe to the left on the last page.
		pager.beginFakeDrag();
		// Four drags of -40 px, 160 px in all, pull past the last page.
		for (int i = 0; i < 4; i++) {
			pager.fakeDragBy(-40);
		}
		pager.endFakeDrag();
		// leave takes the single intent back to the launcher; a second started screen would show
		// up below.
		leave(tour);
		// the start button is clicked once, however many scroll events the swipe gives
		assertNull(shadowOf(tour).getNextStartedActivity());
	}
}
