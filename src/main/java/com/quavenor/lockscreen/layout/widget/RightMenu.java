/*
 * A red ScrollView holding an empty vertical LinearLayout with 20 pixels of side padding, built in
 * init right after construction.
 */
package com.quavenor.lockscreen.layout.widget;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class RightMenu extends ScrollView{
	protected float density, scalX;
	private LinearLayout linearLayout;
	private Context context;
	public RightMenu(Context context) {
		super(context);
		this.context = context;
		setBackgroundColor(Color.RED);
		init();
	}
	private void init(){
		linearLayout = new LinearLayout(context);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		// Raw pixel padding, not passed through int4scalX.
		linearLayout.setPadding(20,0,20,0);
		addView(linearLayout);
	}
}
