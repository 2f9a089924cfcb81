/*
 * Builds a vertical side menu whose first row is a title entry (icon plus text) and whose later
 * rows are added by callers through addMenu, each row followed by a divider drawn by addLine. The
 * title text decides the title's behaviour: while it reads "登录" a tap opens LoginActivity, and
 * after setTopText changes it the tap does nothing. setTopImage swaps the title icon for a bitmap
 * fetched through the app-wide loader. Rows appear in the order addMenu is called, below the title
 * and its divider.
 */
package com.quavenor.lockscreen.layout.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavenor.lockscreen.LSApp;
import com.quavenor.lockscreen.R;
import com.quavenor.lockscreen.activity.LoginActivity;
import com.quavenor.lockscreen.layout.LSLinearLayout;
import com.quavenor.lockscreen.util.ImageUtil;
import com.downjoy.android.base.bitmap.BitmapContainer;
import com.downjoy.android.base.bitmap.BitmapLoadedCallback;
import com.downjoy.android.base.bitmap.BitmapLoader;

/**
 * 侧边栏
 */
public class LeftMenu extends LSLinearLayout{
	/**
	 * Kept for building child views and for starting LoginActivity from the title click handler.
	 */
	private Context mContext;
	
	/**
	 * The title row and its two children are fields so that setTopText and setTopImage can reach
	 * them after construction.
	 */
	private LinearLayout titleLayout;
	private TextView topText;
	private ImageView topIcon;
	public LeftMenu(Context context) {
		super(context);
		mContext = context;
		
		// Runs before setOrientation, which is still fine because a LinearLayout applies its
		// orientation at measure time, not when children are added.
		initTitle();
		
		setOrientation(VERTICAL);
		setBackgroundColor(getResources().getColor(R.color.left_menu_bg));
	}
	private void initTitle(){
		LinearLayout.LayoutParams titleLayoutLP = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LSApp.int4scalX(70));
		titleLayout = new LinearLayout(mContext);
		titleLayout.setLayoutParams(titleLayoutLP);
		titleLayout.setGravity(Gravity.CENTER_VERTICAL);
		titleLayout.setPadding(int4scalX(30), 0, 0, 0);
		titleLayout.setClickable(true);
		titleLayout.setOrientation(HORIZONTAL);
		titleLayout.setBackgroundResource(R.drawable.selector_left_menu_list);
		
		LinearLayout.LayoutParams iconLP = new LinearLayout.LayoutParams(LSApp.int4scalX(45), LSApp.int4scalX(46));
		topIcon = new ImageView(mContext);
		topIcon.setLayoutParams(iconLP);
		topIcon.setBackgroundResource(R.drawable.left_menu_login);
		
		LinearLayout.LayoutParams textLP = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		topText = new TextView(mContext);
		topText.setLayoutParams(textLP);
		topText.setText("登录");
		topText.setGravity(Gravity.CENTER);
		topText.setPadding(int4scalX(10), 0, 0, 0);
		topText.setTextColor(Color.WHITE);
		
		// The listener compares the live text each time, so the title only acts as a login button
		// while setTopText has not replaced "登录".
		titleLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(topText.getText().toString().equals("登录")){
					Intent intent = new Intent();
					intent.setClass(mContext, LoginActivity.class);
					mContext.startActivity(intent);
				}
			}
		});
		titleLayout.addView(topIcon);
		titleLayout.addView(topText);
		// The title and its divider are added in the constructor, so they always sit above every
		// row later added by addMenu.
		addView(titleLayout);
		addLine();
	}
	/**
	 * Appends one clickable row (icon, then label) plus a divider at the bottom of the menu;
	 * calling it twice with the same arguments simply adds two identical rows.
	 */
	public void addMenu(int iconId,String title,OnClickListener clickLsn){
		
		LinearLayout.LayoutParams menuLayoutLP = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LSApp.int4scalX(64));
		LinearLayout menuLayout = new LinearLayout(mContext);
		menuLayout.setLayoutParams(menuLayoutLP);
		menuLayout.setGravity(Gravity.CENTER_VERTICAL);
		menuLayout.setBackgroundResource(R.drawable.selector_left_menu_list);
		menuLayout.setPadding(int4scalX(30), 0, 0, 0);
		menuLayout.setClickable(true);
		menuLayout.setOrientation(HORIZONTAL);
		// The caller's listener goes on the whole row layout, so taps on the icon or the label
		// also trigger it.
		menuLayout.setOnClickListener(clickLsn);
		LinearLayout.LayoutParams iconLP = new LinearLayout.LayoutParams(LSApp.int4scalX(32), LSApp.int4scalX(32));
		ImageView icon = new ImageView(mContext);
		icon.setLayoutParams(iconLP);
		icon.setBackgroundResource(iconId);
		
		LinearLayout.LayoutParams textLP = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		TextView text = new TextView(mContext);
		text.setLayoutParams(textLP);
		text.setText(title);
		text.setGravity(Gravity.CENTER);
		text.setPadding(int4scalX(10), 0, 0, 0);
		text.setTextColor(getResources().getColor(R.color.left_menu_text_white));
		menuLayout.addView(icon);
		menuLayout.addView(text);
		addView(menuLayout);
		addLine();
	}
	/**
	 * Adds a full-width divider image; every row, title included, gets one right after it, so the
	 * menu ends with a divider.
	 */
	private void addLine(){
		LinearLayout.LayoutParams lineLP = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LSApp.int4scalX(2));
		ImageView line = new ImageView(mContext);
		line.setLayoutParams(lineLP);
		line.setBackgroundResource(R.drawable.left_menu_list_divider);
		addView(line);
	}
	/**
	 * Changing the text away from "登录" also turns off the title's login navigation, since the
	 * click handler tests this exact string.
	 */
	public void setTopText(String text) {
		topText.setText(text);
	}
	/**
	 * Requests the bitmap for the given URI and shows it in the title icon, passed through
	 * ImageUtil.toRoundCorner with 25, whether it comes back at once or later through the
	 * callback.
	 */
	public void setTopImage(String profileImageUri) {
		BitmapLoader bitmapLoader = LSApp.getInstance().getBitmapLoader();

        // The callback covers a bitmap that arrives later; its null check skips responses that
        // carry no bitmap.
        BitmapContainer newContainer = bitmapLoader.get(profileImageUri, null,
                new BitmapLoadedCallback(bitmapLoader, profileImageUri, profileImageUri, null) {
                    @Override
                    public void onResponse(BitmapContainer bitmapContainer) {
                    	Bitmap bmp = bitmapContainer.getBitmap();
                        if (bmp != null) {
                        	topIcon.setImageBitmap(ImageUtil.toRoundCorner(bmp, 25));
                        }
                    }
                });
        // The returned container may already hold a bitmap, so it is applied right away here as
        // well, and the callback only matters when it does not.
        Bitmap bm = newContainer.getBitmap();
        if (bm != null) {
        	topIcon.setImageBitmap(ImageUtil.toRoundCorner(bm, 25));
        }
	}
}
