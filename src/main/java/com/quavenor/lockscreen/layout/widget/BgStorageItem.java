/*
 * Shows one background image that fills the whole item, and picks how the bitmap is scaled from
 * its height-to-width ratio.
 */
package com.quavenor.lockscreen.layout.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quavenor.lockscreen.LSApp;
import com.quavenor.lockscreen.layout.LSRelativeLayout;

public class BgStorageItem extends LSRelativeLayout {
    ImageView mImageView;
    ImageView mFrame;

    Context mContext;

    float xScale;

    public BgStorageItem(Context context) {
        super(context);
        mContext = context;
        xScale = LSApp.xScale;
        init();
    }

    private void init() {
        initImageView();
        initFrame();
    }

    private void initImageView() {
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        mImageView = new ImageView(mContext);
        mImageView.setLayoutParams(lp);
        addView(mImageView);
    }

    private void initFrame() {
    }

    public void setBgImageBitmap(Bitmap bm) {
        final float bgScale = 1.4f;
        // Ratios above 1.4 are stretched with FIT_XY, others are cropped around the centre:
        // 1080x1920 gives about 1.78 and is stretched, 800x1000 gives 1.25 and is cropped, and
        // exactly 1.4 is cropped. bm must not be null.
        float bmScale = (float) bm.getHeight() / (float) bm.getWidth();
        if (bmScale > bgScale) {
            mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        } else {
            mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        mImageView.setImageBitmap(bm);
    }
}
