/*
 * Binds group members to swipe-list rows, showing each member's name and remark. Count and items
 * are read directly from the list the activity owns. Each row's back-view delete button closes the
 * row and asks the SwipeListView to dismiss it, which reaches the activity's onDismiss handler and
 * its removal dialog.
 */
package com.galvoro.app.doct.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.fortysevendeg.swipelistview.SwipeListView;
import com.galvoro.app.doct.R;
import com.galvoro.app.doct.entity.FansGroupDetail4Json.FansGroupDetail;

import java.util.List;

public class FansGroupMemberAdapter extends ArrayAdapter<FansGroupDetail>{
	private Context context;
	/**
	 * 所有数据
	 * **/
	private List<FansGroupDetail> mListData;

	LayoutInflater mLayoutInflater;
	
	public FansGroupMemberAdapter(Context context, int textViewResourceId,
			List<FansGroupDetail> list,SwipeListView mSwipeListView) {
		super(context, textViewResourceId, list);
		this.mSwipeListView = mSwipeListView;
		mLayoutInflater = LayoutInflater.from(context);
		this.context = context;
		this.mListData = list;
	}

	@Override
	public int getCount() {
		return this.mListData.size();
	}

	@Override
	public FansGroupDetail getItem(int position) {
		return this.mListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are plain positions, so an id changes when earlier rows are removed.
		return position;
	}

	/**
	 * A single holder field is reassigned on every getView call, taken from the recycled view's
	 * tag or created new.
	 */
	ViewHolder holder = null;
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.item_group_member,null);
			holder.group_name = (TextView) convertView.findViewById(R.id.tv_group_name);
			holder.group_remark = (TextView) convertView.findViewById(R.id.tv_group_remark);
			holder.mBackDelete = (Button) convertView.findViewById(R.id.btn_rows_delete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		FansGroupDetail item = mListData.get(position);
		holder.group_name.setText(item.name);
		holder.group_remark.setText(item.user_remark);
		// The listener is set again on every bind, so a recycled row always dismisses its current
		// position, not the one it was first inflated for.
		holder.mBackDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The row is closed before the dismiss request, so its front view slides back
				// before removal starts.
				mSwipeListView.closeAnimate(position);
				mSwipeListView.dismiss(position);
			}
		});
		return convertView;
	}

	public class ViewHolder {
		public Button mBackDelete;// 删除按钮
		public TextView group_name;
		public TextView group_remark;
	}

	private SwipeListView mSwipeListView;

}
