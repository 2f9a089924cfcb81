/*
 * Shows one image full screen inside a horizontal scroller, in one of two modes. setIcon shows a
 * preview: a cached mid-size image first, then the large image from BitmapLoader. The image is
 * sized from the screen height and ParticularLayout.imageProportion, and narrow images are wrapped
 * in a vertical scroller. setLSBgBitmap scales a bitmap to the screen height and, when the bitmap
 * is wider than the screen's shape, pans it with the orientation sensor's roll. Touch events are
 * forwarded to an OnTouchLsn. Each registerScensor call should be paired with unregisterSensor.
 */
package com.quavenor.lockscreen.layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.quavenor.lockscreen.LSApp;
import com.quavenor.lockscreen.R;
import com.quavenor.lockscreen.util.ToastUtil;
import com.downjoy.android.base.bitmap.BitmapContainer;
import com.downjoy.android.base.bitmap.BitmapLoadedCallback;
import com.downjoy.android.base.bitmap.BitmapLoader;
import com.downjoy.android.base.data.Cache;

/**
 *         <br>
 *         Description: 全屏图片专用
 */
public class FullScreenImageLayout extends HorizontalScrollView {

    private static final String TAG = "FullScreenImageLayout";

    private ImageView iv;
    private Context mContext;
    private RelativeLayout relativeLayout;
    private ScrollView verticalSV;
    /**
     * This is the bitmap width after scaling to the screen height, set in setLSBgBitmap; it is 0
     * until then, and the sensor clamp reads it.
     */
    int imageScaleWidth;
    /**
     * Static, so every instance reads and writes the same scroll offset.
     */
    public static int currentX;
    /**
     * The offset that centres the scaled image; unregistering and the sensor's level state both
     * return currentX to it.
     */
    private int centerX;
    private SensorManager sensorManager;
    private ProgressBar mLoadingBar;
    private OnTouchLsn mOnTouchLsn;
    
    public interface OnTouchLsn {
		
		public void onDown(MotionEvent ev);
		
		public void onMove(MotionEvent ev);
		
		public void onUp(MotionEvent ev);
		
		public void onCancel(MotionEvent ev);
	}

    public FullScreenImageLayout(Context context) {
    	super(context);
        this.mContext = context;
        init();

    }

    private void init() {
        initLayout();
        initIv();
        initLoadingBar();
    }

    /**
     * A HorizontalScrollView holds only one direct child, so all content goes inside this
     * RelativeLayout.
     */
    private void initLayout() {
        FrameLayout.LayoutParams llp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        relativeLayout = new RelativeLayout(mContext);
        relativeLayout.setLayoutParams(llp);
        addView(relativeLayout);

    }

    private void initIv() {
        RelativeLayout.LayoutParams ivLP = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        iv = new ImageView(mContext);
        iv.setLayoutParams(ivLP);
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        relativeLayout.addView(iv);
    }

    private void initLoadingBar() {
        RelativeLayout.LayoutParams loadingBarLP = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        loadingBarLP.addRule(RelativeLayout.CENTER_IN_PARENT);
        mLoadingBar = new ProgressBar(mContext.getApplicationContext());
        mLoadingBar.setLayoutParams(loadingBarLP);
        mLoadingBar.setFocusable(true);
        mLoadingBar.setFocusableInTouchMode(true);
        mLoadingBar.setVisibility(View.GONE);
        relativeLayout.addView(mLoadingBar);
    }

    /**
     * 记得调用该方法
     *
     * @param lsn
     */
    public void setImageViewOnClickLsn(OnClickListener lsn) {
        iv.setOnClickListener(lsn);
    }

    /**
     * 设置图标；先显示缓存中的中图，再加载大图。
     *
     */
    public void setIcon(String midIconUri, String bigIconUri) {

        // For example, a screen height of 1280 with an imageProportion of 1.25 gives 1024. That is
        // wider than a scaled 480, so the image gets that width at full height and scrolls
        // sideways.
        int imageWidth = (int) ((float) LSApp.screen_height / ParticularLayout.imageProportion);
        if (imageWidth > LSApp.int4scalX(480)) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(imageWidth, LayoutParams.MATCH_PARENT);
            iv.setLayoutParams(lp);
        } else {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            verticalSV = new ScrollView(mContext);
            verticalSV.setLayoutParams(lp);
            relativeLayout.removeView(iv);
            relativeLayout.addView(verticalSV);
            FrameLayout.LayoutParams rlLP = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            RelativeLayout relative = new RelativeLayout(mContext);
            relative.setLayoutParams(rlLP);
            verticalSV.addView(relative);

            // In this narrow case the image is a scaled 480 wide and 480 × imageProportion tall,
            // and scrolls vertically instead.
            lp = new RelativeLayout.LayoutParams(LSApp.int4scalX(480), (int) (LSApp.int4scalX(480) * ParticularLayout.imageProportion));
            iv.setLayoutParams(lp);
            relative.addView(iv);

            // 有以下考虑，将loadingBar移除到最后导致其显示在最上层。
            relativeLayout.removeView(mLoadingBar);
            relativeLayout.addView(mLoadingBar);
        }
        // A very wide image still loads; the toast only warns the user.
        if (imageWidth > 4096) {
            ToastUtil.getInstance(mContext).makeText("烂网！破服！图又挂了！！！");
        }
        mLoadingBar.setVisibility(View.VISIBLE);


        // A cached mid-size image is decoded and shown at once, while the large image is still
        // loading.
        Cache.Entry entry = LSApp.getInstance().getBitmapCache().get(midIconUri);
        if (entry != null) {
            byte[] imgData = entry.data;
            Bitmap mBitmap = BitmapFactory.decodeByteArray(imgData, 0, imgData.length);
            iv.setImageBitmap(mBitmap);
        }
        BitmapLoader bitmapLoader = LSApp.getInstance().getBitmapLoader();
        // The callback swaps in the large image when it arrives. A response with a null bitmap
        // leaves the loading bar visible.
        BitmapContainer container = bitmapLoader.get(bigIconUri, null, new BitmapLoadedCallback(bitmapLoader, bigIconUri,
								bigIconUri, null) {
            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
                // On failure the view shrinks to a centred 480×470 error image and the loading bar
                // is hidden.
                mLoadingBar.setVisibility(View.GONE);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LSApp.int4scalX(480), LSApp.int4scalX(470));
                lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                iv.setLayoutParams(lp);
                iv.setImageResource(R.drawable.large_image_loading_error);
            }

            @Override
            public void onResponse(BitmapContainer bitmapContainer) {
                Bitmap bitmap = bitmapContainer.getBitmap();
                if (bitmap != null) {
                    mLoadingBar.setVisibility(View.GONE);
                    iv.setImageBitmap(bitmap);
                }
            }
        });
        // The loader may return the bitmap at once, for example from its cache, so the container
        // is checked straight after get.
        Bitmap bitmap = container.getBitmap();
        if (bitmap != null) {
            mLoadingBar.setVisibility(View.GONE);
            iv.setImageBitmap(bitmap);
        }

        // This centres the image. For example, an imageWidth of 1024 on a 720-wide screen gives
        // 152.
        currentX = (imageWidth - LSApp.screen_width) / 2;
        scrollScrollView(currentX);
    }

	/**
     * 设置背景图
     *
     * @param bm
     */
    public void setLSBgBitmap(Bitmap bm) {

        // Both branches return true, so this view consumes every touch and its own drag scrolling
        // does not run; it moves only through scrollTo.
        setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
            	if (mOnTouchLsn != null) {
            		int eventAction = event.getAction();
                	if (eventAction == MotionEvent.ACTION_DOWN) {
                		mOnTouchLsn.onDown(event);
                	}else if (event.getAction() == MotionEvent.ACTION_UP) {
                		mOnTouchLsn.onUp(event);
                	}else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                		mOnTouchLsn.onMove(event);
                	}else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                		mOnTouchLsn.onCancel(event);
                	}
                	return true;
				}else {
					return true;
				}
            }
        });

        // For example, on a 720×1280 screen bgScale is 1.778. A 2160×1920 bitmap gives a bmScale
        // of 0.889, which takes the else branch: imageScaleWidth is 1280 / 0.889 ≈ 1440 and
        // centerX is 360. A bitmap taller than the screen's shape is fixed at screen size and gets
        // no sensor.
        float bgScale = (float) LSApp.screen_height / LSApp.screen_width;
        float bmScale = (float) bm.getHeight() / bm.getWidth();

        if (bmScale > bgScale) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LSApp.screen_width, LSApp.screen_height);
            iv.setLayoutParams(lp);
        } else {
            imageScaleWidth = (int) ((float) LSApp.screen_height / bmScale);

            centerX = (imageScaleWidth - LSApp.screen_width) / 2;
            currentX = centerX;
            // The image is made a scaled 15 wider and the view gets -15 side padding, so the image
            // extends slightly past both edges.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(imageScaleWidth + LSApp.int4scalX(15), LayoutParams.MATCH_PARENT);

            setPadding(LSApp.int4scalX(-15), 0, LSApp.int4scalX(-15), 0);

            iv.setLayoutParams(lp);
            // The sensor is registered only in this branch, where there is horizontal room to pan.
            registerScensor();
        }
        iv.setImageBitmap(bm);

    }
    
    public void recycleImage() {
    	// This drops the view's bitmap reference.
    	iv.setImageBitmap(null);
    }

    public void setScrollViewPosition(int i) {
        scrollScrollView(i);
    }

    public void registerScensor() {

        // Each call registers the same listener again.
        sensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
        Sensor mOrientationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        sensorManager.registerListener(sensorEventLsn, mOrientationSensor, SensorManager.SENSOR_DELAY_NORMAL);
        setHorizontalScrollBarEnabled(false);
    }

    /**
     * It resets to centre only if a sensor was ever registered, so the next pass starts centred.
     */
    public void unregisterSensor() {
        if (sensorManager != null) {
            currentX = centerX;
            sensorManager.unregisterListener(sensorEventLsn);
        }
    }

    private void scrollScrollView(final int scrollX) {
        // post runs scrollTo later on the UI thread, after layout changes already queued, such as
        // new layout params.
        post(new Runnable() {

            @Override
            public void run() {
                scrollTo(scrollX, 0);
            }
        });
    }

    private SensorEventListener sensorEventLsn = new SensorEventListener() {

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            // Roll inside ±5 is a dead zone. For example, a roll of 12 from currentX 100 adds 1,
            // then 12 / 5 = 2.4, and the int compound assignment truncates this to 103.
            float roll = event.values[2];
            if (roll > 5) {
                // This clamps only once currentX is already past the maximum, and that event does
                // not scroll.
                if (currentX > imageScaleWidth - LSApp.screen_width) {
                    currentX = imageScaleWidth - LSApp.screen_width;
                } else {
                    currentX++;
                    if (roll > 6)
                        currentX += roll / 5;

                    scrollScrollView(currentX);
                }
            } else if (roll < -5) {
                // Likewise, a negative currentX is reset to 0 on the next left-tilt event, without
                // scrolling.
                if (currentX < 0) {
                    currentX = 0;
                } else {
                    currentX--;
                    if (roll < -6)
                        currentX -= roll / -5;
                    scrollScrollView(currentX);
                }
            } else {
                // When level, the image drifts back toward centerX by one pixel per sensor event.
                if (currentX > centerX) {
                    currentX--;
                    scrollScrollView(currentX);
                } else if (currentX < centerX) {
                    currentX++;
                    scrollScrollView(currentX);
                }

            }
        }
    };


    /**
     * Only the touch listener installed by setLSBgBitmap reads this, so it has no effect before
     * that call.
     */
    public void setOnTouchLsn(OnTouchLsn onScrollListener) {
    	this.mOnTouchLsn = onScrollListener;
    }
}
