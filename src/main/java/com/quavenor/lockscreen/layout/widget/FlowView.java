/*
 * Image tile for a waterfall grid that shows the icon of its FlowTO and opens a detail screen when
 * tapped. A caller sets the FlowTO and a view handler, then calls loadImage, which sizes the tile
 * to the item's aspect ratio, sends that size to the handler and requests the icon from the app's
 * shared bitmap loader. reload repeats only the fetch. The pending request is kept in the view's
 * tag so that each new load can cancel the previous one.
 */
package com.quavenor.lockscreen.layout.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.quavenor.lockscreen.LSApp;
import com.quavenor.lockscreen.R;
import com.quavenor.lockscreen.activity.ParticularActivity;
import com.quavenor.lockscreen.data.FlowTO;
import com.quavenor.lockscreen.util.UserDataHelper;
import com.downjoy.android.base.bitmap.BitmapContainer;
import com.downjoy.android.base.bitmap.BitmapLoadedCallback;
import com.downjoy.android.base.bitmap.BitmapLoader;

public class FlowView extends ImageView implements View.OnClickListener, View.OnLongClickListener {

   private static final String TAG = "FlowView";
   private Context mContext;
   private FlowTO flowTO;
   private int columnIndex;
   private Handler viewHandler;
   public Bitmap bitmap;

   public FlowView(Context c){
      super(c);
      mContext = c;
      Init();
      setScaleType(ScaleType.FIT_XY);
      // The 10 px padding on each side leaves a frame in which the default background drawable
      // shows around the image.
      setPadding(10, 10, 10, 10);
      setBackgroundResource(R.drawable.water_flow_default_icon);
   }

   private void Init() {
      setOnClickListener(this);
      setOnLongClickListener(this);
      setAdjustViewBounds(true);
   }

   @Override
   public boolean onLongClick(View v) {
      // Returning true consumes the long press, so it does nothing and no click follows it.
      return true;
   }

   @Override
   public void onClick(View v) {
      // Passes the item's three image URLs, resource id, data URI and order id as extras to
      // ParticularActivity; flowTO and its includeUri must be set before the first tap.
      Intent intent = new Intent();
      intent.putExtra("INTENT_SMALL_ICON_URL", flowTO.smallImageUrl);
      intent.putExtra("INTENT_MID_ICON_URL", flowTO.midImageUrl);
      intent.putExtra("INTENT_BIG_ICON_URL", flowTO.bigImageUrl);
      intent.putExtra("INTENT_RESOURCE_ID", flowTO.resId);
      intent.putExtra("INTENT_DATA_URI", flowTO.includeUri.toString());
      intent.putExtra("INTENT_ICON_ORDER_ID", flowTO.orderId);

      intent.setClass(getContext(), ParticularActivity.class);
      getContext().startActivity(intent);

      UserDataHelper.postChangeUserCreditIfHit(mContext);
   }

   public void loadImage() {
      if (getFlowTO() == null || flowTO.getIcon() == null) {
         return;
      }
      int width = flowTO.imageWidth;
      int height = flowTO.imageHeight;

      ViewGroup.LayoutParams lp = getLayoutParams();
      // Scales the item's native size to the column width, e.g. 400x600 shown at realWidth 200
      // gives 200 * 600 / 400 = 300; imageWidth must be non-zero.
      int layoutHeight = flowTO.realWidth * height / width;
      // New params are made only when the view has none; params that already exist are kept as
      // they are and do not take the computed size.
      if (lp == null) {
         lp = new ViewGroup.LayoutParams(flowTO.realWidth, layoutHeight);
      }

      setLayoutParams(lp);

      Handler h = getViewHandler();
      // Message what=1 carries the width in arg1, the height in arg2 and this view as obj; it is
      // sent before the bitmap request starts, so viewHandler must be set.
      Message m = h.obtainMessage(1, flowTO.realWidth,
              layoutHeight, this);
      h.sendMessage(m);


      BitmapLoader bitmapLoader = LSApp.getInstance().getBitmapLoader();
      // The tag holds the container from the previous load, and its request is cancelled while it
      // still has a URL, before a new one starts.
      BitmapContainer oldContainer = (BitmapContainer) getTag();
      if (oldContainer != null) {
         if (oldContainer.getRequestUrl() != null) {
            oldContainer.cancelRequest();
         }
      }
      BitmapContainer container = bitmapLoader.get(flowTO.getIcon(), null,
              new BitmapLoadedCallback(bitmapLoader,flowTO.getIcon(), flowTO.getIcon(), null) {

         @Override
         public void onResponse(BitmapContainer bitmapContainer) {
            Bitmap bmp = bitmapContainer.getBitmap();
            if (bmp != null) {
               setImageBitmapOnAnim(bmp);
            }
         }
      });
      // If the container already holds a bitmap it is shown at once; otherwise only the callback
      // can show it.
      Bitmap bitmap = container.getBitmap();
      if (bitmap != null) {
         setImageBitmapOnAnim(bitmap);
      }
      // Stored after the request so that the next loadImage or reload can cancel it.
      setTag(container);
   }

   /**
    * Same fetch as loadImage but without resizing the view or messaging the handler, so it does
    * not need a view handler.
    */
   public void reload() {
      if (getFlowTO() == null || flowTO.getIcon() == null) {
         return;
      }

      BitmapLoader bitmapLoader = LSApp.getInstance().getBitmapLoader();
      BitmapContainer oldContainer = (BitmapContainer) getTag();
      if (oldContainer != null) {
         if (oldContainer.getRequestUrl() != null) {
            oldContainer.cancelRequest();
         }
      }
      BitmapContainer container = bitmapLoader.get(flowTO.getIcon(), null,new BitmapLoadedCallback(bitmapLoader, flowTO.getIcon(), flowTO.getIcon(), null) {

         @Override
         public void onResponse(BitmapContainer bitmapContainer) {
            Bitmap bmp = bitmapContainer.getBitmap();
            if (bmp != null) {
               setImageBitmapOnAnim(bmp);
            }
         }
      });
      Bitmap bitmap = container.getBitmap();
      if (bitmap != null) {
         setImageBitmapOnAnim(bitmap);
      }

      setTag(container);
   }

   private void setImageBitmapOnAnim(Bitmap bm) {
      // setAttaches the fade-in so that it runs when the view next draws, so the new bitmap fades
      // in.
      Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.activity_fade_in);

      setAnimation(animation);

      setImageBitmap(bm);
   }

   public void recycle() {
      // Clears only the shown bitmap; the request held in the tag is left as it is.
      setImageBitmap(null);
   }

   public FlowTO getFlowTO() {
      return flowTO;
   }

   public void setFlowTO(FlowTO flowTO) {
      this.flowTO = flowTO;
   }

   public int getColumnIndex() {
      return columnIndex;
   }

   public void setColumnIndex(int columnIndex) {
      this.columnIndex = columnIndex;
   }

   public Handler getViewHandler() {
      return viewHandler;
   }

   /**
    * Returns this so that a FlowView can be created and given its handler in one expression.
    */
   public FlowView setViewHandler(Handler viewHandler) {
      this.viewHandler = viewHandler;
      return this;
   }
}
