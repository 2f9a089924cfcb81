/*
 * Builds a scrolling user-profile screen entirely in code. The constructor puts one vertical
 * LinearLayout inside the ScrollView, and init stacks five sections into it from top to bottom: an
 * avatar header, a nickname row with a gender icon, a block of labelled user values, a divider and
 * a pay area. Views that show user data are kept in fields so the public setters can fill them in
 * after construction. Pixel sizes pass through int4scalX and text sizes through int4density, and
 * both delegate to LSApp. setProfileImage fetches the avatar through the app's BitmapLoader and
 * shows it with rounded corners.
 */
package com.quavenor.lockscreen.layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quavenor.lockscreen.LSApp;
import com.quavenor.lockscreen.R;
import com.quavenor.lockscreen.util.ImageUtil;
import com.downjoy.android.base.bitmap.BitmapContainer;
import com.downjoy.android.base.bitmap.BitmapLoadedCallback;
import com.downjoy.android.base.bitmap.BitmapLoader;

/**
 * 个人中心
 */
public class UserCenterLayout extends ScrollView
{
	
	private static final String TAG = "UserCenterLayout";
	
	/**
	 * The only direct child of the ScrollView; every section built by init is added to it in call
	 * order.
	 */
	private LinearLayout layout;
	private Context mContext;
	
	// 头像
	private ImageView mProfileImage;
	// 昵称
	private TextView mNickName;
	// 性别
	private ImageView mGender;
	// 等级图片
	private LinearLayout mLvImageLayout;
	// 经验值
	private ProgressBar mExperienceProgress;
	// 节操碎片
	private TextView mCredits;
	// 节操排名
	private TextView mRanking;
	
	/**
	 * View IDs used only as anchors for RelativeLayout rules; each must differ from the others
	 * that share the same parent, or RIGHT_OF, BELOW and ALIGN_BOTTOM would resolve to the wrong
	 * sibling.
	 */
	private static final int ID_NICKNAME = 1311011125;
	private static final int ID_LV_STRING = 1311011126;
	private static final int ID_EXPERIENCE = 1311011127;
	private static final int ID_CREDITS = 1311011128;
	private static final int ID_RANKING = 1311011129;
	
	public UserCenterLayout(Context context)
	{
		super(context);
		
		mContext = context;
		
		// A ScrollView may hold only one direct child, so all sections go into this wrapper
		// instead of being added to the ScrollView itself.
		layout = new LinearLayout(mContext);
		layout.setOrientation(LinearLayout.VERTICAL);
		addView(layout);
		
		// Must run after layout exists, because every init step calls layout.addView.
		init();
	}

	/**
	 * The call order fixes the vertical order of the sections on screen; reordering these calls
	 * reorders the page.
	 */
	private void init()
	{
		initTopLayout();
		initNickNameAndGender();
		initUserInfoLayout();
		initLine();
		initPayLayout();
	}
	
	private void initTopLayout()
	{
		// Header band of fixed scaled height 230 with its content centered, holding a 150 by 150
		// avatar view.
		LinearLayout.LayoutParams profileLayoutLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, int4scalX(230));
		LinearLayout profileImageLayout = new LinearLayout(mContext);
		profileImageLayout.setOrientation(LinearLayout.VERTICAL);
		profileImageLayout.setGravity(Gravity.CENTER);
		profileImageLayout.setBackgroundResource(R.drawable.user_center_profile_bg);
		layout.addView(profileImageLayout,profileLayoutLP);
		
		LinearLayout.LayoutParams mProfileImageLP = new LinearLayout.LayoutParams(int4scalX(150), int4scalX(150));
		mProfileImage = new ImageView(mContext);
		mProfileImage.setBackgroundResource(R.drawable.user_center_image_bg);
		profileImageLayout.addView(mProfileImage, mProfileImageLP);
	}
	
	private void initNickNameAndGender()
	{
		LinearLayout.LayoutParams nickNameLayoutLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, int4scalX(65));
		RelativeLayout nickNameLayout = new RelativeLayout(mContext);
		nickNameLayout.setBackgroundResource(R.drawable.user_center_nickname_bg);
		layout.addView(nickNameLayout,nickNameLayoutLP);
		
		RelativeLayout.LayoutParams nickNameLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		nickNameLP.addRule(RelativeLayout.CENTER_IN_PARENT);
		mNickName = new TextView(mContext);
		mNickName.setTextColor(Color.BLACK);
		// The ID lets the gender icon below anchor itself to the nickname with RIGHT_OF and
		// ALIGN_BOTTOM.
		mNickName.setId(ID_NICKNAME);
		mNickName.setTextSize(int4density(23));
		nickNameLayout.addView(mNickName,nickNameLP);
		
		// A 22 by 22 icon placed just right of the centered nickname, with bottoms aligned and
		// then raised by 3 scaled units; it moves along as the nickname text changes width.
		RelativeLayout.LayoutParams genderLP = new RelativeLayout.LayoutParams(int4scalX(22), int4scalX(22));
		genderLP.addRule(RelativeLayout.RIGHT_OF,ID_NICKNAME);
		genderLP.addRule(RelativeLayout.ALIGN_BOTTOM,ID_NICKNAME);
		genderLP.leftMargin = int4scalX(10);
		genderLP.bottomMargin = int4scalX(3);
		mGender = new ImageView(mContext);
		nickNameLayout.addView(mGender,genderLP);
	}
	
	private void initUserInfoLayout()
	{
		// The four labels stack into one column, each placed BELOW and ALIGN_LEFT of the label
		// before it, starting 80 scaled units from the left.
		LinearLayout.LayoutParams userInfoLayoutLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		RelativeLayout userInfoLayout = new RelativeLayout(mContext);
		userInfoLayout.setBackgroundColor(Color.WHITE);
		userInfoLayout.setPadding(0, int4scalX(70), 0, int4scalX(70));
		layout.addView(userInfoLayout, userInfoLayoutLP);
		
		RelativeLayout.LayoutParams lvStringLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lvStringLP.leftMargin = int4scalX(80);
		TextView lvString = new TextView(mContext);
		lvString.setTextColor(Color.BLACK);
		lvString.setId(ID_LV_STRING);
		lvString.setTextSize(int4density(20));
		lvString.setText("等级:");
		userInfoLayout.addView(lvString,lvStringLP);
		
		RelativeLayout.LayoutParams experienceStringLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		experienceStringLP.topMargin = int4scalX(15);
		experienceStringLP.addRule(RelativeLayout.BELOW, ID_LV_STRING);
		experienceStringLP.addRule(RelativeLayout.ALIGN_LEFT, ID_LV_STRING);
		TextView experienceString = new TextView(mContext);
		experienceString.setId(ID_EXPERIENCE);
		experienceString.setTextColor(Color.BLACK);
		experienceString.setTextSize(int4density(20));
		experienceString.setText("经验:");
		userInfoLayout.addView(experienceString,experienceStringLP);
		
		RelativeLayout.LayoutParams creditsStringLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		creditsStringLP.topMargin = int4scalX(15);
		creditsStringLP.addRule(RelativeLayout.BELOW, ID_EXPERIENCE);
		creditsStringLP.addRule(RelativeLayout.ALIGN_LEFT, ID_EXPERIENCE);
		TextView creditsString = new TextView(mContext);
		creditsString.setId(ID_CREDITS);
		creditsString.setTextColor(Color.BLACK);
		creditsString.setText("节操碎片:");
		creditsString.setTextSize(int4density(20));
		userInfoLayout.addView(creditsString, creditsStringLP);
		
		RelativeLayout.LayoutParams rankingStringLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		rankingStringLP.topMargin = int4scalX(15);
		rankingStringLP.addRule(RelativeLayout.BELOW, ID_CREDITS);
		rankingStringLP.addRule(RelativeLayout.ALIGN_LEFT, ID_CREDITS);
		TextView rankingString = new TextView(mContext);
		rankingString.setTextColor(Color.BLACK);
		rankingString.setText("节操排名:");
		rankingString.setId(ID_RANKING);
		rankingString.setTextSize(int4density(20));
		userInfoLayout.addView(rankingString,rankingStringLP);
		
		// Every value view uses RIGHT_OF ID_RANKING so all values share one left edge, and
		// ALIGN_BOTTOM with its own row's label to stay on that row; this one holds the level
		// icons for the first row.
		RelativeLayout.LayoutParams lvImageLayoutLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lvImageLayoutLP.addRule(RelativeLayout.RIGHT_OF,ID_RANKING);
		lvImageLayoutLP.addRule(RelativeLayout.ALIGN_BOTTOM,ID_LV_STRING);
		mLvImageLayout = new LinearLayout(mContext);
		mLvImageLayout.setOrientation(LinearLayout.HORIZONTAL);
		mLvImageLayout.setGravity(Gravity.CENTER_VERTICAL);
		userInfoLayout.addView(mLvImageLayout,lvImageLayoutLP);
		
		// A 200 by 5 scaled bar on the experience row, lifted 8 scaled units above the label's
		// bottom and set 5 units in from the value column.
		RelativeLayout.LayoutParams experienceLP = new RelativeLayout.LayoutParams(int4scalX(200), int4scalX(5));
		experienceLP.addRule(RelativeLayout.RIGHT_OF,ID_RANKING);
		experienceLP.addRule(RelativeLayout.ALIGN_BOTTOM,ID_EXPERIENCE);
		experienceLP.bottomMargin = int4scalX(8);
		experienceLP.leftMargin = int4scalX(5);
		mExperienceProgress = new ProgressBar(mContext, null, R.style.experience_progressbar_style);
		// Swaps in the app's own drawable for the bar's progress.
		mExperienceProgress.setProgressDrawable(getResources().getDrawable(R.drawable.user_center_progressbar_horiztal));
		userInfoLayout.addView(mExperienceProgress,experienceLP);
		
		RelativeLayout.LayoutParams mCreditsLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		mCreditsLP.addRule(RelativeLayout.RIGHT_OF,ID_RANKING);
		mCreditsLP.addRule(RelativeLayout.ALIGN_BOTTOM,ID_CREDITS);
		mCreditsLP.leftMargin = int4scalX(10);
		mCredits = new TextView(mContext);
		mCredits.setTextColor(Color.BLACK);
		mCredits.setTextSize(int4density(20));
		userInfoLayout.addView(mCredits,mCreditsLP);
		
		RelativeLayout.LayoutParams mRankingLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		mRankingLP.addRule(RelativeLayout.RIGHT_OF,ID_RANKING);
		mRankingLP.addRule(RelativeLayout.ALIGN_BOTTOM,ID_RANKING);
		mRankingLP.leftMargin = int4scalX(10);
		mRanking = new TextView(mContext);
		mRanking.setTextColor(Color.BLACK);
		mRanking.setTextSize(int4density(20));
		userInfoLayout.addView(mRanking,mRankingLP);
	}
	
	/**
	 * A full-width divider image between the user values and the pay area.
	 */
	private void initLine()
	{
		LinearLayout.LayoutParams lineLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		ImageView line = new ImageView(mContext);
		line.setBackgroundResource(R.drawable.user_center_line);
		layout.addView(line, lineLP);
	}
	
	private void initPayLayout()
	{
		// Gray area of fixed scaled height 170 that centers a 300 by 50 text button and an image
		// below it.
		LinearLayout.LayoutParams payLayoutLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, int4scalX(170));
		LinearLayout payLayout = new LinearLayout(mContext);
		payLayout.setOrientation(LinearLayout.VERTICAL);
		payLayout.setGravity(Gravity.CENTER);
		payLayout.setBackgroundColor(getResources().getColor(R.color.user_center_pay_layout_bg_gray));
		layout.addView(payLayout, payLayoutLP);
		
		LinearLayout.LayoutParams payBtnLP = new LinearLayout.LayoutParams(int4scalX(300), int4scalX(50));
		TextView payBtn = new TextView(mContext);
		payBtn.setText("打赏");
		payBtn.setGravity(Gravity.CENTER);
		payBtn.setTextColor(Color.WHITE);
		payBtn.setTextSize(int4density(23));
		payBtn.setBackgroundResource(R.drawable.user_center_pay_bg);
		payLayout.addView(payBtn, payBtnLP);
		
		LinearLayout.LayoutParams developingLP = new LinearLayout.LayoutParams(int4scalX(266), LinearLayout.LayoutParams.WRAP_CONTENT);
		ImageView developing = new ImageView(mContext);
		developing.setPadding(0, int4scalX(20), 0, 0);
		developing.setImageResource(R.drawable.user_center_pay_developing);
		payLayout.addView(developing, developingLP);
	}
	
	public void setLv(int lv)
	{
		// Rebuilds the level icons; see setImageLv.
		setImageLv(lv);
	}
	
	public void setNickName(String nickName)
	{
		mNickName.setText(nickName);
	}
	
	public void setGender(String genderString)
	{
		// genderString must not be null. Only "女", or "f" or "female" in any letter case, picks
		// the female icon; any other value, including an empty string, shows the male icon.
		if( genderString.equals("女") || genderString.equalsIgnoreCase("f") || genderString.equalsIgnoreCase("female") )
			mGender.setBackgroundResource(R.drawable.user_center_female);
		else
			mGender.setBackgroundResource(R.drawable.user_center_male);
	}
	
	/**
	 * 根据等级设置显示的等级图片
	 * @param lv
	 */
	public void setImageLv(int lv)
	{
		// Level 0 is shown as level 1, so at least one icon always appears.
		if( lv == 0 )
			lv = 1;
		
		// Icon counts per tier: count1 is the lowest base-4 digit and count5 the highest.
		int count1 = 0;
		int count2 = 0;
		int count3 = 0;
		int count4 = 0;
		int count5 = 0;
		
		// Counts which base-4 digit the current pass fills.
		int step = 0;
		
		// 按四进制逐位拆分等级，每一位对应一种等级图片的数量
		while ((lv / 4) >= 0)
		{
			step++;
			switch (step)
			{
			case 1:
				// Each case writes the remainder into its own tier and the quotient into the next
				// tier as a provisional value. The next pass overwrites that with its own
				// remainder, and when the loop stops the last quotient is 0, so every count ends
				// as a single digit from 0 to 3.
				count1 = lv % 4;
				count2 = lv / 4;
				break;
			case 2:
				count2 = lv % 4;
				count3 = lv / 4;
				break;
			case 3:
				count3 = lv % 4;
				count4 = lv / 4;
				break;
			case 4:
				count4 = lv % 4;
				count5 = lv / 4;
				break;
			case 5:
				count5 = lv % 4;
				break;
			}
			
			lv = lv / 4;
			
			// Example: lv 27 gives count1 3 and lv 6, then count2 2 and lv 1, then count3 1 and lv
			// 0, so 27 = 1*16 + 2*4 + 3.
			if( lv == 0 )
				break;
		}
		
		// The icons of an earlier call are replaced.
		mLvImageLayout.removeAllViews();
		// All icons share one 30 by 30 LayoutParams. Highest tiers are added first so they appear
		// leftmost; for 27 that is one tier-3 icon, two tier-2 icons and three tier-1 icons.
		LinearLayout.LayoutParams ivLP = new LinearLayout.LayoutParams(int4scalX(30), int4scalX(30));
		for( int i = 0; i < count5; i ++ )
		{
			ImageView iv = new ImageView(mContext);
			iv.setLayoutParams(ivLP);
			iv.setBackgroundResource(R.drawable.user_center_lv_5);
			mLvImageLayout.addView(iv);
		}
		for( int i = 0; i < count4; i ++ )
		{
			ImageView iv = new ImageView(mContext);
			iv.setLayoutParams(ivLP);
			iv.setBackgroundResource(R.drawable.user_center_lv_4);
			mLvImageLayout.addView(iv);
		}
		for( int i = 0; i < count3; i ++ )
		{
			ImageView iv = new ImageView(mContext);
			iv.setLayoutParams(ivLP);
			iv.setBackgroundResource(R.drawable.user_center_lv_3);
			mLvImageLayout.addView(iv);
		}
		for( int i = 0; i < count2; i ++ )
		{
			ImageView iv = new ImageView(mContext);
			iv.setLayoutParams(ivLP);
			iv.setBackgroundResource(R.drawable.user_center_lv_2);
			mLvImageLayout.addView(iv);
		}
		for( int i = 0; i < count1; i ++ )
		{
			ImageView iv = new ImageView(mContext);
			iv.setLayoutParams(ivLP);
			iv.setBackgroundResource(R.drawable.user_center_lv_1);
			mLvImageLayout.addView(iv);
		}
	}
	
	public void setExperience(int percent)
	{
		// Passed straight to the bar, whose default maximum is 100, so the value reads as a
		// percentage.
		mExperienceProgress.setProgress(percent);
	}
	
	public void setCredits(String credits)
	{
		mCredits.setText(credits);
	}
	
	public void setRanking(String ranking)
	{
		mRanking.setText(ranking);
	}

	/**
	 * Shows the bitmap at once when the returned container already holds one; otherwise the
	 * callback sets it when onResponse delivers a bitmap. Both paths round the corners with radius
	 * 25.
	 */
	public void setProfileImage(String profileImageUri)
	{
		BitmapLoader bitmapLoader = LSApp.getInstance().getBitmapLoader();
		BitmapContainer newContainer = bitmapLoader.get(profileImageUri, null,
				new BitmapLoadedCallback(bitmapLoader, profileImageUri, profileImageUri, null)
		{
			@Override
			public void onResponse(BitmapContainer bitmapContainer)
			{
				final Bitmap bmp = bitmapContainer.getBitmap();
				// A null bitmap is ignored, leaving whatever the avatar view showed before.
				if (null != bmp)
				{
					 mProfileImage.setImageBitmap(ImageUtil.toRoundCorner(bmp, 25));
				}
			}

		});

		final Bitmap bm = newContainer.getBitmap();
		if (null != bm)
		{
			mProfileImage.setImageBitmap(ImageUtil.toRoundCorner(bm, 25));
		}
	}
	
	public int int4scalX(int value)
	{
		// Scales a layout size through LSApp; used for every width, height, margin and padding in
		// this layout.
		return LSApp.int4scalX(value);
	}
	
	public int int4density(int value)
	{
		// Converts a text size through LSApp; used for every setTextSize call here.
		return LSApp.int4density(value);
	}
}
