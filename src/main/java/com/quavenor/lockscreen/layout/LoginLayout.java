/*
 * Builds a white vertical panel, centred horizontally, that holds a prompt text and then two image
 * buttons for Sina and QQ login. Each image is int4scalX(440) wide with a scaled top padding of
 * 20. Callers attach the click behaviour through the two setters after construction.
 */
package com.quavenor.lockscreen.layout;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavenor.lockscreen.R;

public class LoginLayout extends LSLinearLayout{

	private ImageView sinaLogin;
	private ImageView qqLogin;
	private Context mContext;
	public LoginLayout(Context context) {
		super(context);
		mContext = context;
		setBackgroundColor(Color.WHITE);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		setPadding(0,int4scalX(20),0,0);
		initLogginLayout();
	}
	
	private void initLogginLayout() {
		TextView tv = new TextView(mContext);
		tv.setText("请选择账号登陆方式");
		tv.setTextColor(Color.BLACK);
		// int4density gives sp, which setTextSize takes.
		tv.setTextSize(int4density(22));
		tv.setGravity(Gravity.CENTER);
		addView(tv);
		
		// Both images share this width, so they line up under the centred prompt; their height
		// follows the drawable.
		LinearLayout.LayoutParams notLogigedlayoutLP =  new LinearLayout.LayoutParams(
				int4scalX(440), LayoutParams.WRAP_CONTENT);
		sinaLogin = new ImageView(mContext);
		sinaLogin.setLayoutParams(notLogigedlayoutLP);
		sinaLogin.setImageResource(R.drawable.login_sina);
		sinaLogin.setPadding(0, int4scalX(20), 0, 0);
		addView(sinaLogin);
		LinearLayout.LayoutParams qqLoginLP =  new LinearLayout.LayoutParams(
				int4scalX(440), LayoutParams.WRAP_CONTENT);
		qqLogin = new ImageView(mContext);
		qqLogin.setImageResource(R.drawable.login_qq);
		qqLogin.setLayoutParams(qqLoginLP);
		qqLogin.setPadding(0, int4scalX(20), 0, 0);
		addView(qqLogin);
	}
	
	/**
	 * The image views respond to taps as buttons only once a listener is set here.
	 */
	public void setSinaLoginButtonOnClickLsn(View.OnClickListener lsn) {
		sinaLogin.setOnClickListener(lsn);
	}
	
	public void setQQLoginButtonOnClickLsn(View.OnClickListener lsn) {
		qqLogin.setOnClickListener(lsn);
	}
}
