/*
 * Shows a ViewPager of four order-list pages, one per consultation type, which
 * FragmentPagerAdapter builds on demand. Each page is a new OrderListNewFragment told its type
 * through the section_number argument.
 */
package com.galvoro.app.doct.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.galvoro.app.doct.R;
import com.galvoro.app.doct.view.fragment.OrderListNewFragment;

/**
 * 我的咨询：图文、电话、视频、预约四页，extra "flag"（"0".."3"）指定开始页
 */
public class QuestionPagerActivity extends FragmentActivity {

	private static final String[] TITLES = { "图文咨询", "电话咨询", "视频咨询", "预约加号" };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_main_dummy);
		setTitle("我的咨询");
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				// section_number即咨询类型：1图文 2电话 3视频 4预约
				Fragment f = new OrderListNewFragment();
				Bundle args = new Bundle();
				// Position 0..3 becomes type 1..4, e.g. the phone tab at position 1 gets 2.
				args.putInt("section_number", position + 1);
				f.setArguments(args);
				return f;
			}

			@Override
			public int getCount() {
				return TITLES.length;
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return TITLES[position];
			}
		});
		String flag = getIntent().getStringExtra("flag");
		if (flag != null) {
			// The flag is a zero-based page index, so "1" opens the phone page; ViewPager clamps
			// values outside 0..3 to the nearest page.
			pager.setCurrentItem(Integer.parseInt(flag));
		}
	}
}
