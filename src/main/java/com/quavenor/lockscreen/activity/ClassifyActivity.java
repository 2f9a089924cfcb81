/*
 * Shows a category's wallpapers as two ViewPager tabs, latest and hottest, each a
 * WaterFallFragment given a data URI that Api builds from the category id in the intent. The
 * action bar icon is chosen by matching the category name against five fixed names.
 */
package com.quavenor.lockscreen.activity;

import android.os.Bundle;

import com.quavenor.lockscreen.R;
import com.quavenor.lockscreen.adapter.ViewPagerAdapter;
import com.quavenor.lockscreen.data.Api;
import com.quavenor.lockscreen.fragment.WaterFallFragment;
import com.quavenor.lockscreen.other.Constants;

public class ClassifyActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without a "cid" extra the id is -1, and that value still goes into both URIs.
		long cid = getIntent().getLongExtra("cid", -1);
		String name = getIntent().getStringExtra("INTENT_CAT_NAME");

		ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());

		// Each tab gets its own Bundle, since both use the same key and would otherwise share one
		// URI.
		Bundle arguments = new Bundle();
		arguments.putString("KEY_DATA_URI", Api.getCatLatestUri(cid, Constants.data_water_flow_start_page_no, Constants.data_water_flow_page_size));
		adapter.addPager(" \u6700\u65b0 ", WaterFallFragment.class, arguments);

		arguments = new Bundle();
		arguments.putString("KEY_DATA_URI", Api.getCatHottestUri(cid, Constants.data_water_flow_start_page_no, Constants.data_water_flow_page_size));
		adapter.addPager(" \u6700\u70ed ", WaterFallFragment.class, arguments);

		initViewPager(adapter);

        // It stays 0 when the name matches none of the five names, and is passed on as 0.
        int displayAtApResource = 0;
        if (name.equals("\u4eba\u7269")) {
        	displayAtApResource = R.drawable.actionbar_renwu;
        } else if (name.equals("\u673a\u4f53")) {
        	displayAtApResource = R.drawable.actionbar_jiti;
        } else if (name.equals("\u798f\u5229")) {
        	displayAtApResource = R.drawable.actionbar_fuli;
        } else if (name.equals("\u6e38\u620f")) {
        	displayAtApResource = R.drawable.actionbar_youxi;
        } else if (name.equals("\u539f\u753b")) {
        	displayAtApResource = R.drawable.actionbar_yuanhua;
        }
        setActionBarTitle(name, displayAtApResource, false);
	}

}
