/*
 * Draws an animated ring-and-padlock unlock effect at the point where the user presses, and
 * finishes the LockScreenActivity once the drag goes far enough. Touches arrive through OnTouchLsn
 * callbacks registered on the FullScreenImageLayout; they store the press point, finger position
 * and radius in fields that onDraw then reads. A background thread started in the constructor
 * calls postInvalidate every 50 ms, so onDraw runs on the UI thread about twenty times a second,
 * and detaching the view interrupts that thread. Only the two-argument constructor loads the
 * bitmaps, registers the callbacks and starts the thread.
 */
package com.quavenor.lockscreen.layout.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;

import com.quavenor.lockscreen.R;
import com.quavenor.lockscreen.activity.LockScreenActivity;
import com.quavenor.lockscreen.layout.FullScreenImageLayout;

public class CircleUnlockView extends View implements Runnable {
    boolean add;

    private int alpha;
    private int lockRotateX;
    private int lockRotateY;
    private int downX;
    private int downY;
    private int moveX;
    private int moveY;
    private int radius;
    private int lockRotate;
    private boolean isOut;
    private FullScreenImageLayout mFullScreenImageLayout;
    private Context mContext;
    /**
     * While true, onDraw draws nothing; a press clears it and release or cancel sets it again.
     */
    private boolean dismiss = true;
    private Thread mRedrawThread;
    private Bitmap mLargeCircle = null;
    private Bitmap mMiddleCircle = null;
    private Bitmap mSmallCircle = null;
    private Bitmap mInsideCircle = null;
    private Bitmap mLockRotate = null;
    private Bitmap mLockBody = null;
    private Bitmap mLeadingMark = null;

    private int mInsideCircleAlpha = 255;
    private Matrix mMatrix = new Matrix();
    private Paint mPaint = new Paint();


    public CircleUnlockView(Context context) {
        super(context);
    }

    public CircleUnlockView(Context context, FullScreenImageLayout fullScreenImageLayout) {
        super(context);
        mContext = context;
        mFullScreenImageLayout = fullScreenImageLayout;
        mLargeCircle = ((BitmapDrawable) getResources().getDrawable(R.drawable.circle_large)).getBitmap();
        mMiddleCircle = ((BitmapDrawable) getResources().getDrawable(R.drawable.circle_middle)).getBitmap();
        mSmallCircle = ((BitmapDrawable) getResources().getDrawable(R.drawable.circle_small)).getBitmap();
        mInsideCircle = ((BitmapDrawable) getResources().getDrawable(R.drawable.circle_inside)).getBitmap();
        mLockRotate = ((BitmapDrawable) getResources().getDrawable(R.drawable.lock_rotate)).getBitmap();
        mLockBody = ((BitmapDrawable) getResources().getDrawable(R.drawable.lock_body)).getBitmap();
        mLeadingMark = ((BitmapDrawable) getResources().getDrawable(R.drawable.leading_mark)).getBitmap();

        mFullScreenImageLayout.setOnTouchLsn(
                new FullScreenImageLayout.OnTouchLsn() {
                    @Override
                    public void onDown(MotionEvent event) {
                        dismiss = false;
                        downX = (int) event.getX();
                        downY = (int) event.getY();
                        moveX = downX;
                        moveY = downY;
                        // Places the shackle bitmap above the press point, centred with a 5 px
                        // shift, while onDraw draws the lock body with its top at downY.
                        lockRotateX = downX - mLockRotate.getWidth() / 2 + 5;
                        lockRotateY = downY - mLockRotate.getHeight();
                    }

                    @Override
                    public void onMove(MotionEvent event) {
                        moveX = (int) event.getX();
                        moveY = (int) event.getY();
                        // Euclidean distance from the press point, truncated to int; a drag of
                        // (30, 40) gives 50.
                        radius = (int) Math.sqrt(
                                (moveX - downX) * (moveX - downX) + (moveY - downY) * (moveY - downY));
                        // The inside circle fades over half the large circle's width plus 20 px,
                        // while the shackle rotation scales with the full width.
                        updateInsideCircleAlpha(radius, (mLargeCircle.getWidth() / 2 + 20));
                        updateLockRotate(radius, mLargeCircle.getWidth());

                        // After the finger leaves the inside circle, isOut stays true until
                        // release or cancel, even if the finger moves back in.
                        if (radius > mInsideCircle.getWidth() / 2) {
                            isOut = true;
                        }

                        // A drag beyond the full large-circle width unlocks without waiting for
                        // release; the isFinishing check keeps later move events from calling
                        // finish() again.
                        if (radius > (mLargeCircle.getWidth())
                                && !((LockScreenActivity) mContext).isFinishing()) {
                            ((LockScreenActivity) mContext).finish();
                        }
                    }

                    @Override
                    public void onUp(MotionEvent event) {
                        dismiss = true;
                        mInsideCircleAlpha = 255;
                        isOut = false;
                        // On release the threshold is half that width: with a 200 px large circle,
                        // letting go beyond 100 px unlocks, while holding on needs more than 200
                        // px.
                        if (radius > (mLargeCircle.getWidth() / 2)
                                && !((LockScreenActivity) mContext).isFinishing()) {
                            ((LockScreenActivity) mContext).finish();
                        }
                    }

                    @Override
                    public void onCancel(MotionEvent event) {
                        dismiss = true;
                        mInsideCircleAlpha = 255;
                        isOut = false;
                        // A cancelled gesture never unlocks, whatever its distance.
                        radius = 0;
                    }
                }
        );
        mRedrawThread = new Thread(this);
        mRedrawThread.start();

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The redraw loop ends with the lock screen.
        mRedrawThread.interrupt();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!dismiss) {
            // alpha is not reset between presses; from 0 with add false the first frame gives -8
            // and flips add, then it climbs by 8 to 248, passes 245 and starts falling again.
            if (add) {
                alpha += 8;
            } else {
                alpha -= 8;
            }

            if (alpha > 255 - 10) {
                add = false;
            } else if (alpha < 10) {
                add = true;
            }
            int baseAlpha = alpha;

            // updateInsideCircleAlpha goes negative once radius exceeds its max, so the value is
            // clamped to 0 here.
            if(mInsideCircleAlpha < 0) {
                mInsideCircleAlpha = 0;
            }

            mPaint.reset();
            mPaint.setAlpha(mInsideCircleAlpha);
            int insideCircleX = downX - (mInsideCircle.getWidth() / 2);
            int insideCircleY = downY - (mInsideCircle.getHeight() / 2);
            canvas.drawBitmap(mInsideCircle, insideCircleX, insideCircleY, mPaint);

            mPaint.reset();
            mMatrix.reset();
            // Before the finger leaves the inside circle, the small and large rings pulse with
            // baseAlpha and the middle one with its opposite, so they cross-fade; after that all
            // three are drawn opaque and rotated to follow the drag, the middle ring turned a
            // further 180 degrees.
            if (isOut) {
                // Rotates about the bitmap's own centre before the translation moves it onto the
                // press point; in the other order the ring would swing around the canvas origin.
                mMatrix.postRotate(getRotateAngle(0), (mSmallCircle.getWidth() / 2),
                        (mSmallCircle.getHeight() / 2));
            } else {
                mPaint.setAlpha(baseAlpha);
            }
            mMatrix.postTranslate(downX - (mSmallCircle.getWidth() / 2),
                    downY - (mSmallCircle.getHeight() / 2));
            canvas.drawBitmap(mSmallCircle, mMatrix, mPaint);


            mPaint.reset();
            mMatrix.reset();
            mPaint.setAntiAlias(true);
            if (isOut) {
                mMatrix.postRotate(getRotateAngle(180), (mMiddleCircle.getWidth() / 2),
                        (mMiddleCircle.getHeight() / 2));
            } else {
                mPaint.setAlpha(255 - baseAlpha);
            }
            mMatrix.postTranslate(downX - (mMiddleCircle.getWidth() / 2),
                    downY - (mMiddleCircle.getHeight() / 2));
            canvas.drawBitmap(mMiddleCircle, mMatrix, mPaint);


            mPaint.reset();
            mMatrix.reset();
            mPaint.setAntiAlias(true);
            if (isOut) {
                mMatrix.postRotate(getRotateAngle(0), mLargeCircle.getWidth() / 2,
                        mLargeCircle.getHeight() / 2);
            } else {
                mPaint.setAlpha(baseAlpha);
            }
            mMatrix.postTranslate(downX - mLargeCircle.getWidth() / 2,
                    downY - (mLargeCircle.getHeight() / 2));
            canvas.drawBitmap(mLargeCircle, mMatrix, mPaint);

            mPaint.reset();
            mPaint.setAlpha(255 - baseAlpha);
            canvas.drawBitmap(mLeadingMark, downX - mLeadingMark.getWidth() / 2,
                    downY - mLeadingMark.getHeight() / 2, mPaint);

            mMatrix.reset();
            mPaint.reset();
            Camera camera = new Camera();
            camera.save();
            // lockRotate reaches 180 when radius is 60 percent of the large circle's width: width
            // 200 gives 180 at radius 120, and any larger value is held at 180.
            if (lockRotate > 180) {
                lockRotate = 180;
            }
            camera.rotateY(lockRotate);
            camera.translate(-10 / 2, 0, 0);
            camera.getMatrix(mMatrix);
            camera.restore();
            mMatrix.postTranslate(lockRotateX, lockRotateY);
            // A null paint draws the lock fully opaque, unaffected by the ring alphas.
            canvas.drawBitmap(mLockRotate, mMatrix, null);
            canvas.drawBitmap(mLockBody, downX - mLockBody.getWidth() / 2, downY, null);
        }
    }

    private float getRotateAngle(int offsetAngle) {
        return (float) getAngle() + offsetAngle;
    }

    /**
     * Gives the drag direction in degrees from the positive x axis: acos yields 0 to 180, and a
     * negative y, which points up on screen, negates it; a drag of (0, -10) gives 90, then -90.
     */
    private double getAngle() {
        double x1 = moveX - downX;
        double y1 = moveY - downY;
        double hypotenuse = java.lang.Math.sqrt(Math.pow(x1, 2) + Math
                .pow(y1, 2));
        double cos = x1 / hypotenuse;
        double radian = java.lang.Math.acos(cos);
        // Same as radian * 180 / PI.
        double angle = 180 / (Math.PI / radian);
        if (y1 < 0) {
            angle = -angle;
        } else if ((y1 == 0) && (x1 < 0)) {
            angle = 180;
        }
        return angle;
    }

    private void updateLockRotate(int raduis, int maxRadius) {
        // Integer arithmetic: with maxRadius 200, radius 50 gives 75 degrees.
        lockRotate = (raduis * 300) / (maxRadius);
    }

    private void updateInsideCircleAlpha(int raduis, int maxRadius) {
        // With maxRadius 120 and radius 60, 60*255/120 is 127 in integer division, so alpha is
        // 128; radius 150 gives -63, which onDraw clamps to 0.
        mInsideCircleAlpha = 255 - (raduis * 255 / maxRadius);
    }

    @Override
    public void run() {
        while (!Thread.currentThread().isInterrupted()) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // sleep clears the interrupt flag when it throws, so it is set again for the loop
                // condition to see; one last postInvalidate still runs first.
                Thread.currentThread().interrupt();
            }
            postInvalidate();
        }
    }
}
