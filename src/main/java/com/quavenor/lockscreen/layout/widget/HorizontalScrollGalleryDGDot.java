/*
 * Dot strip for HorizontalScrollGallery that differs from LSDot by sizing itself to the dot
 * bitmap's height plus 10 px and drawing the dots 5 px down, which centres them in that height.
 */
package com.quavenor.lockscreen.layout.widget;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.quavenor.lockscreen.R;

public class HorizontalScrollGalleryDGDot extends LSDot {
   
   public HorizontalScrollGalleryDGDot(Context context) {
      super(context);
      
   }
   
   @Override
   protected void initBitmap() {
      lightDot = BitmapFactory.decodeResource(context.getResources(),
              R.drawable.point_light);
      darkDot = BitmapFactory.decodeResource(context.getResources(),
              R.drawable.point_gray);
      dotWidth = lightDot.getWidth();
      // The dot pitch is the dot width plus 5 px, so a 12 px dot is drawn every 17 px.
      padding = dotWidth + 5;
   }
   
   @Override
   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      // The width is the parent's spec size whatever the mode, and the height ignores its spec
      // entirely.
      int width = measure(widthMeasureSpec);
      int height = lightDot.getHeight() + 10; // 10 for the space above and below the dot.
      setMeasuredDimension(width, height);
   }
   
   @Override
   protected void onDraw(Canvas canvas) {
      for (int i = 0; i < size; i++) {
         if (i == position) {
            if (lightDot != null && !lightDot.isRecycled()) {
               canvas.drawBitmap(lightDot, startX + padding * i, 5, null);
            }
         } else {
            if (darkDot != null && !darkDot.isRecycled()) {
               canvas.drawBitmap(darkDot, startX + padding * i, 5, null);
            }
         }
      }
   }
   
   public void setPosition(int position, int size) {
      if (size > 0) {
         // Wrapping by size lets an ever-growing gallery index still map to a dot; a size of 0 or
         // less leaves the state unchanged.
         this.position = position % size;
         this.size = size;
         // Centres the row on the screen width, not the view width: a 1080 px screen with 5 dots
         // of 12 px and a 17 px pitch gives (1080 - 60 - 20) / 2 = 500.
         startX = (context.getResources().getDisplayMetrics().widthPixels
                 - dotWidth * size
                 - (padding - dotWidth) * (size - 1))
                 / 2;
         postInvalidate();
      }
   }
}
