/*
 * Shows a SpecialLayout waterfall for the URI passed in the KEY_DATA_URI extra. A ResourceList
 * model is bound to the layout's waterfall view and loaded, then the layout becomes the content
 * view.
 */
package com.quavenor.lockscreen.activity;

import android.os.Bundle;

import com.quavenor.lockscreen.data.ResourceList;
import com.quavenor.lockscreen.layout.SpecialLayout;

public class SepecialActivity extends BaseActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If the extra is absent this is null and goes as is to both the model and the layout.
		String dataUri = getIntent().getStringExtra("KEY_DATA_URI");

		SpecialLayout specialLayout = new SpecialLayout(this);
		ResourceList model = new ResourceList(dataUri, specialLayout.getWaterFallView());
		specialLayout.setWaterFallViewData(model, dataUri);
		model.load();
		
		setContentView(specialLayout);
	}

}
