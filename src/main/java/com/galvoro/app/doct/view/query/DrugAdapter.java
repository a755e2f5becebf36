/*
 * Backs an ExpandableListView from two parallel lists: mGroups holds the catalogue groups and
 * mChildren.get(i) holds the entries under group i, so both must have the same length and order.
 * Group and child rows use the platform's single-line expandable item, whose root is a TextView,
 * which is why convertView is cast straight to TextView.
 */
package com.galvoro.app.doct.view.query;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.galvoro.app.doct.entity.DicInfo;

import java.util.List;

/**
 * 字典目录两级列表：组和子项显示DicInfo.name
 */
public class DrugAdapter extends BaseExpandableListAdapter {

	private List<DicInfo> mGroups;
	private List<List<DicInfo>> mChildren;
	private LayoutInflater mInflater;

	public DrugAdapter(Activity ctx, List<DicInfo> groups, List<List<DicInfo>> children) {
		mGroups = groups;
		mChildren = children;
		mInflater = LayoutInflater.from(ctx);
	}

	public int getGroupCount() {
		return mGroups.size();
	}

	public int getChildrenCount(int groupPosition) {
		// A group with no children needs an empty list here, not null.
		return mChildren.get(groupPosition).size();
	}

	public Object getGroup(int groupPosition) {
		return mGroups.get(groupPosition);
	}

	public Object getChild(int groupPosition, int childPosition) {
		return mChildren.get(groupPosition).get(childPosition);
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * Child ids repeat across groups; because hasStableIds is false, the list does not rely on
	 * them being unique.
	 */
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public boolean hasStableIds() {
		return false;
	}

	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
		}
		((TextView) convertView).setText(mGroups.get(groupPosition).name);
		return convertView;
	}

	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
		}
		((TextView) convertView).setText(mChildren.get(groupPosition).get(childPosition).name);
		return convertView;
	}

	/**
	 * Returning true lets child clicks reach the list's child click listener.
	 */
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
