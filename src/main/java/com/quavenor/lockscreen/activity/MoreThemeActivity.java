/*
 * Shows the theme list in a grid with its action-bar title and opens ThemeActivity on any item
 * click.
 */
package com.quavenor.lockscreen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.quavenor.lockscreen.R;
import com.quavenor.lockscreen.adapter.MoreThemeAdapter;
import com.quavenor.lockscreen.layout.MoreThemeLayout;

public class MoreThemeActivity extends BaseActivity {

	private MoreThemeLayout mMoreThemeLayout;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		mMoreThemeLayout = new MoreThemeLayout(this);
		MoreThemeAdapter adapter = new MoreThemeAdapter(this);
		mMoreThemeLayout.setLSGridViewAdapter(adapter);
		mMoreThemeLayout.setGridViewOnItemClckLsn(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The click position and id are not passed on, so every item opens the same
				// ThemeActivity.
				Intent intent = new Intent();
				intent.setClass(MoreThemeActivity.this, ThemeActivity.class);
				startActivity(intent);
			}
		});

		setContentView(mMoreThemeLayout);
		
		super.setActionBarTitle("主题列表", R.drawable.actionbar_more_theme);
	}
	
}
