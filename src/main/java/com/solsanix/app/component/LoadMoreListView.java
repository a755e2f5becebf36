package com.solsanix.app.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.galvoro.app.doct.R;

/**
 * 滑到底部时自动加载下一页的 ListView，加载中底部显示进度。
 * 加载完调用 onLoadMoreComplete；onLoadMoreComplete(total, loaded) 在 loaded >= total 时不再加载。
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	private OnLoadMoreListener mOnLoadMoreListener;
	private OnScrollListener mOnScrollListener;
	private View mFooter;
	private boolean mIsLoadingMore = false;
	private boolean mNoMore = false;
	private int mScrollState = SCROLL_STATE_IDLE;

	public LoadMoreListView(Context context) {
		super(context);
		init(context);
	}

	public LoadMoreListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public LoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		View footer = LayoutInflater.from(context).inflate(R.layout.load_more_footer, this, false);
		mFooter = footer.findViewById(R.id.ll_layout);
		mFooter.setVisibility(View.GONE);
		addFooterView(footer, null, false);
		super.setOnScrollListener(this);
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		mOnScrollListener = l;
	}

	public void setOnLoadMoreListener(OnLoadMoreListener listener) {
		mOnLoadMoreListener = listener;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (mOnScrollListener != null) {
			mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
		if (mOnLoadMoreListener != null && !mIsLoadingMore && !mNoMore && mScrollState != SCROLL_STATE_IDLE
				&& visibleItemCount < totalItemCount && firstVisibleItem + visibleItemCount >= totalItemCount) {
			mIsLoadingMore = true;
			mFooter.setVisibility(View.VISIBLE);
			mOnLoadMoreListener.onLoadMore();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		mScrollState = scrollState;
		if (mOnScrollListener != null) {
			mOnScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	/** 本页加载结束（成功或失败），可以再加载 */
	public void onLoadMoreComplete() {
		mIsLoadingMore = false;
		mFooter.setVisibility(View.GONE);
	}

	/** 本页加载结束；已加载 loaded 条，共 total 条，加载完后不再触发 onLoadMore */
	public void onLoadMoreComplete(int total, int loaded) {
		mNoMore = loaded >= total;
		onLoadMoreComplete();
	}
}
