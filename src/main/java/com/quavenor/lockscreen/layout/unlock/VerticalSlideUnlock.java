/*
 * Builds an unlock layout with three buttons along the bottom edge: a missed-call button at the
 * left, a centred unlock button and an unread-message button at the right. The two side buttons
 * start out GONE and appear only when showMissCallBtn or showUnreadMsgBtn is called. Tapping
 * either one starts the dialer or a messaging app in a new task and finishes the hosting
 * LockScreenActivity with a bottom-in, top-out animation. The static getBackgroundFilePath picks
 * the wallpaper path from default preferences: either a random entry of the app's background list
 * or the user's stored choice.
 */
package com.quavenor.lockscreen.layout.unlock;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.quavenor.lockscreen.LSApp;
import com.quavenor.lockscreen.R;
import com.quavenor.lockscreen.activity.LockScreenActivity;
import com.quavenor.lockscreen.layout.LockScreenLayout;
import com.quavenor.lockscreen.util.FileUtil;
import com.quavenor.lockscreen.util.PrefsUtil;

import java.io.File;

public class VerticalSlideUnlock extends LockScreenLayout {
    public static final String TAG = "VerticalSlideUnlock";

    private Context mContext;

    private Button missCallBtn;

    private Button unreadMsgBtn;



    public VerticalSlideUnlock(Context context) {
        super(context);
        mContext = context;
        init();
    }

    private void init() {
        initMissCallBtn();
        initSlidBtn();
        initUnreadMsgBtn();
        // setLsn must run after both side buttons exist, because the setters it calls dereference
        // missCallBtn and unreadMsgBtn.
        setLsn();
    }

    private void setLsn() {
        setMissCallOnClickLsn(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        // setAction replaces the ACTION_MAIN passed to the constructor, so the
                        // intent actually sent is ACTION_CALL_BUTTON, which opens the dialer.
                        intent.setAction(Intent.ACTION_CALL_BUTTON);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        // Needed to start the activity in its own task, apart from the lock screen
                        // activity that is finished next.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The target is started before finish(); the pending transition set after
                        // finish() then animates the lock screen's exit.
                        mContext.startActivity(intent);
                        ((LockScreenActivity) mContext).finish();
                        ((LockScreenActivity) mContext).overridePendingTransition(
                                R.anim.activity_bottom_in,
                                R.anim.activity_top_out);
                    }
                }
        );

        setUnreadMsgOnClickLsn(new View.OnClickListener() {
                                   @Override
                                   public void onClick(View v) {
                                       Intent intent = new Intent(Intent.ACTION_MAIN);
                                       intent.addCategory(Intent.CATEGORY_DEFAULT);
                                       intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                       // Combined with ACTION_MAIN, this MIME type is what matches
                                       // a messaging app to open.
                                       intent.setType("vnd.android-dir/mms-sms");
                                       mContext.startActivity(intent);
                                       ((LockScreenActivity) mContext).finish();
                                       ((LockScreenActivity) mContext).overridePendingTransition(
                                               R.anim.activity_bottom_in,
                                               R.anim.activity_top_out);
                                   }
                               }
        );
    }

    private void initMissCallBtn() {
        LayoutParams lp = new LayoutParams(int4scalX(68),
                int4scalX(50));
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.bottomMargin = int4scalX(55);
        lp.leftMargin = int4scalX(65);
        missCallBtn = new Button(mContext);
        missCallBtn.setLayoutParams(lp);
        missCallBtn.setBackgroundResource(R.drawable.ls_miss_call_btn);
        // Hidden until showMissCallBtn is called; GONE also keeps it out of layout until then.
        missCallBtn.setVisibility(GONE);
        addView(missCallBtn);
    }

    private void initSlidBtn() {
        LayoutParams lp = new LayoutParams(int4scalX(50),
                int4scalX(40));
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp.bottomMargin = int4scalX(60);
        // Kept only as a local and given no listener, so it only shows the unlock graphic at the
        // bottom centre.
        Button slidBtn = new Button(mContext);
        slidBtn.setLayoutParams(lp);
        slidBtn.setBackgroundResource(R.drawable.ls_deblocking_btn);
        addView(slidBtn);

    }

    private void initUnreadMsgBtn() {
        LayoutParams lp = new LayoutParams(int4scalX(68),
                int4scalX(58));
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.bottomMargin = int4scalX(45);
        lp.rightMargin = int4scalX(60);
        unreadMsgBtn = new Button(mContext);
        unreadMsgBtn.setLayoutParams(lp);
        unreadMsgBtn.setBackgroundResource(R.drawable.ls_unread_msg_btn);
        unreadMsgBtn.setVisibility(GONE);
        addView(unreadMsgBtn);
    }



    public static String getBackgroundFilePath(Context context) {
        boolean automaticChangeBg = PrefsUtil.getDefPrefs(context).getBoolean(
                "PREF_SETTING_AUTOMATIC_CHANGE_BG", false);
        String s;
        if (automaticChangeBg) {
            // Math.random() lies in [0, 1), so the cast yields an index from 0 to size - 1; with 5
            // backgrounds, 0.73 gives 3.65 and index 3.
            int skipLength = (int) (Math.random() * LSApp.getBgListSize());
            s = LSApp.getBgList().get(skipLength);
            File bgFile = new File(s);
            // A path that is neither an asset nor an existing file falls back to the bundled
            // default image.
            if (!FileUtil.isAssetsFile(s) && !bgFile.exists()) {
                s = "lsimages/bg_001.jpg";
            }
        } else {
            // With automatic change off, the stored selection is returned unchecked; the default
            // asset path applies only when nothing was ever saved.
            s = PrefsUtil.getDefPrefs(context).getString("PREF_USER_SELECTED_BG_FILE",
                    "lsimages/bg_001.jpg");
        }
        return s;
    }

    public void setUnreadMsgOnClickLsn(View.OnClickListener lsn) {
        unreadMsgBtn.setOnClickListener(lsn);
    }

    public void setMissCallOnClickLsn(View.OnClickListener lsn) {
        missCallBtn.setOnClickListener(lsn);
    }

    @Override
    public void showUnreadMsgBtn() {
        unreadMsgBtn.setVisibility(VISIBLE);
    }

    @Override
    public void showMissCallBtn() {
        missCallBtn.setVisibility(VISIBLE);
    }
}
