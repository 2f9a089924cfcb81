/*
 * Lays out a search field that fills the row up to a fixed-size button at the right edge, both
 * centered vertically. The field shows the hint "输入关键字" in blue.
 */
package com.quavenor.lockscreen.layout.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.quavenor.lockscreen.R;
import com.quavenor.lockscreen.layout.LSRelativeLayout;

public class SearchItem extends LSRelativeLayout{
	
	private Context mContext;
	private EditText searchEdit;
	private static final int ID_SEARCH_BTN = 1305141602;
	
	public SearchItem(Context context) {
		super(context);
		mContext = context;
		initialize();
	}

	private void initialize(){
		initSearchEdit();
		initSearchBtn();
	}
	
	private void initSearchBtn(){
		// Fixed 50 by 45 size so the field, at the same height of 45, lines up with the button.
		LayoutParams lp = new LayoutParams(int4scalX(50), int4scalX(45));
		lp.addRule(ALIGN_PARENT_RIGHT);
		lp.addRule(CENTER_VERTICAL);
		Button searchBtn = new Button(mContext);
		searchBtn.setLayoutParams(lp);
		searchBtn.setId(ID_SEARCH_BTN);
		searchBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(searchEdit.getText().toString().equals("")){
					
				}else{
					
				}
			}
		});
		addView(searchBtn);
	}
	private void initSearchEdit(){
		LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, int4scalX(45));
		// RelativeLayout resolves LEFT_OF by id at layout time, so the field can be added before
		// the button and still stop at its left edge.
		lp.addRule(LEFT_OF,ID_SEARCH_BTN);
		lp.addRule(CENTER_VERTICAL);
		searchEdit = new EditText(mContext);
		searchEdit.setLayoutParams(lp);
		searchEdit.setHint("输入关键字");
		searchEdit.setHintTextColor(getResources().getColor(R.color.search_item_hint_blue));
		addView(searchEdit);
	}
}
