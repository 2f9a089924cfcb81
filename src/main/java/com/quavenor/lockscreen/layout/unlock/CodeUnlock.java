/*
 * Builds a four-digit PIN lock screen: a three-column keypad along the bottom and, above it, four
 * masked slots that fill left to right as keys are tapped. Each tap stores its digit in code1 to
 * code4 and shows an asterisk. A text change on the fourth slot compares the entered digits with
 * the code saved in default preferences, which defaults to 0000. A match finishes the hosting
 * LockScreenActivity; a mismatch shows a toast and clears all slots.
 */
package com.quavenor.lockscreen.layout.unlock;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quavenor.lockscreen.R;
import com.quavenor.lockscreen.activity.LockScreenActivity;
import com.quavenor.lockscreen.layout.LockScreenLayout;
import com.quavenor.lockscreen.layout.widget.CodeGridView;
import com.quavenor.lockscreen.util.PrefsUtil;

public class CodeUnlock extends LockScreenLayout {
	public static final String TAG = "CodeUnlock";
	/**
	 * The keypad takes this id so the code display can be placed ABOVE it.
	 */
	private static final int ID_LS_GRID_VIEW = 1305231132;
	private TextView numText1, numText2, numText3, numText4;
	/**
	 * Each holds one entered digit; clearCodeText sets them to 10, a value no key produces.
	 */
	private int code1, code2, code3, code4;
	Context mContext;

	public CodeUnlock(Context context) {
		super(context);
		mContext = context;
		init();
	};

	private void init() {
		// The keypad is built first so its id exists when initDisplayCode places the slots above
		// it, and the watcher is added last because it needs numText4.
		initNumGrid();
		initDisplayCode();
		addTextChangeLsn();
	}

	private void addTextChangeLsn() {
		// Only the fourth slot is watched, because numText4 is filled only after the first three
		// slots hold a digit.
		numText4.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String code = PrefsUtil.getDefPrefs(mContext).getString(
						"PREF_SETTING_CODE_LOCKSCREEN_ID", "0000");
				String inputCode = getInputCode();
				// Finishing requires mContext to be a LockScreenActivity, otherwise the cast
				// throws.
				if (inputCode.equals(code)) {
					((LockScreenActivity) mContext).finish();
				} else {
					// clearCodeText empties numText4, which fires this watcher again; the empty
					// text skips the toast and the second clear, so clearing does not repeat
					// itself.
					if (!s.toString().equals("")) {
						Toast.makeText(mContext, "密码输入错误", Toast.LENGTH_SHORT).show();
						clearCodeText();
					}
				}
			}
		});
	}

	private void initNumGrid() {
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(int4scalX(-2), 0, int4scalX(-2), int4scalX(-2));
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		CodeGridView numGrid = new CodeGridView(mContext);
		numGrid.setId(ID_LS_GRID_VIEW);
		numGrid.setAdapter(LSNumAdapter);
		// Three columns over twelve cells give four rows: 1-3, 4-6, 7-9, then blank, 0 and clear.
		numGrid.setNumColumns(3);
		numGrid.setLayoutParams(lp);
		numGrid.setSelector(R.drawable.transparent);
		addView(numGrid);
	}

	private void initDisplayCode() {
		RelativeLayout.LayoutParams LayoutLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, int4scalX(150));
		LayoutLP.addRule(RelativeLayout.ABOVE, ID_LS_GRID_VIEW);
		LinearLayout layout = new LinearLayout(mContext);
		layout.setLayoutParams(LayoutLP);
		layout.setGravity(Gravity.CENTER);
		layout.setBackgroundResource(R.drawable.ls_code_text_bg_bg);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(int4scalX(93), int4scalX(80));
		lp.setMargins(int4scalX(7), 0, int4scalX(7), 0);
		numText1 = new TextView(mContext);
		numText2 = new TextView(mContext);
		numText3 = new TextView(mContext);
		numText4 = new TextView(mContext);
		numText1.setGravity(Gravity.CENTER);
		numText2.setGravity(Gravity.CENTER);
		numText3.setGravity(Gravity.CENTER);
		numText4.setGravity(Gravity.CENTER);
		numText1.setLayoutParams(lp);
		numText2.setLayoutParams(lp);
		numText3.setLayoutParams(lp);
		numText4.setLayoutParams(lp);
		numText1.setBackgroundResource(R.drawable.ls_code_text_bg);
		numText2.setBackgroundResource(R.drawable.ls_code_text_bg);
		numText3.setBackgroundResource(R.drawable.ls_code_text_bg);
		numText4.setBackgroundResource(R.drawable.ls_code_text_bg);
		numText1.setTextColor(Color.WHITE);
		numText2.setTextColor(Color.WHITE);
		numText3.setTextColor(Color.WHITE);
		numText4.setTextColor(Color.WHITE);
		numText1.setTextSize(int4density(42));
		numText2.setTextSize(int4density(42));
		numText3.setTextSize(int4density(42));
		numText4.setTextSize(int4density(42));
		layout.addView(numText1);
		layout.addView(numText2);
		layout.addView(numText3);
		layout.addView(numText4);
		addView(layout);

	}
	
	public void clearCodeText() {
		// After clearing, getInputCode returns "10101010", which cannot match a four-digit code.
		code1 = code2 = code3 = code4 = 10;
		numText1.setText("");
		numText2.setText("");
		numText3.setText("");
		numText4.setText("");
	}

	private BaseAdapter LSNumAdapter = new BaseAdapter() {

		public View getView(int position, View convertView, ViewGroup parent) {

			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(int4scalX(161), int4scalX(70));

			Button numBtn = new Button(mContext);
			numBtn.setTextColor(Color.WHITE);
			numBtn.setTextSize(int4density(26));
			numBtn.setLayoutParams(lp);
			numBtn.setBackgroundResource(R.drawable.selector_ls_code_layout_btn);
			// Positions 0 to 8 carry digits 1 to 9, position 10 carries 0, and position 9 is a
			// blank key with no click listener.
			if (position == 0) {
				bindBtnOnClickLsn(numBtn, "1");
			} else if (position == 1) {
				bindBtnOnClickLsn(numBtn, "2");
			} else if (position == 2) {
				bindBtnOnClickLsn(numBtn, "3");
			} else if (position == 3) {
				bindBtnOnClickLsn(numBtn, "4");
			} else if (position == 4) {
				bindBtnOnClickLsn(numBtn, "5");
			} else if (position == 5) {
				bindBtnOnClickLsn(numBtn, "6");
			} else if (position == 6) {
				bindBtnOnClickLsn(numBtn, "7");
			} else if (position == 7) {
				bindBtnOnClickLsn(numBtn, "8");
			} else if (position == 8) {
				bindBtnOnClickLsn(numBtn, "9");
			} else if (position == 9) {
				numBtn.setText("");
			} else if (position == 10) {
				bindBtnOnClickLsn(numBtn, "0");
			} else if (position == 11) {
				numBtn.setText("清空");
				numBtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						clearCodeText();
					}
				});
			}
			return numBtn;
		}

		public long getItemId(int position) {
			return 0;
		}

		public Object getItem(int position) {
			return null;
		}

		public int getCount() {
			// Fixed at twelve cells; getItem and getItemId are not used to build the keys.
			return 12;
		}
	};
	
	/**
	 * 绑定按钮的点击事件，并设置按钮的数字
	 * @param view
	 * @param num
	 */
	private void bindBtnOnClickLsn(TextView view, final String num) {
		view.setText(num);
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Fills the first slot with empty text; once the first three are filled, each
				// later tap writes the fourth slot, which triggers the check.
				if (numText1.getText().equals("")) {
					code1 = Integer.valueOf(num);
					numText1.setText("*");
				} else if (numText2.getText().equals("")) {
					code2 = Integer.valueOf(num);
					numText2.setText("*");
				} else if (numText3.getText().equals("")) {
					code3 = Integer.valueOf(num);
					numText3.setText("*");
				} else {
					code4 = Integer.valueOf(num);
					numText4.setText("*");
				}
			}
		});
	}
	
	public String getInputCode() {
		StringBuffer sb = new StringBuffer();
		// Digits are joined in slot order, so codes 1, 2, 3, 4 give "1234", matched against the
		// saved string.
		return sb.append(code1).append(code2).append(code3).append(code4).toString();
	}

	@Override
	public void showUnreadMsgBtn() {
	}

	@Override
	public void showMissCallBtn() {
	}
}
