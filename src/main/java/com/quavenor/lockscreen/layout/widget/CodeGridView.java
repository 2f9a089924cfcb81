/*
 * Grid that consumes every ACTION_MOVE without dispatching it, so the grid cannot be dragged or
 * scrolled while down and up events still reach its items.
 */
package com.quavenor.lockscreen.layout.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.GridView;

public class CodeGridView extends GridView {

   public CodeGridView(Context context) {
      super(context);
   }

   @Override
   public boolean dispatchTouchEvent(MotionEvent ev) {
      if (ev.getAction() == MotionEvent.ACTION_MOVE) {
         return true;
      } else {
         return super.dispatchTouchEvent(ev);
      }
   }
}
