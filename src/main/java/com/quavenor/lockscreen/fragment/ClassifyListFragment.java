/*
 * Shows a list of categories and opens a category page when a row is tapped. The data URI comes
 * from the fragment arguments, and a ResourceList loads from it into a ClassifyListAdapter. That
 * adapter backs the ClassifyListLayout's list view. On a tap, the adapter supplies the row's cid
 * and the row view supplies its name, and both go to ClassifyActivity.
 */
package com.quavenor.lockscreen.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.quavenor.lockscreen.activity.ClassifyActivity;
import com.quavenor.lockscreen.adapter.ClassifyListAdapter;
import com.quavenor.lockscreen.data.ResourceList;
import com.quavenor.lockscreen.layout.ClassifyListLayout;
import com.quavenor.lockscreen.layout.widget.ClassifyListItem;
import com.quavenor.lockscreen.util.LOG;

/**
 * <br>Description: 分类列表页面
 */
public class ClassifyListFragment extends Fragment {
	private static final String TAG = "ClassifyListFragment";
	
	@Override
	public void onResume() {
		super.onResume();
		LOG.zz(TAG, "onResume", "i");
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LOG.zz(TAG, "onCreateView", "i");
		// The fragment must be created with arguments holding "KEY_DATA_URI", because
		// getArguments() would otherwise be null and this line would throw.
		String categoryUri = getArguments().getString("KEY_DATA_URI");
		// Declared final so the click listener below can reach it, to look up the cid by position.
		final ClassifyListAdapter adapter = new ClassifyListAdapter(getActivity());
		// The same adapter instance is given to the loader and to the list view, so loaded data
		// reaches the list through it.
		ResourceList data = new ResourceList(categoryUri, adapter);
		data.load();
		ClassifyListLayout listLayout = new ClassifyListLayout(getActivity());
		listLayout.setListItemOnClickLsn(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// This cast assumes that every row view the adapter hands out is a
				// ClassifyListItem.
				String classifyName = ((ClassifyListItem)view).getClassifyName();
				Intent intent = new Intent();
				intent.putExtra("cid", adapter.getCidWithPosition(position));
				intent.putExtra("INTENT_CAT_NAME", classifyName);
				intent.setClass(getActivity(), ClassifyActivity.class);
				getActivity().startActivity(intent);
			}
		});
		listLayout.setListViewAdapter(adapter);
		return listLayout;
	}
}
