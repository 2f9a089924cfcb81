/*
 * Draws a horizontal row of size dots with the one at position lit, using two bitmaps decoded in
 * the constructor through the overridable initBitmap. setPosition(position, size) sets the count,
 * wraps the position and centres the row on the screen width before redrawing, while the
 * one-argument form only moves the lit dot. Nothing is drawn until size has been set above 0.
 */
package com.quavenor.lockscreen.layout.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;

import com.quavenor.lockscreen.R;

public class LSDot extends View {

   protected Context context;
   protected Bitmap lightDot, darkDot;
   protected int position = 0;
   protected int size;
   protected int startX;
   /**
    * initBitmap replaces the default of 20 with dotWidth + 5 during construction; a later
    * setPadding reaches startX only on the next two-argument setPosition.
    */
   protected int padding = 20;
   protected int dotWidth;

   public LSDot(Context context) {
      super(context);
      this.context = context;
      // Because initBitmap is called from the constructor, a subclass override runs before the
      // subclass's own field initialisers.
      initBitmap();
   }

   protected void initBitmap() {
      lightDot = BitmapFactory.decodeResource(context.getResources(),
              R.drawable.point_light);
      darkDot = BitmapFactory.decodeResource(context.getResources(),
              R.drawable.point_gray);
      dotWidth = lightDot.getWidth();
      padding = dotWidth + 5;
   }

   @Override
   protected void onDraw(Canvas canvas) {
      for (int i = 0; i < size; i++) {
         if (i == position) {
            if (lightDot != null && !lightDot.isRecycled()) {
               canvas.drawBitmap(lightDot, startX + padding * i, 0, null);
            }
         } else {
            if (darkDot != null && !darkDot.isRecycled()) {
               canvas.drawBitmap(darkDot, startX + padding * i, 0, null);
            }
         }
      }
   }

   public void setPosition(int position) {
      // Not wrapped by size and leaves startX alone; a value at or beyond size leaves no dot lit.
      this.position = position;
      postInvalidate();
   }
   
   public void setPosition(int position, int size) {
      if (size > 0) {
         this.position = position % size;
         this.size = size;
         startX = (context.getResources().getDisplayMetrics().widthPixels
                 - dotWidth * size
                 - (padding - dotWidth) * (size - 1))
                 / 2;
         postInvalidate();
      }
   }

   public void setPadding(int padding) {
      this.padding = padding;
   }

   public void recyle() {
      // After this both bitmaps are null, so onDraw skips them and the view draws nothing until
      // new bitmaps are assigned.
      lightDot.recycle();
      darkDot.recycle();
      lightDot = null;
      darkDot = null;
   }

   protected int measure(int measureSpec) {
      int result = 0;
      int specMode = MeasureSpec.getMode(measureSpec);
      int specSize = MeasureSpec.getSize(measureSpec);
      // Both branches return the spec size, so the mode never changes the result.
      if (specMode == MeasureSpec.EXACTLY) {
         result = specSize;
      } else {
         result = specSize;
      }
      return result;
   }

}
