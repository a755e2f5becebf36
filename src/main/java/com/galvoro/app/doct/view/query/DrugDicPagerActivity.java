/*
 * Opens the drug catalogue at its top level after preparing the local database file. It also
 * provides newPage, which CheckDicPagerActivity uses too, to give a fragment its parent catalogue
 * id.
 */
package com.galvoro.app.doct.view.query;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.solsanix.app.util.FileDataUtil;
import com.galvoro.app.AppConfigICare;
import com.galvoro.app.doct.R;

/**
 * 药品字典：显示顶层目录（KEY_parentId 0）下的DrugFragment
 */
public class DrugDicPagerActivity extends FragmentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_search_by_self);
		setTitle("药品字典");
		// 复制数据库文件，fragment查询之前
		FileDataUtil.initDb2(this, AppConfigICare.DB_PATH_FOLDEAR, "data.db", R.raw.data);
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.lv_data, newPage(new DrugFragment(), 0)).commit();
		}
	}

	static Fragment newPage(Fragment f, int parentId) {
		Bundle b = new Bundle();
		b.putInt(DrugFragment.KEY_parentId, parentId);
		// Replaces any arguments the fragment already had. It must run before the fragment is
		// added, because setArguments is refused once the fragment is active.
		f.setArguments(b);
		return f;
	}
}
