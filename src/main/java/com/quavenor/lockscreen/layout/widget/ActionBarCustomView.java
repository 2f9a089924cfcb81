/*
 * Provides a horizontal action-bar row made of a back arrow, a logo and a title, all sized in
 * scaled units. The whole row is the click target: a tap finishes the hosting Activity, but only
 * while the back arrow is visible, so hiding it through setBackBtnVisibility also turns the back
 * action off. The Context passed in must be an Activity for that cast to succeed.
 */
package com.quavenor.lockscreen.layout.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavenor.lockscreen.LSApp;
import com.quavenor.lockscreen.R;
import com.quavenor.lockscreen.layout.LSLinearLayout;

public class ActionBarCustomView extends LSLinearLayout implements View.OnClickListener {

    private ImageView back;

    private TextView title;

    private Context mContext;

    public ActionBarCustomView(Context context) {
        super(context);
        mContext = context;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Registers the row itself, not the arrow, so a tap anywhere on the bar counts as back.
        setOnClickListener(this);
        setPadding(int4scalX(10), 0, int4scalX(10), 0);
        setBackgroundResource(R.drawable.selector_action_back);
        initView();
    }

    private void initView() {
        LayoutParams backLP = new LayoutParams(int4scalX(12),
                int4scalX(17));
        back = new ImageView(mContext);
        back.setLayoutParams(backLP);
        back.setImageResource(R.drawable.actionbar_back);
        addView(back);

        LayoutParams logoLP = new LayoutParams(int4scalX(54),
                int4scalX(41));
        ImageView logo = new ImageView(mContext);
        logo.setLayoutParams(logoLP);
        logo.setScaleType(ImageView.ScaleType.FIT_CENTER);
        logo.setPadding(int4scalX(3), 0, int4scalX(10), 0);

        logo.setImageResource(R.drawable.quavenor_logo);
        addView(logo);

        LayoutParams titleLP = new LayoutParams(int4scalX(150),
                int4scalX(35));
        title = new TextView(mContext);
        title.setTextColor(Color.WHITE);
        title.setGravity(Gravity.CENTER_VERTICAL);
        title.setPadding(LSApp.int4scalX(6), 0, 0, 0);
        title.setLayoutParams(titleLP);
        title.setTextSize(LSApp.int4density(25));
        addView(title);
    }

    public void setBackBtnVisibility(int v){
        back.setVisibility(v);
    }

    public void setTitleText(String s) {
        title.setText(s);
    }

    @Override
    public void onClick(View v) {
        // INVISIBLE and GONE both fail this check, and then the tap does nothing.
        if(back.getVisibility() == VISIBLE) {
            ((Activity)mContext).finish();
        }
    }

    /**
     * Sets the title's background, which is drawn behind any text given to setTitleText.
     */
    public void setTitleView(int titleViewRes){
        title.setBackgroundResource(titleViewRes);
    }
}
