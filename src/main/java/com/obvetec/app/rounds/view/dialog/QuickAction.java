/*
 * Builds a popup menu. The constructor inflates a horizontal or vertical container into a
 * PopupWindow. addActionItem inflates one view per ActionItem and appends it, and show drops the
 * window below an anchor view. A click reports the item's position and action id to the listener,
 * then closes the window unless the item is sticky.
 */
package com.obvetec.app.rounds.view.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galvoro.app.doct.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 锚定在一个 View 下方的弹出菜单，各项横向或纵向排列
 */
public class QuickAction {
	public static final int HORIZONTAL = 0;
	public static final int VERTICAL = 1;

	public interface OnActionItemClickListener {
		void onItemClick(QuickAction source, int pos, int actionId);
	}

	private final LayoutInflater inflater;
	private final int orientation;
	private final PopupWindow window;
	private final LinearLayout tracks;
	private final List<ActionItem> items = new ArrayList<ActionItem>();
	private OnActionItemClickListener listener;

	public QuickAction(Context context, int orientation) {
		this.orientation = orientation;
		inflater = LayoutInflater.from(context);
		// Any orientation value other than VERTICAL gets the horizontal layouts, for both the
		// container and the items.
		View root = inflater.inflate(orientation == VERTICAL ? R.layout.popup_vertical : R.layout.popup_horizontal,
				null);
		tracks = (LinearLayout) root.findViewById(R.id.tracks);
		window = new PopupWindow(root, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable and outside-touchable, together with the set background drawable, let a touch
		// outside the popup close it.
		window.setFocusable(true);
		window.setOutsideTouchable(true);
		window.setBackgroundDrawable(new ColorDrawable(0));
	}

	public void addActionItem(ActionItem item) {
		// The position is taken before adding, so the first item gets 0, the second 1, and so on;
		// this is the pos the listener receives.
		final int pos = items.size();
		final ActionItem action = item;
		items.add(item);
		View v = inflater.inflate(orientation == VERTICAL ? R.layout.action_item_vertical
				: R.layout.action_item_horizontal, null);
		ImageView iv_icon = (ImageView) v.findViewById(R.id.iv_icon);
		TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
		if (item.getIcon() != null)
			iv_icon.setImageDrawable(item.getIcon());
		else
			iv_icon.setVisibility(View.GONE);
		tv_title.setText(item.getTitle());
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The listener is read at click time, so it may be set before or after items are
				// added.
				if (listener != null)
					listener.onItemClick(QuickAction.this, pos, action.getActionId());
				if (!action.isSticky())
					window.dismiss();
			}
		});
		tracks.addView(v);
	}

	public ActionItem getActionItem(int index) {
		return items.get(index);
	}

	public void setOnActionItemClickListener(OnActionItemClickListener listener) {
		this.listener = listener;
	}

	public void show(View anchor) {
		window.showAsDropDown(anchor);
	}
}
