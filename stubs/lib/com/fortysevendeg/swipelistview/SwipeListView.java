package com.fortysevendeg.swipelistview;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;

import com.galvoro.app.doct.R;
import com.solsanix.app.component.LoadMoreListView;

/**
 * STAND-IN for the SwipeListView library (not served by any registry), on top of the app's LoadMoreListView.
 * Each row holds a back view under a front view (ids @id/back and @id/front unless the swipeBackView /
 * swipeFrontView attributes say otherwise); the back view is shown only while its row is dragged or open,
 * the front needs a background. Dragging a row's front view sideways opens it: it stays moved by
 * the row width less the offset, revealing the back view; one row is open at a time. A tap on the front view
 * goes to onClickFrontView, dismiss(position) to onDismiss.
 */
public class SwipeListView extends LoadMoreListView {
	public static final int SWIPE_MODE_NONE = 0;
	public static final int SWIPE_MODE_BOTH = 1;
	public static final int SWIPE_MODE_RIGHT = 2;
	public static final int SWIPE_MODE_LEFT = 3;
	public static final int SWIPE_ACTION_REVEAL = 0;

	private int frontId;
	private int backId;
	private int swipeMode;
	private float offsetLeft;
	private float offsetRight;
	private BaseSwipeListViewListener listener;
	private final int touchSlop;

	private int openedPosition = INVALID_POSITION;
	private float openedTranslation;
	private int downPosition = INVALID_POSITION;
	private View downFront;
	private View downBack;
	private float downX, downY, startTranslation;
	private boolean swiping;

	public SwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SwipeListView);
		frontId = a.getResourceId(R.styleable.SwipeListView_swipeFrontView, R.id.front);
		backId = a.getResourceId(R.styleable.SwipeListView_swipeBackView, R.id.back);
		swipeMode = a.getInt(R.styleable.SwipeListView_swipeMode, SWIPE_MODE_BOTH);
		offsetLeft = a.getDimension(R.styleable.SwipeListView_swipeOffsetLeft, 0);
		offsetRight = a.getDimension(R.styleable.SwipeListView_swipeOffsetRight, 0);
		a.recycle();
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setSwipeListViewListener(BaseSwipeListViewListener listener) {
		this.listener = listener;
	}

	public void setSwipeMode(int swipeMode) {
		this.swipeMode = swipeMode;
	}

	/** Only SWIPE_ACTION_REVEAL is done. */
	public void setSwipeActionLeft(int swipeActionLeft) {
	}

	public void setOffsetLeft(float offsetLeft) {
		this.offsetLeft = offsetLeft;
	}

	/** Moves are not animated. */
	public void setAnimationTime(long animationTime) {
	}

	/** Rows open by dragging only. */
	public void setSwipeOpenOnLongPress(boolean swipeOpenOnLongPress) {
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		if (adapter != null) {
			adapter.registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					closeOpenedItems();
				}
			});
		}
	}

	public void closeAnimate(int position) {
		if (position == openedPosition) {
			closeOpenedItems();
		}
	}

	private void closeOpenedItems() {
		openedPosition = INVALID_POSITION;
		syncRows();
	}

	public void dismiss(int position) {
		closeOpenedItems();
		if (listener != null) {
			listener.onDismiss(new int[] { position });
		}
	}

	@Override
	protected void layoutChildren() {
		super.layoutChildren();
		syncRows();
	}

	/** Puts every visible row's front and back view as its open/closed state says (rows are recycled). */
	private void syncRows() {
		for (int i = 0; i < getChildCount(); i++) {
			View front = getChildAt(i).findViewById(frontId);
			View back = getChildAt(i).findViewById(backId);
			if (front != null && back != null && (!swiping || front != downFront)) {
				boolean open = getFirstVisiblePosition() + i == openedPosition;
				front.setTranslationX(open ? openedTranslation : 0);
				back.setVisibility(open ? VISIBLE : INVISIBLE);
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			touchDown(ev);
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && startSwipe(ev)) {
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			touchDown(ev);
		}
		if (!swiping && !(action == MotionEvent.ACTION_MOVE && startSwipe(ev))) {
			return super.onTouchEvent(ev);
		}
		if (action == MotionEvent.ACTION_MOVE) {
			downFront.setTranslationX(clamp(startTranslation + ev.getX() - downX));
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			swiping = false;
			float t = downFront.getTranslationX();
			float full = t < 0 ? -(getWidth() - offsetLeft) : getWidth() - offsetRight;
			if (t != 0 && Math.abs(t) > Math.abs(full) / 2) {
				openedPosition = downPosition;
				openedTranslation = full;
			} else if (openedPosition == downPosition) {
				openedPosition = INVALID_POSITION;
			}
			syncRows();
		}
		return true;
	}

	private void touchDown(MotionEvent ev) {
		swiping = false;
		downX = ev.getX();
		downY = ev.getY();
		downPosition = pointToPosition((int) downX, (int) downY);
		downFront = null;
		if (downPosition == INVALID_POSITION) {
			return;
		}
		View row = getChildAt(downPosition - getFirstVisiblePosition());
		downFront = row.findViewById(frontId);
		downBack = row.findViewById(backId);
		if (downFront == null || downBack == null) {
			return;
		}
		final int position = downPosition;
		downFront.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClickFrontView(position);
				}
			}
		});
	}

	/** Starts a sideways drag of the touched row's front view once the finger has moved far enough. */
	private boolean startSwipe(MotionEvent ev) {
		float dx = ev.getX() - downX;
		if (swiping || downFront == null || swipeMode == SWIPE_MODE_NONE || Math.abs(dx) < touchSlop
				|| Math.abs(dx) < Math.abs(ev.getY() - downY)) {
			return swiping;
		}
		if (openedPosition != downPosition) {
			closeOpenedItems();
		}
		startTranslation = downFront.getTranslationX();
		if (clamp(startTranslation + dx) == startTranslation) {
			return false;
		}
		swiping = true;
		downBack.setVisibility(VISIBLE);
		getParent().requestDisallowInterceptTouchEvent(true);
		MotionEvent cancel = MotionEvent.obtain(ev);
		cancel.setAction(MotionEvent.ACTION_CANCEL);
		super.onTouchEvent(cancel);
		cancel.recycle();
		return true;
	}

	/** Limits a front view's shift to the directions the swipe mode allows. */
	private float clamp(float t) {
		float min = swipeMode == SWIPE_MODE_BOTH || swipeMode == SWIPE_MODE_LEFT ? -(getWidth() - offsetLeft) : 0;
		float max = swipeMode == SWIPE_MODE_BOTH || swipeMode == SWIPE_MODE_RIGHT ? getWidth() - offsetRight : 0;
		return Math.max(min, Math.min(max, t));
	}
}
