/*
 * Reuses DrugAdapter unchanged for the check catalogue; only the type differs.
 */
package com.galvoro.app.doct.view.query;

import android.app.Activity;

import com.galvoro.app.doct.entity.DicInfo;

import java.util.List;

/**
 * 检查目录两级列表，同DrugAdapter
 */
public class CheckAdapter extends DrugAdapter {

	public CheckAdapter(Activity ctx, List<DicInfo> groups, List<List<DicInfo>> children) {
		super(ctx, groups, children);
	}
}
