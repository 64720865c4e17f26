/*
 * Serves a fixed array of prebuilt pages to a ViewPager, using each page view itself as the key
 * object.
 */
package com.c3733.sdk.core.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.c3733.sdk.core.pay.view.RecordListView;

/** 充值记录的三个标签页 */
public final class RecordPagerAdapter extends PagerAdapter {

	private final RecordListView[] pages;

	public RecordPagerAdapter(RecordListView[] pages) {
		this.pages = pages;
	}

	@Override
	public int getCount() {
		return pages.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Works only because instantiateItem returns the page view itself as its key.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Pages are built once outside and only attached or detached here, so each keeps its
		// loaded list when the pager drops it.
		container.addView(pages[position]);
		return pages[position];
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
