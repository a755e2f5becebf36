/*
 * Holds one popup menu entry for QuickAction: an id reported back on click, a title, an optional
 * icon, an optional data object and a sticky flag.
 */
package com.obvetec.app.rounds.view.dialog;

import android.graphics.drawable.Drawable;

/**
 * QuickAction 的一项：标题、图标、编号和附带的数据
 */
public class ActionItem {
	private int actionId;
	private String title;
	private Drawable icon;
	private Object data;
	private boolean sticky;

	public ActionItem(int actionId, String title, Drawable icon) {
		// The three-argument form leaves data null.
		this(actionId, title, icon, null);
	}

	public ActionItem(int actionId, String title, Drawable icon, Object data) {
		this.actionId = actionId;
		this.title = title;
		this.icon = icon;
		this.data = data;
	}

	public int getActionId() {
		return actionId;
	}

	public String getTitle() {
		return title;
	}

	public Drawable getIcon() {
		return icon;
	}

	public Object getData() {
		return data;
	}

	/**
	 * Returns the same object as getData.
	 */
	public Object getAdditionalData() {
		return data;
	}

	/** 为 true 时点击后菜单不关闭 */
	public void setSticky(boolean sticky) {
		this.sticky = sticky;
	}

	public boolean isSticky() {
		return sticky;
	}
}
