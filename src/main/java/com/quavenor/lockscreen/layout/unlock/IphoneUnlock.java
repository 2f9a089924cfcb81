/*
 * Builds a slide-to-unlock screen: a background strip along the bottom, a horizontal SliderBar
 * near the bottom centre, and a SparkText label laid over the slider's top edge. Dragging the
 * thumb past progress 97 finishes the hosting LockScreenActivity, so the Context passed in must be
 * that activity. The label hides while the thumb is being dragged and shows again on release. A
 * press that starts right of the thumb, below a scaled y of 500, is intercepted by the layout, so
 * the slider never sees it.
 */
package com.quavenor.lockscreen.layout.unlock;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.quavenor.lockscreen.LSApp;
import com.quavenor.lockscreen.R;
import com.quavenor.lockscreen.activity.LockScreenActivity;
import com.quavenor.lockscreen.layout.LockScreenLayout;
import com.quavenor.lockscreen.layout.widget.SliderBar;
import com.quavenor.lockscreen.layout.widget.SparkText;
import com.quavenor.lockscreen.util.UiUtil;

public class IphoneUnlock extends LockScreenLayout {
    public static final String TAG = "IphoneUnlock";

    private Context mContext;

    private SparkText st;

    public IphoneUnlock(Context context) {
        super(context);
        mContext = context;
        init();
    }

    private void init() {
        initBottomBg();
        // initSliderBar runs before initSparkText even though its listener uses st; this works
        // because the callbacks fire only on touch, after the constructor has assigned st.
        initSliderBar();
        initSparkText();
    }

    private void initBottomBg() {
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, int4scalX(200));
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        ImageView iv = new ImageView(mContext);
        iv.setBackgroundResource(R.drawable.ls_bottom_bg);
        iv.setLayoutParams(lp);
        addView(iv);
    }

    private void initSliderBar() {
        LayoutParams lp = new LayoutParams(int4scalX(360),
                LayoutParams.WRAP_CONTENT);
        lp.bottomMargin = int4scalX(50);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);

        SliderBar sb = new SliderBar(mContext);
        sb.setId(ID_SLIDER_BAR);
        sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Releasing at 97 or below snaps the thumb back to the start; only a drag past 97
                // unlocks, and that happens in onProgressChanged while still tracking.
                if (seekBar.getProgress() <= 97) {
                    seekBar.setProgress(0);
                }
                st.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                st.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Also fires for programmatic changes, but setProgress(0) in onStopTrackingTouch
                // stays under the threshold, so only a drag reaches finish().
                if (progress > 97) {
                    ((LockScreenActivity) mContext).finish();
                }
            }
        });
        sb.setLayoutParams(lp);
        addView(sb);
    }

    private void initSparkText() {
        st = new SparkText(mContext);
        st.setText(R.string.iphone_custom_text);
        if (UiUtil.is1280x800(mContext)) {
            st.setTextSize(int4density(70));
        } else if (UiUtil.is1080x1920(mContext)) {
            st.setTextSize(int4density(100));
        } else {
            st.setTextSize(int4density(55));
        }
        st.setTextCoordinate(0, LSApp.int4scalX(55));

        LayoutParams stLP = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT);
        // Ties the label's top to the slider's top through ID_SLIDER_BAR; ALIGN_PARENT_RIGHT with
        // the scaled left margin of 170 sets its horizontal span.
        stLP.addRule(RelativeLayout.ALIGN_TOP, ID_SLIDER_BAR);
        stLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        stLP.leftMargin = int4scalX(170);
        st.setLayoutParams(stLP);
        addView(st);
    }

    /**
     * This layout has no missed-call or unread-message buttons, so both overrides have no effect.
     */
    @Override
    public void showMissCallBtn() {

    }

    @Override
    public void showUnreadMsgBtn() {

    }

    /**
     * Fixed id shared by the slider's setId and the label's ALIGN_TOP rule; it must not clash with
     * any sibling's id.
     */
    private static final int ID_SLIDER_BAR = 1308201155;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The rectangle runs from just right of the thumb (thumb width plus scaled 60) and from a
        // scaled y of 500 to the screen's bottom-right corner.
        Rect r = new Rect(SliderBar.thumbWidth + int4scalX(60), int4scalX(500),
                LSApp.screen_width, LSApp.screen_height);
        if (ev.getAction() == MotionEvent.ACTION_DOWN
                && r.contains((int) ev.getX(), (int) ev.getY())) {
            // Returning true on ACTION_DOWN claims the whole gesture for this layout, so a press
            // on the track beyond the thumb never reaches the SliderBar; any other event goes
            // through normal dispatch.
            return true;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }
}
