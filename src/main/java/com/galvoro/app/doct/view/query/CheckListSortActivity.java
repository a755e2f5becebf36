/*
 * Reuses DrugListSortActivity's list screen for checks, supplying the items of the catalogue
 * passed as the DicInfo extra and naming DetailCheckActivity as the detail screen.
 */
package com.galvoro.app.doct.view.query;

import android.os.Bundle;

import com.solsanix.app.component.sortList.SortModel;
import com.galvoro.app.doct.entity.DicInfo;
import com.galvoro.app.doct.service.DatabaseService;

import java.util.List;

/**
 * 检查列表：目录（extra "DicInfo"）下的检查项目，点击打开检查详情
 */
public class CheckListSortActivity extends DrugListSortActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requires the DicInfo extra; without it the name lookup throws NullPointerException.
		setTitle(((DicInfo) getIntent().getSerializableExtra("DicInfo")).name);
	}

	@Override
	protected List<SortModel> listItems() {
		return DatabaseService.getInstance().ChecklistCatalogItems(
				((DicInfo) getIntent().getSerializableExtra("DicInfo")).id);
	}

	@Override
	protected Class<?> getDetailClass() {
		return DetailCheckActivity.class;
	}
}
