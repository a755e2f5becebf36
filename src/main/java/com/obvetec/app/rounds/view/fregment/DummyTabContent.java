/*
 * Supplies each TabHost tab with a new empty View of zero minimum size, so the tab has content
 * while the visible page is shown by other means.
 */
package com.obvetec.app.rounds.view.fregment;

import android.content.Context;
import android.view.View;
import android.widget.TabHost;

/**
 * TabHost 要求每个页签有内容；页面由 Fragment 显示，这里只给一个空的 View
 */
public class DummyTabContent implements TabHost.TabContentFactory {
	private Context mContext;

	public DummyTabContent(Context context) {
		mContext = context;
	}

	@Override
	public View createTabContent(String tag) {
		View v = new View(mContext);
		v.setMinimumWidth(0);
		v.setMinimumHeight(0);
		return v;
	}
}
