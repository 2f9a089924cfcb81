/*
 * Pairs an LSGallery with a row of page dots laid over its bottom. Selecting a gallery item moves
 * the lit dot, but only once setDotSize has given a count above zero, because count starts at 0.
 * Only the first adapter is kept. Callers reach the gallery itself through getGallery and the
 * touch-listener setter.
 */
package com.quavenor.lockscreen.layout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.RelativeLayout;

import com.quavenor.lockscreen.layout.LSRelativeLayout;

public class HorizontalScrollGallery extends LSRelativeLayout {
   
   private LSGallery gallery;
   private RelativeLayout.LayoutParams galleryPortLP;
   private RelativeLayout.LayoutParams dotLP;
   private HorizontalScrollGalleryDGDot dot;
   private static final int ID_GALLERY = 1302181426;
   private int count;
   private Context mContext;
   public HorizontalScrollGallery(Context context) {
      super(context);
      mContext = context;
      init();
   }
   
   public HorizontalScrollGallery(Context context, AttributeSet attrs) {
      super(context, attrs);
      mContext = context;
      init();
   }
   
   private void init() {
      
      initGallery();
      initDot();
   }
   
   private void initGallery() {
      galleryPortLP = new RelativeLayout.LayoutParams(
              LayoutParams.MATCH_PARENT,
              LayoutParams.WRAP_CONTENT);
      gallery = new LSGallery(mContext);
      gallery.setFadingEdgeLength(0);
      // A spacing of -1 makes neighbouring items overlap by one pixel.
      gallery.setSpacing(-1);
      gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
         @Override
         public void onItemSelected(AdapterView<?> parent, View view,
                                    int position, long id) {
            // While count is 0 selection events are dropped; otherwise the dot wraps the position,
            // e.g. position 7 with 5 dots lights dot 2.
            if (count > 0) {
               dot.setPosition(position, count);
            }
         }
         
         @Override
         public void onNothingSelected(AdapterView<?> parent) {
         
         }
      });
      gallery.setLayoutParams(galleryPortLP);
      gallery.setId(ID_GALLERY);
      addView(gallery);
   }
   
   private void initDot() {
      // The dot sets its own height to the bitmap height plus 10, so MATCH_PARENT here only
      // governs the width, and ALIGN_PARENT_BOTTOM puts the strip at the bottom over the gallery.
      dotLP = new RelativeLayout.LayoutParams(
              LayoutParams.MATCH_PARENT,
              LayoutParams.MATCH_PARENT);
      dotLP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
      dotLP.addRule(RelativeLayout.CENTER_HORIZONTAL);
      dot = new HorizontalScrollGalleryDGDot(mContext);
      dot.setLayoutParams(dotLP);
      addView(dot);
   }
   
   public void setAdapter(BaseAdapter adapter) {
      // A later call while an adapter is present has no effect, even when it passes a different
      // adapter.
      if (gallery.getAdapter() == null) {
         gallery.setAdapter(adapter);
      }
   }
   
   public void setDotSize(int size) {
      // Only stores the count; the dots are not redrawn until the next selection or
      // onConfigChanged.
      count = size;
   }
   
   public void hideDot() {
      dot.setVisibility(View.GONE);
   }
   
   public void onConfigChanged() {
      // Recomputes startX from the current screen width, which changes on rotation, and redraws
      // the lit dot; does nothing while count is 0.
      dot.setPosition(gallery.getSelectedItemPosition(), count);
   }
   
   public void setGalleryAnimationDuration(int i) {
      gallery.setAnimationDuration(i);
   }
   
   public Gallery getGallery() {
      return gallery;
   }
   
   public void setGalleryOnTouchLsn(OnTouchListener lsn) {
      gallery.setOnTouchListener(lsn);
   }
}
