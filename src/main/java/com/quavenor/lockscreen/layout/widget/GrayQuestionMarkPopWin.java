/*
 * Focusable popup that shows a single gray hint image at a fixed scaled size of 319 by 96 units,
 * with a transparent background.
 */
package com.quavenor.lockscreen.layout.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.quavenor.lockscreen.LSApp;
import com.quavenor.lockscreen.R;

public class GrayQuestionMarkPopWin extends PopupWindow {
   private Context mContext;
   private ImageView searchContent;
   public GrayQuestionMarkPopWin(Context context) {
      super(context);
      mContext = context;
      init();
      setContentView(searchContent);
   }

   private void init() {
      searchContent = new ImageView(mContext);
      searchContent.setBackgroundResource(R.drawable.parti_popwin_content_gray);
      setWidth(LSApp.int4scalX(319));
      setHeight(LSApp.int4scalX(96));
      setFocusable(true);
      setContentView(searchContent);
      setAnimationStyle(R.style.popup_style);
      setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.transparent));
   }
   public void showSearchPopupWindow(View view) {
      // The offsets put the popup's right edge on the anchor's left edge and its bottom on the
      // anchor's vertical middle, e.g. a 60 px anchor with the 96 px popup gives y = -30 - 96 =
      // -126.
      showAsDropDown(view, -getWidth(), -view.getHeight() / 2 - getHeight());
   }
}
