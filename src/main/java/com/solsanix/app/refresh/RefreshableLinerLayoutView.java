package com.solsanix.app.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvoro.app.doct.R;

/**
 * 下拉刷新的纵向 LinearLayout：内容已在顶部时下拉，顶部出现提示；拉过 60dp 松开即回调 onRefresh，
 * 刷新完由调用方 finishRefresh 收起。
 */
public class RefreshableLinerLayoutView extends LinearLayout {

	public interface RefreshListener {
		void onRefresh(RefreshableLinerLayoutView view);
	}

	private RefreshListener mRefreshListener;
	private View mHeader;
	private TextView mHint;
	private View mProgress;
	private int mTouchSlop;
	private int mThreshold;
	private float mStartY;
	private boolean mRefreshing = false;

	public RefreshableLinerLayoutView(Context context) {
		super(context);
		init(context);
	}

	public RefreshableLinerLayoutView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mThreshold = (int) (60 * getResources().getDisplayMetrics().density);
		mHeader = LayoutInflater.from(context).inflate(R.layout.refresh_top_item, this, false);
		mHint = (TextView) mHeader.findViewById(R.id.refresh_hint);
		mProgress = mHeader.findViewById(R.id.top_progressbar);
		addView(mHeader, 0, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
	}

	public void setRefreshListener(RefreshListener listener) {
		mRefreshListener = listener;
	}

	/** 刷新结束，收起顶部 */
	public void finishRefresh() {
		mRefreshing = false;
		setHeaderHeight(0);
	}

	private void setHeaderHeight(int height) {
		mHeader.getLayoutParams().height = height;
		mHeader.requestLayout();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (mRefreshing) {
			return false;
		}
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mStartY = ev.getY();
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
			return ev.getY() - mStartY > mTouchSlop && !canScrollUp(this);
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mRefreshing) {
			return false;
		}
		int height = (int) Math.max(0, (ev.getY() - mStartY) / 2);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mStartY = ev.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			mProgress.setVisibility(View.GONE);
			mHint.setText(height >= mThreshold ? "松开立即刷新" : "下拉可以刷新");
			setHeaderHeight(height);
			return true;
		case MotionEvent.ACTION_UP:
			if (height >= mThreshold && mRefreshListener != null) {
				mRefreshing = true;
				mProgress.setVisibility(View.VISIBLE);
				mHint.setText("正在刷新...");
				setHeaderHeight(mThreshold);
				mRefreshListener.onRefresh(this);
			} else {
				setHeaderHeight(0);
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			setHeaderHeight(0);
			return true;
		}
		return false;
	}

	/** 可见的内容（含子 View）中是否有还能向上滚动的 */
	private boolean canScrollUp(View v) {
		if (v != this && v.getVisibility() == View.VISIBLE && v.canScrollVertically(-1)) {
			return true;
		}
		if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				if (g.getChildAt(i) != mHeader && canScrollUp(g.getChildAt(i))) {
					return true;
				}
			}
		}
		return false;
	}
}
