package com.solsanix.app.component.hvList;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * 可横向滑动的表格 ListView：横向拖动时表头 mListHead 和每行的第 2 个子 View（右侧可滚动部分）一起横向滚动，
 * 纵向拖动时照常滚动列表。
 */
public class HVListView extends ListView {
	/** 表头的可滚动部分 */
	public LinearLayout mListHead;
	private int mTouchSlop;
	private float mStartX, mStartY, mLastX;
	/** 0 未定，1 横向，2 纵向 */
	private int mMode;

	public HVListView(Context context) {
		this(context, null);
	}

	public HVListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public HVListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/** 表头当前的横向滚动位置 */
	public int getHeadScrollX() {
		return mListHead == null ? 0 : mListHead.getScrollX();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mMode = 0;
			mStartX = mLastX = ev.getX();
			mStartY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (mMode == 0) {
				float dx = Math.abs(ev.getX() - mStartX);
				float dy = Math.abs(ev.getY() - mStartY);
				if (dx > mTouchSlop || dy > mTouchSlop) {
					mMode = dx > dy ? 1 : 2;
					if (mMode == 1) {
						MotionEvent cancel = MotionEvent.obtain(ev);
						cancel.setAction(MotionEvent.ACTION_CANCEL);
						super.dispatchTouchEvent(cancel);
						cancel.recycle();
					}
				}
			}
			if (mMode == 1) {
				scrollHead((int) (mLastX - ev.getX()));
				mLastX = ev.getX();
				return true;
			}
			break;
		default:
			if (mMode == 1) {
				return true;
			}
			break;
		}
		mLastX = ev.getX();
		return super.dispatchTouchEvent(ev);
	}

	private void scrollHead(int dx) {
		if (mListHead == null) {
			return;
		}
		int content = 0;
		for (int i = 0; i < mListHead.getChildCount(); i++) {
			content += mListHead.getChildAt(i).getWidth();
		}
		int max = Math.max(0, content - mListHead.getWidth());
		int x = Math.max(0, Math.min(mListHead.getScrollX() + dx, max));
		mListHead.scrollTo(x, 0);
		for (int i = 0; i < getChildCount(); i++) {
			View row = getChildAt(i);
			if (row instanceof ViewGroup && ((ViewGroup) row).getChildCount() > 1) {
				((ViewGroup) row).getChildAt(1).scrollTo(x, 0);
			}
		}
	}
}
