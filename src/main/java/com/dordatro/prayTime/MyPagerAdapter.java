package com.dordatro.prayTime;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Four fixed tabs. The order of TITLES must match the cases in getItem.
 */
public class MyPagerAdapter extends FragmentPagerAdapter {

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
		// Positions outside 0 to 3 return null. getCount keeps the pager within that range.
		Fragment fragment = null;
		
		switch (position) {
		case 0:
			fragment = new TabPrayer();
			break;
		case 1:
			fragment = new TabCompass();
			break;
		case 2:
			fragment = new TabSetting();
			break;
		case 3:
			fragment = new TabMore();
			break;
		}

		return fragment;
	}
}
