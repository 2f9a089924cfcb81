/*
 * Gallery that moves one item per swipe: when the finger lifts, horizontal travel of more than 10
 * px becomes a left or right d-pad key press, and onFling returns false. Every event still goes on
 * to Gallery's own touch handling afterwards.
 */
package com.quavenor.lockscreen.layout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

public class LSGallery extends Gallery {
   
   public LSGallery(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
   }
   
   public LSGallery(Context context, AttributeSet attrs) {
      super(context, attrs);
   }
   
   public LSGallery(Context context) {
      super(context);
   }
   
   @Override
   public boolean onTouchEvent(MotionEvent event) {
      switch (event.getAction()) {
         case MotionEvent.ACTION_DOWN:
            lastX = event.getX();
            break;
         case MotionEvent.ACTION_UP:
            float dis = event.getX() - lastX;
            // A finger moving left gives a negative distance and advances to the next item, e.g.
            // down at 300 and up at 250 gives -50, so DPAD_RIGHT is sent.
            if (dis < -10) {
               onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
            } else if (dis > 10) {
               onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
            } else
            break;
      }
      return super.onTouchEvent(event);
   }
   
   /**
    * X of the last ACTION_DOWN; an ACTION_UP with no earlier down is measured from 0.
    */
   float lastX;
   
   @Override
   public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
      // Returning false overrides Gallery's own fling, which leaves the key presses in
      // onTouchEvent as the swipe's way to move.
      return false;
   }
}
