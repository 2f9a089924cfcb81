/*
 * Builds one row of a classify list in code: a full-size background picture, a fixed-width
 * coloured strip pinned to the right edge, a white name label centred vertically over that strip,
 * and a small arrow just left of the label. The constructor runs the four init steps in a fixed
 * order, and the arrow can only be anchored because the label already carries ID_NAME. Callers
 * fill the row afterwards through the setters for the name, the picture and the strip colour.
 */
package com.quavenor.lockscreen.layout.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavenor.lockscreen.LSApp;
import com.quavenor.lockscreen.R;
import com.quavenor.lockscreen.layout.LSRelativeLayout;

public class ClassifyListItem extends LSRelativeLayout {

   private ImageView itemImage, nameBg;
   private TextView itemName;
   private Context mContext;
   /**
    * Id set on the name label so that initRightImage can anchor the arrow to it with a LEFT_OF
    * rule.
    */
   private final static int ID_NAME = 1310151747;

   public ClassifyListItem(Context context) {
      super(context);
      mContext = context;
      init();
   }

   private void init() {
      initView();
      initNameBg();
      initName();
      initRightImage();
   }

   private void initView() {
      LayoutParams rl = new LayoutParams(
              LayoutParams.MATCH_PARENT,
              LayoutParams.MATCH_PARENT);
      itemImage = new ImageView(mContext);
      itemImage.setScaleType(ImageView.ScaleType.FIT_XY);
      itemImage.setLayoutParams(rl);
      addView(itemImage);
   }

   private void initNameBg() {
      LayoutParams rl = new LayoutParams(
              LSApp.int4scalX(135), LayoutParams.MATCH_PARENT);
      rl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

      nameBg = new ImageView(mContext);
      nameBg.setLayoutParams(rl);
      addView(nameBg);
   }

   private void initName() {
      LayoutParams rl = new RelativeLayout.LayoutParams(
              LayoutParams.WRAP_CONTENT,
              LayoutParams.WRAP_CONTENT);
      rl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
      rl.addRule(RelativeLayout.CENTER_VERTICAL);
      // The 45-unit right margin keeps the label inset from the right edge, so it sits over the
      // strip rather than against the border.
      rl.rightMargin = LSApp.int4scalX(45);

      itemName = new TextView(mContext);
      itemName.setLayoutParams(rl);

      itemName.setTextColor(Color.WHITE);
      itemName.setId(ID_NAME);
      addView(itemName);
   }

   private void initRightImage() {
      LayoutParams rl = new LayoutParams(
              LSApp.int4scalX(12), LSApp.int4scalX(21));
      // The arrow follows the label, so its horizontal place depends on the label's width: a
      // longer name pushes the arrow further left.
      rl.addRule(RelativeLayout.LEFT_OF, ID_NAME);
      rl.addRule(RelativeLayout.CENTER_VERTICAL);
      rl.rightMargin = LSApp.int4scalX(10);

      ImageView rightImage = new ImageView(mContext);
      rightImage.setBackgroundResource(R.drawable.classify_right_orientation);
      rightImage.setLayoutParams(rl);
      addView(rightImage);
   }

   public String getClassifyName() {
      return itemName.getText().toString();
   }

   public void setClassifyName(String name) {
      itemName.setText(name);
   }

   public void setItemImage(Bitmap bm) {
      itemImage.setImageBitmap(bm);
   }

   /**
    * The int goes straight to setBackgroundColor, so it must be a packed ARGB colour such as
    * Color.RED, not a resource id.
    */
   public void setNameBg(int name) {
      nameBg.setBackgroundColor(name);
   }

}
