/*
 * Shows a waterfall view of resources loaded from the "KEY_DATA_URI" argument. A ResourceList is
 * built with the view as its second argument. The view is then given that model and the URI, and
 * only after that is load() started.
 */
package com.quavenor.lockscreen.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quavenor.lockscreen.data.ResourceList;
import com.quavenor.lockscreen.layout.WaterFallView;
import com.quavenor.lockscreen.util.LOG;

/**
 * <br>Description: 瀑布流页面
 */
public class WaterFallFragment extends Fragment {
	
	private static final String TAG = "WaterFallFragment";
	/**
	 * Holds the view built in onCreateView; it is replaced each time the view is created.
	 */
	private WaterFallView waterfall_scroll ;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		String dataUri = getArguments().getString("KEY_DATA_URI");
		LOG.zz(TAG,"dataUri = "+dataUri);
		waterfall_scroll = new WaterFallView(inflater.getContext());
		ResourceList model = new ResourceList(dataUri, waterfall_scroll);
		// The model is handed to the view before load() is called, so the view already has it when
		// loading begins.
		waterfall_scroll.setAdapterData(model, dataUri);
		model.load();
		return waterfall_scroll;
	}

}
