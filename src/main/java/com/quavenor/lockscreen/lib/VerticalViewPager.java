/*
 * Vertical pager that stacks every adapter page as a full-size child, one view height apart, and
 * shows a page by scrolling the group itself. All pages are instantiated when the adapter is set,
 * and none are destroyed while scrolling. A drag past the touch slop follows the finger, clamped
 * between the first and last page. On release the nearer page is chosen, and a Scroller animation,
 * advanced one frame at a time by mSettle, settles on it while the listener gets offsets, the
 * selection and scroll states.
 */
package com.quavenor.lockscreen.lib;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * A pager whose pages are stacked vertically: a vertical drag moves them, a release settles on
 * the nearer page.
 */
public class VerticalViewPager extends ViewGroup {

	public static final int SCROLL_STATE_IDLE = 0;
	public static final int SCROLL_STATE_DRAGGING = 1;
	public static final int SCROLL_STATE_SETTLING = 2;

	public interface OnPageChangeListener {
		/** position is the first page that shows, as ViewPager reports it */
		void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

		void onPageSelected(int position);

		void onPageScrollStateChanged(int state);
	}

	private PagerAdapter mAdapter;
	private OnPageChangeListener mListener;
	private Scroller mScroller;
	private int mTouchSlop;
	private int mCurItem;
	private float mLastY;
	private float mDownY;
	private boolean mDragging;

	public VerticalViewPager(Context context) {
		super(context);
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setAdapter(PagerAdapter adapter) {
		// Starts over from the first page, holding only the new adapter's views.
		removeAllViews();
		mAdapter = adapter;
		mCurItem = 0;
		scrollTo(0, 0);
		for (int i = 0; i < adapter.getCount(); i++) {
			adapter.instantiateItem(this, i);
		}
		// Called once after all pages, closing the batch of instantiateItem calls as PagerAdapter
		// expects.
		adapter.finishUpdate(this);
	}

	public void setOnPageChangeListener(OnPageChangeListener listener) {
		mListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Takes the size the parent offers and forces each page to exactly that size, so every
		// page fills the view.
		int width = getDefaultSize(0, widthMeasureSpec);
		int height = getDefaultSize(0, heightMeasureSpec);
		setMeasuredDimension(width, height);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int height = b - t;
		for (int i = 0; i < getChildCount(); i++) {
			// Example: with height 800, page 2 spans 1600 to 2400 and is in view at scrollY 1600.
			getChildAt(i).layout(0, i * height, r - l, (i + 1) * height);
		}
		// Re-aligns to the current page after a size change, but not during a drag or a settle,
		// where it would snap the motion.
		if (!mDragging && mScroller.isFinished()) {
			scrollTo(0, mCurItem * height);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = mLastY = ev.getY();
			// A down during a settle animation is claimed at once, so the finger can catch the
			// moving pages.
			mDragging = !mScroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			// Only movement past the touch slop claims the gesture, so smaller touches such as
			// taps stay with the children. mLastY restarts at that point so the first drag step
			// does not jump.
			if (Math.abs(ev.getY() - mDownY) > mTouchSlop) {
				mDragging = true;
				mLastY = ev.getY();
			}
			break;
		}
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Consumes no gesture when there are no pages.
		if (mAdapter == null || getChildCount() == 0) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mScroller.abortAnimation();
			mDownY = mLastY = ev.getY();
			mDragging = true;
			setScrollState(SCROLL_STATE_DRAGGING);
			break;
		case MotionEvent.ACTION_MOVE:
			int max = (getChildCount() - 1) * getHeight();
			// A finger moving up lowers ev.getY and so raises scrollY. Example: with 3 pages of
			// height 800, max is 1600, so a drag past the last page stops at 1600.
			int y = (int) (getScrollY() + mLastY - ev.getY());
			scrollTo(0, Math.max(0, Math.min(max, y)));
			mLastY = ev.getY();
			pageScrolled();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mDragging = false;
			// Rounds to the nearer page. With height 800, scrollY 1250 gives 1.5625 and page 2,
			// while 1150 gives 1.4375 and page 1.
			int page = getHeight() == 0 ? 0 : Math.round((float) getScrollY() / getHeight());
			setScrollState(SCROLL_STATE_SETTLING);
			// Animates from the current offset by the remaining distance. onPageSelected fires on
			// release, before the animation ends.
			mScroller.startScroll(0, getScrollY(), 0, page * getHeight() - getScrollY());
			if (page != mCurItem) {
				mCurItem = page;
				if (mListener != null) {
					mListener.onPageSelected(page);
				}
			}
			// The settle runs by reposting mSettle each frame rather than through computeScroll.
			postOnAnimation(mSettle);
			break;
		}
		return true;
	}

	/** Moves on to the settled page, a frame at a time. */
	private final Runnable mSettle = new Runnable() {
		@Override
		public void run() {
			// computeScrollOffset returns false once the Scroller has finished, which ends the
			// chain.
			if (mScroller.computeScrollOffset()) {
				scrollTo(0, mScroller.getCurrY());
				pageScrolled();
				if (mScroller.isFinished()) {
					setScrollState(SCROLL_STATE_IDLE);
				} else {
					postOnAnimation(this);
				}
			}
		}
	};

	private void pageScrolled() {
		if (mListener == null || getHeight() == 0) {
			return;
		}
		// Example: scrollY 1250 with height 800 gives position 1, 450 offset pixels and a fraction
		// of 0.5625.
		int position = getScrollY() / getHeight();
		int offsetPixels = getScrollY() - position * getHeight();
		mListener.onPageScrolled(position, (float) offsetPixels / getHeight(), offsetPixels);
	}

	private void setScrollState(int state) {
		if (mListener != null) {
			mListener.onPageScrollStateChanged(state);
		}
	}
}
