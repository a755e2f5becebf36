/*
 * Opens the check catalogue at its top level: it prepares the local database file, then adds a
 * CheckFragment built by DrugDicPagerActivity.newPage with parent id 0.
 */
package com.galvoro.app.doct.view.query;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.solsanix.app.util.FileDataUtil;
import com.galvoro.app.AppConfigICare;
import com.galvoro.app.doct.R;

/**
 * 检查字典：显示顶层目录（KEY_parentId 0）下的CheckFragment
 */
public class CheckDicPagerActivity extends FragmentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_search_by_self);
		setTitle("检查字典");
		// 复制数据库文件，fragment查询之前
		FileDataUtil.initDb2(this, AppConfigICare.DB_PATH_FOLDEAR, "data.db", R.raw.data);
		// Skipped on recreation because the FragmentManager restores the fragment it already
		// holds; adding it again would stack a second copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.lv_data, DrugDicPagerActivity.newPage(new CheckFragment(), 0)).commit();
		}
	}
}
