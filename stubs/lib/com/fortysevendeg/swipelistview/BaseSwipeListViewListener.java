package com.fortysevendeg.swipelistview;

/** STAND-IN for the SwipeListView library (not served by any registry): row events, override what you need. */
public class BaseSwipeListViewListener {
	public void onClickFrontView(int position) {
	}

	public void onDismiss(int[] reverseSortedPositions) {
	}
}
