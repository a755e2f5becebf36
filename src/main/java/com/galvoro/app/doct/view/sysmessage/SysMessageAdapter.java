/*
 * Binds each MessageInfo in the activity's list to a row of the swipe list, showing title,
 * content, elapsed time since creation, an unread marker and a placeholder avatar. Rows are
 * recycled through a ViewHolder stored in the view's tag. Each row's delete button closes the
 * swipe and dismisses that position, which reaches the activity's onDismiss confirmation.
 */
package com.galvoro.app.doct.view.sysmessage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsanix.app.util.DateUtil;
import com.solsanix.app.util.DownloadUtil;
import com.solsanix.app.util.Validator;
import com.fortysevendeg.swipelistview.SwipeListView;
import com.galvoro.app.doct.R;
import com.galvoro.app.doct.entity.MessageInfo;

import java.util.List;

public class SysMessageAdapter extends ArrayAdapter<MessageInfo> {

	private Context context;
	private List<MessageInfo> mListData;
	private LayoutInflater mInflater;
	private SwipeListView mSwipeListView;
	/**
	 * -1 means no row is highlighted, since row positions start at 0.
	 */
	private int selectItem = -1;

	/**
	 * A single field that is reassigned on every getView call, not one holder per row.
	 */
	ViewHolder holder = null;

	public SysMessageAdapter(Context context, int textViewResourceId,
			List<MessageInfo> list, SwipeListView mSwipeListView) {
		super(context, textViewResourceId, list);
		this.context = context;
		// Holds the activity's own list, so getCount follows its additions and removals.
		this.mListData = list;
		this.mInflater = LayoutInflater.from(context);
		this.mSwipeListView = mSwipeListView;
	}

	public int getCount() {
		return mListData.size();
	}

	public MessageInfo getItem(int arg0) {
		return null;
	}

	public long getItemId(int arg0) {
		return 0;
	}

	public class ViewHolder {
		public TextView sys_message_name; //用户名
		public TextView sys_message_time; //时间
		public ImageView iv_sys_photo_doct; //头像
		public TextView sys_message_title; //标题
		public TextView sys_message_content; //内容
		public ImageView iv_nored; //消息状态
		public Button mBackDelete;
	}

	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		// A new row is inflated only when no recycled view is offered; otherwise the holder is
		// taken from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_my_message, null);
			holder.sys_message_name = (TextView) convertView
					.findViewById(R.id.sys_message_username);
			holder.sys_message_time = (TextView) convertView
					.findViewById(R.id.sys_message_time);
			holder.iv_sys_photo_doct = (ImageView) convertView
					.findViewById(R.id.iv_sys_photo_doct);
			holder.sys_message_title = (TextView) convertView
					.findViewById(R.id.sys_message_title);
			holder.sys_message_content = (TextView) convertView
					.findViewById(R.id.sys_message_content);
			holder.iv_nored = (ImageView) convertView.findViewById(R.id.iv_nored);
			holder.mBackDelete = (Button) convertView.findViewById(R.id.btn_rows_delete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MessageInfo b = mListData.get(position);
		holder.sys_message_name.setText(b.title);
		// create_time is parsed with the "yyyy-MM-dd HH:mm:ss" pattern before DateUtil.getInterval
		// turns it into the displayed interval text.
		holder.sys_message_time.setText(DateUtil.getInterval( DateUtil.getDate(b.create_time, "yyyy-MM-dd HH:mm:ss") )); //求时间间隔
		holder.sys_message_title.setText(b.title);
		holder.sys_message_content.setText(b.content);

		// A status of "0" shows the unread marker. INVISIBLE keeps the marker's space in the
		// layout, so rows stay aligned.
		if (b.status.equals("0")) { //未阅读
			holder.iv_nored.setVisibility(View.VISIBLE);
		} else { //已阅读
			holder.iv_nored.setVisibility(View.INVISIBLE);
		}

		String struul = null;
		if (!Validator.isBlank(struul)) {
			try {
				DownloadUtil.loadImage(holder.iv_sys_photo_doct, struul, R.drawable.header_doct, R.drawable.header_doct, R.drawable.header_doct);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			holder.iv_sys_photo_doct.setImageResource(R.drawable.header_doct);
		}

		// The background is set in both branches so a recycled row does not keep another row's
		// highlight.
		if (position == selectItem) {
			convertView.setBackgroundResource(R.drawable.list_mid2_1);
		} else {
			convertView.setBackgroundResource(R.drawable.list_mid_2);
		}

		// The listener is set again on every bind so that it captures this row's current position,
		// not the position of the view's previous use.
		holder.mBackDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mSwipeListView.closeAnimate(position);
				mSwipeListView.dismiss(position);
			}
		});

		return convertView;
	}
}
