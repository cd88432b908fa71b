/*
 * Shows the "More" tab. onCreateView inflates the layout, pads it and looks up the six buttons;
 * onResume then makes the fragment their click listener, and onClick routes each click by view id.
 * Every case passes along the activity captured in onCreateView.
 */
package com.dordatro.prayTime;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import utils.AppUtils;
import com.dordatro.prayTime.rateIt.RateIt;

/**
 * "More" tab. Each button hands the activity to one RateIt or AppUtils action.
 */
public class TabMore extends Fragment implements View.OnClickListener {

	private FragmentActivity fragActivity = null;

	private Button btnRate;
	private Button btnAbout;
	private Button btnShare;
	private Button btnMore;
	private Button btnFbPage;
	private Button proVersion;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Kept in a field so that onClick, which runs long after the view is built, can hand the
		// activity to the helpers.
		fragActivity = super.getActivity();
		AppUtils.checkLanguagePrefs(fragActivity);
		View v = inflater.inflate(R.layout.frag_tab_more, container, false);

		int margin = AppUtils.getPadding(fragActivity);
		v.setPadding(margin, margin, margin, margin);

		// initialize your UI
		btnRate = (Button) v.findViewById(R.id.rate);
		btnAbout = (Button) v.findViewById(R.id.about);
		btnShare = (Button) v.findViewById(R.id.share);
		btnMore = (Button) v.findViewById(R.id.more);
		btnFbPage = (Button) v.findViewById(R.id.fbPage);
		proVersion = (Button) v.findViewById(R.id.proVersion);

		return v;
	};

	/**
	 * Listeners are attached on every resume rather than once. Setting the same listener again
	 * only replaces it, so repeated resumes do not stack handlers.
	 */
	@Override
	public void onResume() {
		super.onResume();

		btnRate.setOnClickListener(this);
		btnAbout.setOnClickListener(this);
		btnShare.setOnClickListener(this);
		btnMore.setOnClickListener(this);
		btnFbPage.setOnClickListener(this);
		proVersion.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// A click whose id matches none of the six cases does nothing.
		switch (v.getId()) {
		case R.id.rate:
			RateIt.rateThisApp(fragActivity);
			break;
		case R.id.about:
			AppUtils.showAbout(fragActivity);
			break;
		case R.id.share:
			AppUtils.shareIt(fragActivity);
			break;
		case R.id.more:
			AppUtils.moreAppsOfSouf(fragActivity);
			break;
		case R.id.fbPage:
			AppUtils.facebookPage(fragActivity);
			break;
		case R.id.proVersion:
			AppUtils.getProVersion(fragActivity);
			break;
		}
	}
}
