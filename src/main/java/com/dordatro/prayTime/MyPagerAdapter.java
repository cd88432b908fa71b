/*
 * Feeds a four-tab pager. Titles come from string resources, and getItem builds the fragment for
 * each position, in the same order as the titles.
 */
package com.dordatro.prayTime;

import android.content.Context;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.prayer.ui.CompassFragment;
import app.prayer.ui.MoreFragment;
import app.prayer.ui.PrayerTimesFragment;
import app.prayer.ui.SettingsFragment;

public class MyPagerAdapter extends FragmentPagerAdapter {

	/**
	 * Its length sets getCount, and its order has to match the cases in getItem.
	 */
	private String[] TITLES;

	public MyPagerAdapter(FragmentManager fm, Context context) {
		super(fm);
		
		TITLES = new String[] { context.getString(R.string.tabPrayer).toString(), context.getString(R.string.tabCompass).toString(),
				context.getString(R.string.tabSetting).toString(), context.getString(R.string.tabMore).toString() };
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return TITLES[position];
	}

	@Override
	public int getCount() {
		return TITLES.length;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = null;
		
		// A new fragment is built on each call. FragmentPagerAdapter calls getItem only when it
		// has no fragment for that position yet. Positions outside 0 to 3 return null.
		switch (position) {
		case 0:
			fragment = new PrayerTimesFragment();
			break;
		case 1:
			fragment = new CompassFragment();
			break;
		case 2:
			fragment = new SettingsFragment();
			break;
		case 3:
			fragment = new MoreFragment();
			break;
		}

		return fragment;
	}
}
