/*
 * Feeds a Gallery with banner images loaded through the app's BitmapLoader. The constructor adds a
 * hidden retry button to the given title layout. A failed load shows that button, and tapping it
 * re-points the ResourceList model at the channel ad URI with this adapter as callback, then
 * reloads. setDataModel must be called before any retry tap can work.
 */
package com.quavenor.lockscreen.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quavenor.lockscreen.LSApp;
import com.quavenor.lockscreen.data.Api;
import com.quavenor.lockscreen.data.ResourceList;
import com.quavenor.lockscreen.data.ResourceTO;
import com.downjoy.android.base.bitmap.BitmapContainer;
import com.downjoy.android.base.bitmap.BitmapLoadedCallback;
import com.downjoy.android.base.bitmap.BitmapLoader;
import com.downjoy.android.base.data.DataCallback;

import java.util.ArrayList;
import java.util.List;

public class SpecialGalleryAdapter extends BaseAdapter implements
		DataCallback<List<ResourceTO>> {

	/**
	 * Taken from the runtime class of each instance, so a subclass logs under its own name.
	 */
	private final String TAG = this.getClass().getSimpleName();
	private Button retrybtn;

	private List<ResourceTO> allList = new ArrayList<ResourceTO>();

	private Context mContext;

	private ResourceList model;

	public SpecialGalleryAdapter(Context context, RelativeLayout titleLayout) {
		mContext = context;
		retrybtn = new Button(context);
		retrybtn.setText("重试");
		retrybtn.setVisibility(View.GONE);
		// The button is a child of titleLayout from construction on and only toggles visibility
		// after that.
		titleLayout.addView(retrybtn);
	}

	public int getCount() {
		return allList == null ? 0 : allList.size();
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		final ImageView item;
		// A recycled view is reused only if it is an ImageView; anything else is replaced.
		if (convertView != null && convertView instanceof ImageView) {
			item = (ImageView) convertView;
		} else {
			item = new ImageView(mContext);
		}

		item.setScaleType(ImageView.ScaleType.FIT_XY);
		// Fills the width and is a fixed 184 scaled units tall.
		item.setLayoutParams(new Gallery.LayoutParams(
				Gallery.LayoutParams.MATCH_PARENT, LSApp.int4scalX(184)));

		ResourceTO r = getDataItem(position);

		final BitmapLoader bitmapLoader = LSApp.getInstance().getBitmapLoader();
		BitmapContainer oldContainer = (BitmapContainer) item.getTag();

		// Cancels the request left from the position this view showed before, so a late image
		// cannot overwrite the new one.
		if (oldContainer != null && oldContainer.getRequestUrl() != null) {
			oldContainer.cancelRequest();
		}

		BitmapContainer container = bitmapLoader.get(r.getIcon(),
				null,
				new BitmapLoadedCallback(bitmapLoader, r.getIcon(), r.getIcon(), null) {
					@Override
					public void onResponse(final BitmapContainer bitmapContainer) {
						Bitmap bmp = bitmapContainer.getBitmap();
						if (bmp != null) {
							item.setImageBitmap(bmp);
						}
					}
				});

		Bitmap bitmap = container.getBitmap();
		if (bitmap != null) {
			item.setImageBitmap(bitmap); // ScaleType控制填充图片的效果
		}

		// Keeps the container on the view so the next reuse can cancel it.
		item.setTag(container);

		return item;
	}

	/**
	 * Returns the position, not the resource.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * A null result changes nothing, and the retry button keeps its current visibility.
	 */
	public void onSuccess(List<ResourceTO> result) {
		if (result != null) {
			allList.addAll(result);
			notifyDataSetChanged();
			retrybtn.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows the retry button and sets its size to 185 by 40 scaled units on the layout params
	 * titleLayout gave it.
	 */
	public void onFailure(Throwable e) {
		retrybtn.setVisibility(View.VISIBLE);
		ViewGroup.LayoutParams retryBtnLP = retrybtn.getLayoutParams();
		retryBtnLP.width = LSApp.int4scalX(185);
		retryBtnLP.height = LSApp.int4scalX(40);

		retrybtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				retrybtn.setVisibility(View.GONE);
				// Needs model from setDataModel, otherwise this call throws NullPointerException.
				model.changeRequestUri(Uri.parse(Api.getNgChannelADUri()),
						SpecialGalleryAdapter.this);
				model.load();
			}
		});
		// Rows that are already loaded stay in allList; only the data-set-invalid notification is
		// sent.
		notifyDataSetInvalidated();
	}

	private ResourceTO getDataItem(int position) {
		return allList.get(position);
	}

	public void setDataModel(ResourceList data) {
		this.model = data;
	}

}
