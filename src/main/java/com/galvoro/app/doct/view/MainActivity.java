/*
 * Hosts the three main fragments in one container and switches tabs by hiding and showing them, so
 * a fragment keeps its view and state once it has been added. Children of main_tab_root match
 * mFragments by index; a child past the fragment count opens DoctCenterActivity instead. mIndex
 * holds the visible tab, with -1 for none, and showTab keeps the tab styling and each fragment's
 * user-visible hint in step with it.
 */
package com.galvoro.app.doct.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvoro.app.doct.R;
import com.galvoro.app.doct.view.fragment.HospitalFragment;
import com.galvoro.app.doct.view.fragment.IncomeFragment;
import com.galvoro.app.doct.view.fragment.UserCenterFragment;

/**
 * 主页面：工作台、医院、收入三个标签，最后一项进入个人中心
 */
public class MainActivity extends FragmentActivity {

	/**
	 * Fresh instances; after a restore they are replaced by the fragments the FragmentManager
	 * recreated, found by the tag "tab" + index.
	 */
	private Fragment[] mFragments = new Fragment[] { new UserCenterFragment(),
			new HospitalFragment(), new IncomeFragment() };
	private LinearLayout main_tab_root;
	private int mIndex = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		main_tab_root = (LinearLayout) findViewById(R.id.main_tab_root);
		if (savedInstanceState != null) {
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			for (int i = 0; i < mFragments.length; i++) {
				// Tags come from the add call in showTab. A restored fragment is hidden, so
				// showTab(0) in onPostCreate is the only thing that makes one visible, and isAdded
				// then leads showTab to show it rather than add a duplicate.
				Fragment restored = fm.findFragmentByTag("tab" + i);
				if (restored != null) {
					mFragments[i] = restored;
					ft.hide(restored);
				}
			}
			ft.commit();
		}
		for (int i = 0; i < main_tab_root.getChildCount(); i++) {
			main_tab_root.getChildAt(i).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int index = main_tab_root.indexOfChild(v);
					if (index < mFragments.length) {
						showTab(index);
					} else {
						startActivity(new Intent(MainActivity.this, DoctCenterActivity.class));
					}
				}
			});
		}
	}

	// 在onStart之后显示首个标签：此时fragment的视图已创建
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		showTab(0);
	}

	/**
	 * 切换标签。setUserVisibleHint在fragment的视图创建之后才调用（fragment在其中用到activity和视图）
	 */
	private void showTab(int index) {
		if (index == mIndex) {
			return;
		}
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		if (mIndex >= 0) {
			ft.hide(mFragments[mIndex]);
		}
		if (mFragments[index].isAdded()) {
			ft.show(mFragments[index]);
		} else {
			ft.add(R.id.tab_id, mFragments[index], "tab" + index);
		}
		ft.commit();
		// Runs the transaction at once, so the fragment is attached with its view before the hints
		// below are set.
		fm.executePendingTransactions();
		if (mIndex >= 0) {
			mFragments[mIndex].setUserVisibleHint(false);
		}
		mFragments[index].setUserVisibleHint(true);
		mIndex = index;
		for (int i = 0; i < mFragments.length; i++) {
			// Restyles only the first mFragments.length children, which must be TextViews; later
			// children are left as they are.
			TextView tab = (TextView) main_tab_root.getChildAt(i);
			tab.setSelected(i == index);
			tab.setTextColor(getResources().getColor(i == index ? R.color.launcher_tab_text_color_press
					: R.color.launcher_tab_text_color));
		}
	}
}
