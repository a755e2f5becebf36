/*
 * Adapter for choosing fans by group: each row shows a group checkbox and nests one checkbox row
 * per member. Ticking a group copies its new flag to every member, while ticking a member flips
 * only that member. Both paths then call the activity's intiCheck so the screen can react. Flags
 * live in the shared data objects, so rebuilt rows reflect them.
 */
package com.galvoro.app.doct.entity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvoro.app.doct.R;
import com.galvoro.app.doct.view.FindAllGroupDetailActivity;

import java.util.List;

public class FindAllGroupMemberAdapter extends BaseAdapter {
	public FindAllGroupDetailActivity context;
	public LayoutInflater layoutIn;
	public List<AddGroupMember4Json.AddOtherGroupMember> data;

	public FindAllGroupMemberAdapter(FindAllGroupDetailActivity context,
			List<AddGroupMember4Json.AddOtherGroupMember> data) {
		this.context = context;
		this.data = data;
		layoutIn = context.getLayoutInflater();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int pos) {
		data.get(pos);
		return null;
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	/**
	 * Builds a new row on each call, ignoring the recycled view, and appends one inflated member
	 * row per fan into ll_add_member.
	 */
	@Override
	public View getView(final int position, View v, ViewGroup parent) {
		View view = layoutIn.inflate(R.layout.add_other_member_item, null);

		TextView group_name = (TextView) view.findViewById(R.id.tv_group_name);
		group_name.setText(data.get(position).group_name);
		CheckBox cb_opp = (CheckBox) view.findViewById(R.id.cb_opp);
		cb_opp.setChecked(data.get(position).selectFlag);
		cb_opp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Group with three members unticked: one click sets the group and all three
				// members to true; a second click clears all four.
				boolean isCheck = data.get(position).selectFlag;
				data.get(position).selectFlag = !isCheck;
				// 选项组全选
				for (int i = 0; i < data.get(position).fansList.size(); i++) {
					data.get(position).fansList.get(i).selectFlag = data.get(
							position).selectFlag;
				}
				context.intiCheck();
			}
		});

		LinearLayout ll_add_member = (LinearLayout) view
				.findViewById(R.id.ll_add_member);
		// Final copies let the click listeners capture the list and index.
		final List<FansGroupDetail4Json.FansGroupDetail> member = data.get(position).fansList;

		for (int i = 0; i < member.size(); i++) {
			final int index = i;
			View vplan = layoutIn.inflate(R.layout.add_fanslist_item, null);

			TextView tv_group_name = (TextView) vplan
					.findViewById(R.id.tv_group_name);
			tv_group_name.setText(member.get(i).name);

			TextView tv_user_remark = (TextView) vplan
					.findViewById(R.id.tv_user_remark);
			tv_user_remark.setText(member.get(i).user_remark);

			CheckBox cb_op = (CheckBox) vplan.findViewById(R.id.cb_op);
			cb_op.setChecked(member.get(i).selectFlag);
			cb_op.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Changes only this member; the group's flag is left as it was.
					boolean isCheck = member.get(index).selectFlag;
					member.get(index).selectFlag = !isCheck;
					context.intiCheck();
				}
			});
			ll_add_member.addView(vplan);
		}

		return view;
	}
}
