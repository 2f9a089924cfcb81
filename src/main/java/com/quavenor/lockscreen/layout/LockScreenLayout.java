/*
 * An abstract lock-screen base that stacks a full-screen background view, an optional time view
 * and a fast-menu button in one RelativeLayout. They are added in that order, so each later child
 * draws above the background. The background bitmap is loaded through ImageUtil from the path
 * VerticalSlideUnlock supplies, and callers refresh, recycle or scroll it through forwarding
 * methods. Subclasses supply showMissCallBtn and showUnreadMsgBtn. Only the Context constructor
 * builds children; the AttributeSet constructor sets no fields.
 */
package com.quavenor.lockscreen.layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.quavenor.lockscreen.R;
import com.quavenor.lockscreen.layout.unlock.VerticalSlideUnlock;
import com.quavenor.lockscreen.layout.widget.FastMenuPopWin;
import com.quavenor.lockscreen.layout.widget.TimeLSLayout;
import com.quavenor.lockscreen.util.ImageUtil;
import com.quavenor.lockscreen.util.PrefsUtil;

public abstract class LockScreenLayout extends LSRelativeLayout {

    private Context mContext;
    protected FullScreenImageLayout mAutoScrollLayout;
    private TimeLSLayout mTimeLayout;
    private Button fastMenuBtn;

    public LockScreenLayout(Context context) {
        super(context);
        mContext = context;
        initBgImage();
        initTime();
        initFastMenuBtn();
    }

    public LockScreenLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Empty by default; subclasses may override it.
     */
    public void initNumBtnRect() {}

    private void initBgImage() {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mAutoScrollLayout = new FullScreenImageLayout(mContext);
        mAutoScrollLayout.setLayoutParams(lp);
        addView(mAutoScrollLayout);
        // Runs after mAutoScrollLayout is assigned, because updateLSBgBitmap hands the bitmap to
        // that view.
        updateLSBgBitmap();
    }

    protected void initTime() {
        // A missing preference counts as true. When it is false, mTimeLayout stays null, which is
        // why the time methods below check it first.
        if (PrefsUtil.getDefPrefs(mContext)
                .getBoolean("PREF_SETTING_DATE_AND_TIME_DISPLAY", true)) {
            RelativeLayout.LayoutParams timeLp = new RelativeLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            timeLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            mTimeLayout = new TimeLSLayout(mContext);
            mTimeLayout.setLayoutParams(timeLp);
            addView(mTimeLayout);
        }
    }


    private void initFastMenuBtn() {
        // Width 29 and height 91 in scaled units, pinned to the right edge at mid-height.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                int4scalX(29), int4scalX(91));
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        fastMenuBtn = new Button(mContext);
        fastMenuBtn.setLayoutParams(lp);
        fastMenuBtn.setClickable(false);
        fastMenuBtn.setBackgroundResource(R.drawable.ls_fast_menu_btn);
        fastMenuBtn.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Each ACTION_DOWN builds a new popup anchored at the button and hides the button;
                // the dismiss listener makes it visible again.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    FastMenuPopWin searchPopWin = new FastMenuPopWin(mContext);
                    searchPopWin.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            fastMenuBtn.setVisibility(View.VISIBLE);
                        }
                    });
                    searchPopWin.showFastMenuPopWin(fastMenuBtn);
                    fastMenuBtn.setVisibility(View.GONE);
                }
                // Returning false leaves the event unconsumed, so the button's own touch handling
                // still receives it.
                return false;
            }
        });

        addView(fastMenuBtn);
    }

    public abstract void showMissCallBtn();
    public abstract void showUnreadMsgBtn();


    public void unregisterAutoScrollSensorLsn() {
        mAutoScrollLayout.unregisterSensor();
    }

    public void updateLSBgBitmap() {

        Bitmap bm = ImageUtil.getBitmapWithImagePath(mContext,
                VerticalSlideUnlock.getBackgroundFilePath(mContext), false);
        mAutoScrollLayout.setLSBgBitmap(bm);
    }

    public void recycleLSBgImage() {
        mAutoScrollLayout.recycleImage();
    }

    public void setScrollViewPosition(int currentX) {
        mAutoScrollLayout.setScrollViewPosition(currentX);
    }
    
    
    /**
     * Does nothing when the time view was never created.
     */
    public void updateTimeLayout() {
        if (mTimeLayout != null) {
            mTimeLayout.updateColorAndTime();
        }
    }
    
    public void setTimeLayoutBackground(int resid) {
        // the time layout is absent when date and time display is turned off
        if (mTimeLayout != null) {
            mTimeLayout.setBackgroundResource(resid);
        }
    }
    
    /**
     * hide fastmenu button
     **/

    public void hideFastMenuBtn() {
        fastMenuBtn.setVisibility(View.GONE);
    }
}
