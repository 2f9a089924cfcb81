/*
 * ScrollView for a waterfall layout that damps scrolling and reports where the user is. Flings run
 * at half speed, a touch listener scrolls by half the finger's travel on newer platforms, and
 * onInterceptTouchEvent intercepts every eleventh move outright. The bottom, top and mid-scroll
 * callbacks work only after getView has been given a non-null container, because that call creates
 * the handler and installs the touch listener. From then on each scroll change posts a delayed
 * position check to that handler.
 */
package com.quavenor.lockscreen.layout.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.quavenor.lockscreen.LSApp;

// 在瀑布流的view中，如果item的图片过大，再加上在快进情况下，容易自动滚动多个item。所以自定义scrollView。
// 现在的问题是，高度不够的ScrollView，会影响内部界面。
public class FlowScrollView extends ScrollView
{
	private float mLastMotionY;
	private OnScrollListener onScrollListener;// 定义接口对象
	/** 注释：View方式来自定义监听事件 */
	private View view;
	/**
	 * Static, so the move count is shared by every FlowScrollView; it goes up once per ACTION_MOVE
	 * and is reset on ACTION_UP or once it passes 10.
	 */
	public static int i = 0;
	private final String TAG = "FlowScrollView";
	private Handler handler;

	public FlowScrollView(Context context) {
		super(context);
		setBackgroundColor(Color.BLACK);
	}

	/** 添加一个OnScrollListener接口 */
	public interface OnScrollListener {
		public void onScroll();

		public void onTop();

		public void onBottom();

		public void onAutoScroll(int l, int t, int oldl, int oldt);
	}

	/** 重写过后的计算值 */
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (onScrollListener != null) {
			onScrollListener.onAutoScroll(l, t, oldl, oldt);
		}
		if (view != null && onScrollListener != null) {
			// Each scroll change queues another what=1 check 200 ms later, so a multi-step scroll
			// yields several checks; handler exists here because a non-null view means getView
			// already ran init.
			handler.sendMessageDelayed(handler.obtainMessage(1), 200);
		}
	}

	/** 重写过后的计算值 */
	public int computeVerticalScrollRange() {
		return super.computeVerticalScrollRange();
	}

	/** 重写过后的计算值 */
	public int computeVerticalScrollOffset() {
		return super.computeVerticalScrollOffset();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		boolean flag = true;
		// Saved on every intercepted event so the touch listener can measure the finger's travel
		// from this Y.
		mLastMotionY = event.getY();
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			++i;
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			i = 0;
		}

		// Example: on the 11th consecutive move i becomes 11, so the count restarts at 0 and true
		// is returned without asking the ScrollView; moves 1 to 10 get the normal check.
		if (i > 10) {
			// i大于某个数的时候，说明在快速滚动
			i = 0;
		} else {
			requestLayout();
			flag = super.onInterceptTouchEvent(event);
		}
		return flag;
	}

	OnTouchListener onTouchListener = new OnTouchListener()
	{
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			boolean flag = false;
			float y = event.getY();
			switch (event.getAction()) {
				case MotionEvent.ACTION_MOVE:
					// The damped drag runs only when LSApp.sdkVersion is above JELLY_BEAN;
					// otherwise the listener returns false and the ScrollView handles the move
					// itself.
					if (LSApp.sdkVersion > Build.VERSION_CODES.JELLY_BEAN) {
						int y1 = (int) (mLastMotionY - y);
						int height = computeVerticalScrollOffset();
						// At offset 0 a downward drag (y1 < 0) is consumed so the ScrollView's own
						// handling does not run; otherwise the view scrolls by half the travel,
						// e.g. a 40 px upward drag scrolls 20 px.
						if (height == 0 && y1 < 0) {
							flag = true;
							break;
						} else {
							mLastMotionY = y;
							scrollBy(0, y1 / 2);
						}
					}
					break;
			}
			return flag;
		}
	};

	private void init() {
		setOnTouchListener(onTouchListener);
		handler = new Handler()
		{
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
					case 1:
						// view.getMeasuredHeight() ：获取自身View的高
						// getHeight() ：ScrollView的可视高
						// getScrollY()
						// ：计算ScrollView滑动的高度（被隐藏在顶部看不见的高度）
						if (view.getMeasuredHeight() - LSApp.screen_height <= getScrollY() + getHeight()) {
							if (onScrollListener != null) {
								onScrollListener.onBottom();
							}
						} else if (getScrollY() == 0) {
							if (onScrollListener != null) {
								onScrollListener.onTop();
							}
						} else {
							if (onScrollListener != null) {
								onScrollListener.onScroll();
							}
						}
				}
			}
		};
	}

	/** 注释：View方式来自定义监听事件 */
	public void getView(RelativeLayout wcontainer) {
		// Keeps the container whose height drives the bottom check, and only a non-null container
		// runs init; passing null makes onScrollChanged stop posting checks.
		this.view = wcontainer;
		if (this.view != null) {
			init();
		}
	}

	public void fling(int velocityY) {
		// Halving the velocity shortens each fling, damping fast flicks across many items.
		super.fling(velocityY / 2);
	}

	public void setOnScrollListener(OnScrollListener onScrollListener) {
		this.onScrollListener = onScrollListener;
	}

}
