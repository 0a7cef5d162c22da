/*
 * Builds the intro screen: the three texts get the light typeface, five fragments become the
 * pager's pages in the order they are added, and a circle indicator is bound to the pager. Page
 * changes reach a TourPageChangeListener that receives this activity and can reach the texts and
 * the button area through the static accessors. Tapping the button area opens DialForMe with
 * CLEAR_TOP and finishes this activity, so back does not return to the tour.
 */
package br.com.calrelor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.calrelor.R;

import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

import unnamed.TourPageChangeListener;
import unnamed.TabFragmentAdapter;
import unnamed.TourPanelFragment1;
import unnamed.TourPanelFragment2;
import unnamed.TourPanelFragment3;
import unnamed.TourPanelFragment4;
import unnamed.TourPanelFragment5;
import unnamed.FontLoader;

/**
 * Intro tour made of five swipeable pages with a dot indicator; the start button goes back through
 * the launcher, which opens the main screen or the login screen.
 */
public class TourActivity extends FragmentActivity implements OnClickListener {
	private ViewPager pager;
	private TabFragmentAdapter pagerAdapter;
	private TextView firstText;
	private TextView secondText;
	private TextView thirdText;
	/**
	 * Public static accessors for private views; they return null before onCreate has run.
	 */
	public static LinearLayout getStartLayout(TourActivity activity) {
		return activity.startLayout;
	}
	private LinearLayout startLayout;
	public static TextView getFirstText(TourActivity activity) {
		return activity.firstText;
	}
	public static TextView getSecondText(TourActivity activity) {
		return activity.secondText;
	}
	public static TextView getThirdText(TourActivity activity) {
		return activity.thirdText;
	}

	@Override
	public void onClick(final View v) {
		// finish removes the tour from the back stack once the next screen is started.
		startActivity(new Intent(this, DialForMe.class)
				.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		finish();
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tour);

		this.firstText = (TextView) findViewById(R.id.txtMiddle);
		this.firstText.setTypeface(FontLoader.getTypefaceLight(this));

		this.secondText = (TextView) findViewById(R.id.txtSecond);
		this.secondText.setTypeface(FontLoader.getTypefaceLight(this));

		this.thirdText = (TextView) findViewById(R.id.txtBottom);
		this.thirdText.setTypeface(FontLoader.getTypefaceLight(this));

		this.startLayout = (LinearLayout) findViewById(R.id.wrapper_tour_button);
		this.startLayout.setOnClickListener(this);

		// The list order is the page order the user swipes through.
		final List<Fragment> listFragment = new ArrayList<>();

		listFragment.add(new TourPanelFragment1());
		listFragment.add(new TourPanelFragment2());
		listFragment.add(new TourPanelFragment3());
		listFragment.add(new TourPanelFragment4());
		listFragment.add(new TourPanelFragment5());

		this.pagerAdapter = new TabFragmentAdapter(getSupportFragmentManager(), listFragment);

		this.pager = (ViewPager) findViewById(R.id.pager);
		this.pager.setAdapter(this.pagerAdapter);

		final CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.indicator);
		indicator.setViewPager(this.pager);

		// Set on the indicator rather than on the pager: after setViewPager the indicator listens
		// to the pager itself and passes page changes on to this listener.
		indicator.setOnPageChangeListener(new TourPageChangeListener(this));
	}
}
