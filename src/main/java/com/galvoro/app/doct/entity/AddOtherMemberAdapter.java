/*
 * Binds a list of fan groups to list rows. Each row shows a group checkbox plus one nested sub-row
 * for each member. The selectFlag fields on the model objects are the only selection state:
 * getView builds views fresh from them. Every checkbox click flips a flag and then calls the
 * activity's intiCheck. Each group needs a non-null fansList, because both the click handler and
 * the row loop call size() on it.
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
import com.galvoro.app.doct.view.AddGroupMemberActivity;

import java.util.List;

public class AddOtherMemberAdapter extends BaseAdapter{
	public LayoutInflater layoutIn;
	public List<AddGroupMember4Json.AddOtherGroupMember> data ;
	public AddGroupMemberActivity context;
	
	public AddOtherMemberAdapter(
			AddGroupMemberActivity context, List<AddGroupMember4Json.AddOtherGroupMember> data) {
		this.context = context;
		this.data = data;
		layoutIn = context.getLayoutInflater();
	}
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		data.get(position);
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup arg2) {
		// Inflates a fresh row each time instead of reusing view. Member sub-rows are appended to
		// ll_add_member, so a reused row would still hold the earlier ones.
		view = layoutIn.inflate(R.layout.add_other_member_item, null);
		TextView group_name = (TextView) view.findViewById(R.id.tv_group_name);
		group_name.setText(data.get(position).group_name);
		final CheckBox cb_opp = (CheckBox) view.findViewById(R.id.cb_opp);
		boolean flag=data.get(position).selectFlag;
		cb_opp.setChecked(flag);
		cb_opp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 切换分组选中状态，并同步到组内所有成员
				boolean isCheck=data.get(position).selectFlag;
				data.get(position).selectFlag=!isCheck;
				
				// Copies the group's new flag onto every member. For example, checking a group
				// whose 3 members are unchecked leaves all 3 checked.
				for (int i = 0; i < data.get(position).fansList.size(); i++) {
					data.get(position).fansList.get(i).selectFlag=data.get(position).selectFlag;
				}
				context.intiCheck();
			}
		});
		
		LinearLayout ll_add_member = (LinearLayout) view.findViewById(R.id.ll_add_member);
		final List<FansGroupDetail4Json.FansGroupDetail> member = data.get(position).fansList;
		for (int i = 0; i < member.size(); i++) {
			// Final copy of the loop index, so the click listener below toggles the member it was
			// built for.
			final int n=i;
			View vplan = layoutIn.inflate(R.layout.add_fanslist_item, null);
			TextView tv_group_name = (TextView) vplan.findViewById(R.id.tv_group_name);
			tv_group_name.setText(member.get(i).name);
			TextView tv_user_remark = (TextView) vplan.findViewById(R.id.tv_user_remark);
			tv_user_remark.setText(member.get(i).user_remark);
			
			final CheckBox cb_op = (CheckBox) vplan.findViewById(R.id.cb_op);
			boolean selectFlag = member.get(i).selectFlag;
			cb_op.setChecked(selectFlag);
			cb_op.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Toggling one member leaves the group's own selectFlag unchanged.
					boolean isCheck=member.get(n).selectFlag;
					member.get(n).selectFlag=!isCheck;
					context.intiCheck();
				}
			});
			ll_add_member.addView(vplan);
		}
		return view;
	}

}
