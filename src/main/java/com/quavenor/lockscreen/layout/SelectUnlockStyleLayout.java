/*
 * Lets the user pick an unlock style from two grids inside one scrolling RelativeLayout: the first
 * grid offers three styles and the second offers two password styles. Each adapter gives every
 * cell a style tag and records the cell in unlockLayoutMap. A cell shows its selection mark when
 * its tag equals the stored PREF_SELECTED_UNLOCK_LAYOUT_TAG, which defaults to DistanceUnlock. A
 * click hides the previously marked cell's mark, stores the clicked tag, shows the new mark and
 * calls UserDataHelper with switchicon. Clicks in the second grid take effect only once
 * PREF_HAS_INTIALIZE_PASSWORD is true; before that they open ModifyPasswordActivity instead.
 */
package com.quavenor.lockscreen.layout;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quavenor.lockscreen.R;
import com.quavenor.lockscreen.activity.ModifyPasswordActivity;
import com.quavenor.lockscreen.layout.widget.SelectUnlockStyleItem;
import com.quavenor.lockscreen.util.PrefsUtil;
import com.quavenor.lockscreen.util.ToastUtil;
import com.quavenor.lockscreen.util.UserDataHelper;

import java.util.HashMap;
import java.util.Map;

public class SelectUnlockStyleLayout extends LSLinearLayout {

	private Context mContext;
	private RelativeLayout mLayout;
	/**
	 * Three consecutive ids counting down from one base value. They exist so the BELOW rules
	 * inside mLayout can refer to the headings and the first grid.
	 */
	private static final int ID_COMMON_TEXT = 1309061111;
	private static final int ID_PASSWORD_TEXT = ID_COMMON_TEXT - 1;
	private static final int ID_PASSWORD_GRID_VIEW = ID_PASSWORD_TEXT - 1;
	private static final String TAG = "SelectUnlockStyleLayout";
	private GridView comGridView;
	private GridView pasGridView;
	/**
	 * Maps each style tag to the cell most recently bound for it, and a rebind overwrites the
	 * entry. The click handlers look up the stored tag here, so they rely on that tag's cell
	 * having been bound already.
	 */
	private Map<String, SelectUnlockStyleItem> unlockLayoutMap = new HashMap<String, SelectUnlockStyleItem>();

	public SelectUnlockStyleLayout(Context context) {
		super(context);
		mContext = context;
		setOrientation(VERTICAL);
		setBackgroundColor(Color.WHITE);
		init();
	}

	/**
	 * The resulting vertical chain is the first heading, then a divider and the first grid both
	 * below it, then the second heading below the first grid, then a divider and the second grid
	 * below that heading.
	 */
	private void init() {
		initRelativeLayout();
		initPasswordText();
		initOneLine();
		initcomGridView();

		initCommonText();
		initTwoLine();
		initPasGirdView();

	}

	private void initRelativeLayout() {
		LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// The ScrollView lets both grids scroll as one page. Its child gets FrameLayout params
		// because ScrollView is a FrameLayout.
		ScrollView sv = new ScrollView(mContext);
		sv.setLayoutParams(lps);
		addView(sv);

		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mLayout = new RelativeLayout(mContext);
		mLayout.setLayoutParams(lp);
		sv.addView(mLayout);
	}

	private void initPasswordText() {
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.topMargin = int4scalX(20);
		lp.leftMargin = int4scalX(30);
		TextView passwordText = new TextView(mContext);
		passwordText.setLayoutParams(lp);
		passwordText.setText("普通锁屏");
		passwordText.setId(ID_PASSWORD_TEXT);
		passwordText.setTextColor(Color.BLACK);
		mLayout.addView(passwordText);
	}

	private void initOneLine() {
		// A divider one scaled unit tall that shares the heading anchor with the grid; the grid's
		// top margin of 20 clears the divider's margin of 8 plus its height.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				int4scalX(1));
		lp.addRule(RelativeLayout.BELOW, ID_PASSWORD_TEXT);
		lp.topMargin = int4scalX(8);
		ImageView oneLine = new ImageView(mContext);
		oneLine.setBackgroundColor(getResources().getColor(R.color.bgstor_btn_green_1));
		oneLine.setLayoutParams(lp);
		mLayout.addView(oneLine);
	}

	private void initcomGridView() {
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.BELOW, ID_PASSWORD_TEXT);
		lp.setMargins(int4scalX(10), int4scalX(20), int4scalX(10), 0);
		comGridView = new GridView(mContext);
		comGridView.setSelector(R.drawable.transparent);
		comGridView.setId(ID_PASSWORD_GRID_VIEW);
		comGridView.setNumColumns(3);
		comGridView.setLayoutParams(lp);
		comGridView.setHorizontalSpacing(int4scalX(10));
		comGridView.setVerticalSpacing(int4scalX(10));
		comGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Worked case: the stored tag is DistanceUnlock and the third cell is tapped. The
				// DistanceUnlock cell loses its mark, the stored tag becomes IphoneUnlock, and the
				// tapped cell shows its mark.
				String tag = PrefsUtil.getDefPrefs(mContext).getString(
						"PREF_SELECTED_UNLOCK_LAYOUT_TAG", "DistanceUnlock");
				// Hides the mark on the cell stored for the previous tag, then on the first child
				// currently attached to this grid, before the new choice is saved.
				unlockLayoutMap.get(tag)
						.setSelectedBtnVisibility(View.GONE);

				((SelectUnlockStyleItem) ((GridView) parent).getChildAt(0))
						.setSelectedBtnVisibility(View.GONE);
				((SelectUnlockStyleItem) comGridView.getChildAt(0))
						.setSelectedBtnVisibility(View.GONE);

				// commit writes the preference synchronously, so any later bind already sees the
				// new tag.
				PrefsUtil.getDefPrefs(mContext).edit()
						.putString("PREF_SELECTED_UNLOCK_LAYOUT_TAG",
								(String) ((SelectUnlockStyleItem) view).getTag())
						.commit();
				((SelectUnlockStyleItem) view).setSelectedBtnVisibility(VISIBLE);
				// Runs on every accepted click, including a tap on the cell that was already
				// selected.
				UserDataHelper.changeUserCreditWithSigns(mContext, "switchicon");
			}
		});
		comGridView.setAdapter(CommonViewAdapter);
		mLayout.addView(comGridView);
	}

	private void initCommonText() {
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.BELOW, ID_PASSWORD_GRID_VIEW);
		lp.topMargin = int4scalX(35);
		lp.leftMargin = int4scalX(30);
		TextView common = new TextView(mContext);
		common.setLayoutParams(lp);
		common.setId(ID_COMMON_TEXT);
		common.setText("密码锁屏");
		common.setTextColor(Color.BLACK);
		mLayout.addView(common);
	}

	private void initTwoLine() {
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				int4scalX(1));
		lp.addRule(RelativeLayout.BELOW, ID_COMMON_TEXT);
		lp.topMargin = int4scalX(10);
		ImageView oneLine = new ImageView(mContext);
		oneLine.setBackgroundColor(getResources().getColor(R.color.bgstor_btn_green_1));
		oneLine.setLayoutParams(lp);
		mLayout.addView(oneLine);
	}

	private void initPasGirdView() {
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.BELOW, ID_COMMON_TEXT);
		lp.setMargins(int4scalX(10), int4scalX(25), int4scalX(10), 0);
		pasGridView = new GridView(mContext);
		pasGridView.setSelector(R.drawable.transparent);
		pasGridView.setNumColumns(3);
		pasGridView.setLayoutParams(lp);
		pasGridView.setAdapter(PasswordViewAdapter);
		pasGridView.setHorizontalSpacing(int4scalX(10));
		pasGridView.setVerticalSpacing(int4scalX(10));
		pasGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				boolean hasIntialilzePassword = PrefsUtil.getDefPrefs(mContext)
						.getBoolean("PREF_HAS_INTIALIZE_PASSWORD", false);

				// Without an initial password, the selection and the stored tag stay unchanged and
				// the user is sent to set a password first.
				if (!hasIntialilzePassword) {
					ToastUtil.getInstance(mContext).makeText("请设置初始密码");
					Intent intent = new Intent();
					intent.setClass(mContext,
							ModifyPasswordActivity.class);
					// Started from the layout's Context; the click does nothing else, so selecting
					// the cell takes a later tap.
					mContext.startActivity(intent);
				} else {
					// The same steps as the first grid's handler, applied to the password grid.
					String tag = PrefsUtil.getDefPrefs(mContext).getString(
							"PREF_SELECTED_UNLOCK_LAYOUT_TAG", "DistanceUnlock");
					unlockLayoutMap.get(tag)
							.setSelectedBtnVisibility(View.GONE);

					((SelectUnlockStyleItem) ((GridView) parent).getChildAt(0))
							.setSelectedBtnVisibility(View.GONE);
					((SelectUnlockStyleItem) pasGridView.getChildAt(0))
							.setSelectedBtnVisibility(View.GONE);

					PrefsUtil
							.getDefPrefs(mContext)
							.edit()
							.putString(
									"PREF_SELECTED_UNLOCK_LAYOUT_TAG",
									(String) ((SelectUnlockStyleItem) view)
											.getTag()).commit();
					((SelectUnlockStyleItem) view)
							.setSelectedBtnVisibility(VISIBLE);
					 UserDataHelper.changeUserCreditWithSigns(mContext, "switchicon");
				}

			}
		});
		mLayout.addView(pasGridView);
	}

	private BaseAdapter CommonViewAdapter = new BaseAdapter() {

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SelectUnlockStyleItem item;
			// This grid only ever holds cells made by this adapter, so the cast of a recycled view
			// holds.
			if (null == convertView) {
				item = new SelectUnlockStyleItem(mContext);
			} else {
				// A recycled item's mark from an earlier bind is set again below.
				item = (SelectUnlockStyleItem) convertView;
			}

			// A fixed cell size of 147 by 244 in scaled units.
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(int4scalX(147), int4scalX(244));
			item.setLayoutParams(lp);

			String TAG = "";
			// The cases cover exactly the positions below getCount, so each bound cell gets a
			// background and a named tag.
			switch (position) {
			case 0:
				item.setBackgroundResource(R.drawable.select_unlock_vertical_slide);
				TAG = "VerticalSlideUnlock";
				break;
			case 1:
				item.setBackgroundResource(R.drawable.select_unlock_distance);
				TAG = "DistanceUnlock";
				break;
			case 2:
				item.setBackgroundResource(R.drawable.select_unlock_iphone_slide);
				TAG = "IphoneUnlock";
				break;
			}
			item.setTag(TAG);
			// Registered on every bind, so unlockLayoutMap tracks the cell currently showing this
			// style.
			unlockLayoutMap.put(TAG, item);

			String tag = PrefsUtil.getDefPrefs(mContext).getString(
					"PREF_SELECTED_UNLOCK_LAYOUT_TAG", "DistanceUnlock");

			// Only the cell whose tag matches the stored one shows its mark; every other cell has
			// its mark hidden.
			if (TAG.equals(tag)) {
				item.setSelectedBtnVisibility(View.VISIBLE);
			} else {
				item.setSelectedBtnVisibility(View.GONE);
			}

			return item;
		}

		@Override
		public long getItemId(int position) {
			// Item and id are both just the position; nothing reads a separate data set.
			return position;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public int getCount() {
			// Must stay equal to the number of switch cases in getView.
			return 3;
		}
	};

	private BaseAdapter PasswordViewAdapter = new BaseAdapter() {

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SelectUnlockStyleItem item;
			// The same binding steps as CommonViewAdapter, applied to the two password styles.
			if (null == convertView) {
				item = new SelectUnlockStyleItem(mContext);
			} else {
				item = (SelectUnlockStyleItem) convertView;
			}

			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(int4scalX(147), int4scalX(244));
			item.setLayoutParams(lp);
			String TAG = "";
			switch (position) {

			case 0:
				item.setBackgroundResource(R.drawable.select_unlock_meizu_code);
				TAG = "MeizuCodeUnlock";
				break;
			case 1:
				item.setBackgroundResource(R.drawable.select_unlock_iphone_code);
				TAG = "CodeUnlock";
				break;
			}
			item.setTag(TAG);
			unlockLayoutMap.put(TAG, item);

			String tag = PrefsUtil.getDefPrefs(mContext).getString(
					"PREF_SELECTED_UNLOCK_LAYOUT_TAG", "DistanceUnlock");

			if (TAG.equals(tag)) {
				item.setSelectedBtnVisibility(View.VISIBLE);
			} else {
				item.setSelectedBtnVisibility(View.GONE);
			}

			return item;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public int getCount() {
			// Two cells, matching the two switch cases.
			return 2;
		}
	};

}
