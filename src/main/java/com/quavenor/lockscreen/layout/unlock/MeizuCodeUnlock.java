/*
 * Runs a lock-screen keypad that reads a digit code by tapping or by sliding one finger across ten
 * digit cells, then either unlocks, checks the current code, or records and confirms a new one.
 * Touches on the outer layout are matched against per-digit Rect fields. ACTION_DOWN and
 * ACTION_MOVE append digits to mCodeSB, and ACTION_UP reveals the digit faces, judges the entry in
 * updateWithLayoutMode by the current LAYOUT_MODE, and restarts an alarm whose runnable resets the
 * pad. The Rect fields stay null until initNumBtnRect runs, so it must be called after the digits
 * are laid out and before the first touch.
 */
package com.quavenor.lockscreen.layout.unlock;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavenor.lockscreen.R;
import com.quavenor.lockscreen.activity.LockScreenActivity;
import com.quavenor.lockscreen.activity.ModifyPasswordActivity;
import com.quavenor.lockscreen.layout.LockScreenLayout;
import com.quavenor.lockscreen.util.PrefsUtil;
import com.quavenor.lockscreen.util.ToastUtil;
import com.downjoy.android.base.util.Alarm;

import java.util.ArrayList;

public class MeizuCodeUnlock extends LockScreenLayout{
	public static final String TAG = "MeizuCodeUnlock";
	/**
	 * Lock and enter modes check against the stored code; initialize records a new four-digit
	 * code, and confirm checks a second entry against it.
	 */
	public enum MeizuLayoutMode{LOCKSCREEN_MODE , ENTER_MODE , INITIALIZE_MODE , CONFIRM_MODE};
	private Context mContext;
	private RelativeLayout mLayout;
	/**
	 * View ids used only as anchors for RelativeLayout rules; the centre column (2, 5, 8, 0) and
	 * the point row carry them.
	 */
	private final static int ID_TWO_BTN = 1308281128;
	private final static int ID_FIVE_BTN = 1308281129;
	private final static int ID_EIGHT_BTN = 1308281130;
	private final static int ID_PASSWORD_POINT = 1308281131;
	private final static int ID_ZERO_BTN = 1308281132;
	private String tempCode;
	/**
	 * Holds the enum's name() string, not the enum, so every mode test compares with equals
	 * against MeizuLayoutMode.X.name(). The enter, ok and confirm steps reassign it as the flow
	 * advances.
	 */
	private String LAYOUT_MODE;
	/**
	 * Static, so all instances share it; each constructor reloads it from preferences with "0000"
	 * as the default.
	 */
	private static String CODE;
	/**
	 * Digits entered in the current attempt. Outside initialize mode nothing caps its length
	 * during a slide: with a stored "1234", sliding 1-2-3-4-5 builds "12345", which fails the
	 * match and is cleared on lift because its length is at least four.
	 */
	private StringBuffer mCodeSB = new StringBuffer();
	private TextView matchText;
	private Button mClearCodeBtn;
	private Alarm mAlarm;
	private ImageView iv0,iv1,iv2,iv3,iv4,iv5,iv6,iv7,iv8,iv9;
	private Button okBtn,backBtn;
	private ArrayList<ImageView> pointList = new ArrayList<ImageView>();
	private ArrayList<ImageView> numList = new ArrayList<ImageView>();
	private Rect iv0Rect,iv1Rect,iv2Rect,iv3Rect,iv4Rect,iv5Rect,iv6Rect,iv7Rect,iv8Rect,iv9Rect;
	/**
	 * True until the first finger lift and again after recoverUI; while true, the cells keep their
	 * blank backgrounds, sliding does not update the points, and no cell is highlighted.
	 */
	private boolean isTouchMode = true;
	
	public MeizuCodeUnlock(Context context, MeizuLayoutMode mode) {
		super(context);
		mContext = context;
		LAYOUT_MODE = mode.name();
		// Reads the same key that the confirm step writes, so a code saved there is what later
		// instances compare against.
		CODE = PrefsUtil.getDefPrefs(mContext).getString("PREF_SETTING_CODE_LOCKSCREEN_ID", "0000");
		init();
		// Initialize mode skips the check of the old code: the digit faces, ok and back buttons
		// are shown at once and touch mode is turned off.
		if(LAYOUT_MODE.equals(MeizuLayoutMode.INITIALIZE_MODE.name())){
			matchText.setText("可直接滑动输入4位新密码");
			okBtn.setVisibility(View.VISIBLE);
			backBtn.setVisibility(View.VISIBLE);
			isTouchMode = false;
			setNumVisible();
		}
	}
	
	/**
	 * initLayout must come first because every later step adds its view to mLayout, and
	 * initNumViewList must follow the ten initBtn calls or it would add null fields.
	 */
	private void init(){
		initLayout();//初始化layout,后面添加的view将会在内部
		initMismatchText();//密码不匹配显示的文字
		initPasswordPoint();//密码星星
		initClearCodeBtn();//清空密码的按钮
		initBtn1();//1btn
		initBtn2();//2btn
		initBtn3();//3btn
		initBtn4();//4btn
		initBtn5();//5btn
		initBtn6();//6btn
		initBtn7();//7btn
		initBtn8();//8btn
		initBtn9();//9btn
		initBtn0();//0btn
		initBackButton();
		initOkButton();
		initNumViewList();//按钮列表,把上面的按钮都加进来，统一显示背景用
		initRecoverUIAlarm();
	}

	private void initLayout(){
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mLayout = new RelativeLayout(mContext);
		mLayout.setLayoutParams(lp);
		mLayout.setClickable(true);
		mLayout.setOnTouchListener(new OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The coordinates are relative to mLayout, and the digit Rects come from
				// getLeft/getTop of its direct children, so both use the same frame.
				int	action = event.getAction();
				int x = (int) event.getX();
				int y = (int) event.getY();
				// A new touch always appends the digit under it, even if it repeats the last one;
				// this is how the same digit twice in a row is entered.
				if(action == MotionEvent.ACTION_DOWN){
					if(iv1Rect.contains(x, (int)event.getY())){
						appendCode("1",false);
					}else if(iv2Rect.contains(x, y)){
						appendCode("2",false);
					}else if(iv3Rect.contains(x, y)){
						appendCode("3",false);
					}else if(iv4Rect.contains(x, y)){
						appendCode("4",false);
					}else if(iv5Rect.contains(x, y)){
						appendCode("5",false);
					}else if(iv6Rect.contains(x, y)){
						appendCode("6",false);
					}else if(iv7Rect.contains(x, y)){
						appendCode("7",false);
					}else if(iv8Rect.contains(x, y)){
						appendCode("8",false);
					}else if(iv9Rect.contains(x, y)){
						appendCode("9",false);
					}else if(iv0Rect.contains(x, y)){
						appendCode("0",false);
					}
				}else if(action == MotionEvent.ACTION_MOVE){
					if(iv1Rect.contains(x, y)){
						appendCode("1",true);
					}else if(iv2Rect.contains(x, y)){
						appendCode("2",true);
					}else if(iv3Rect.contains(x, y)){
						appendCode("3",true);
					}else if(iv4Rect.contains(x, y)){
						appendCode("4",true);
					}else if(iv5Rect.contains(x, y)){
						appendCode("5",true);
					}else if(iv6Rect.contains(x, y)){
						appendCode("6",true);
					}else if(iv7Rect.contains(x, y)){
						appendCode("7",true);
					}else if(iv8Rect.contains(x, y)){
						appendCode("8",true);
					}else if(iv9Rect.contains(x, y)){
						appendCode("9",true);
					}else if(iv0Rect.contains(x, y)){
						appendCode("0",true);
					}
				}else if(action == MotionEvent.ACTION_UP){
					setNumVisible();
					updateWithLayoutMode();
					initNumBtnRect();
					for(ImageView iv : numList){
						iv.setImageBitmap(null);
					}
					mAlarm.stop();
					mAlarm.start();
					isTouchMode = false;
				}
				// Not consuming the event lets the clickable mLayout handle it as well, which
				// keeps the ACTION_MOVE and ACTION_UP events of the gesture arriving.
				return false;
			}
		});
		addView(mLayout);
	}
	
	/**
	 * Status line above the points; it stays invisible until the first lift makes it visible in
	 * updateWithLayoutMode.
	 */
	private void initMismatchText(){
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		lp.addRule(RelativeLayout.ABOVE,ID_PASSWORD_POINT);
		lp.bottomMargin = int4scalX(5);
		matchText = new TextView(mContext);
		matchText.setText("输入密码");
		matchText.setClickable(false);
		matchText.setVisibility(View.INVISIBLE);
		matchText.setLayoutParams(lp);
		matchText.setTextColor(Color.WHITE);
		mLayout.addView(matchText);
	}
	
	/**
	 * Builds a fixed row of four dots, placed above the "2" cell; updatePasswordPoint shows the
	 * first mCodeSB.length() of them.
	 */
	private void initPasswordPoint(){
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		lp.addRule(RelativeLayout.ABOVE,ID_TWO_BTN);
		lp.bottomMargin = int4scalX(15);
		LinearLayout layout = new LinearLayout(mContext);
		layout.setId(ID_PASSWORD_POINT);
		layout.setLayoutParams(lp);
		for(int i = 0 ;i < 4 ;i ++){
			LinearLayout.LayoutParams pointLP = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			ImageView pointIv = new ImageView(mContext);
			pointIv.setImageResource(R.drawable.ls_meizu_point);
			pointIv.setVisibility(View.INVISIBLE);
			pointIv.setLayoutParams(pointLP);
			pointList.add(pointIv);
			layout.addView(pointIv);
		}
		mLayout.addView(layout);
	}
	
	/**
	 * The clear button is GONE at first and becomes visible only through updatePasswordPoint once
	 * at least one digit is entered; a press empties the entry.
	 */
	private void initClearCodeBtn(){
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(int4scalX(31),int4scalX(31));
		lp.addRule(RelativeLayout.ALIGN_BOTTOM,ID_PASSWORD_POINT);
		lp.addRule(RelativeLayout.RIGHT_OF,ID_PASSWORD_POINT);
		lp.leftMargin = 15;
		mClearCodeBtn = new Button(mContext);
		mClearCodeBtn.setClickable(false);
		mClearCodeBtn.setBackgroundResource(R.drawable.ls_meizu_clear_btn);
		mClearCodeBtn.setVisibility(View.GONE);
		mClearCodeBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mClearCodeBtn.setVisibility(View.INVISIBLE);
				clearCode();
			}
		});
		mClearCodeBtn.setLayoutParams(lp);
		mLayout.addView(mClearCodeBtn);
	}
	
	/**
	 * The centre column is stacked upward from the bottom: 0 at the parent's bottom, then 8, 5 and
	 * 2, each above the next. The side cells hang off those ids with LEFT_OF or RIGHT_OF and a
	 * scaled gap of 80. All cells are 53 scaled units square.
	 */
	private void initBtn1(){
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(int4scalX(53),int4scalX(53));
		lp.addRule(RelativeLayout.LEFT_OF,ID_TWO_BTN);
		lp.addRule(RelativeLayout.ALIGN_TOP,ID_TWO_BTN);
		lp.rightMargin = int4scalX(80);
		iv1 = new ImageView(mContext);
		iv1.setClickable(false);
		iv1.setLayoutParams(lp);
		iv1.setBackgroundResource(R.drawable.ls_meizu_password);
		mLayout.addView(iv1);
	}
	
	private void initBtn2(){
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(int4scalX(53),int4scalX(53));
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		lp.addRule(RelativeLayout.ABOVE,ID_FIVE_BTN);
		lp.bottomMargin = int4scalX(70);
		iv2 = new ImageView(mContext);
		iv2.setLayoutParams(lp);
		iv2.setClickable(false);
		iv2.setId(ID_TWO_BTN);
		iv2.setBackgroundResource(R.drawable.ls_meizu_password);
		mLayout.addView(iv2);
	}
	
	private void initBtn3(){
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(int4scalX(53),int4scalX(53));
		lp.addRule(RelativeLayout.RIGHT_OF,ID_TWO_BTN);
		lp.addRule(RelativeLayout.ALIGN_TOP,ID_TWO_BTN);
		lp.leftMargin = int4scalX(80);
		iv3 = new ImageView(mContext);
		iv3.setLayoutParams(lp);
		iv3.setClickable(false);
		iv3.setBackgroundResource(R.drawable.ls_meizu_password);
		mLayout.addView(iv3);
	}
	
	private void initBtn4(){
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(int4scalX(53),int4scalX(53));
		lp.addRule(RelativeLayout.LEFT_OF,ID_FIVE_BTN);
		lp.addRule(RelativeLayout.ALIGN_TOP,ID_FIVE_BTN);
		lp.rightMargin = int4scalX(80);
		iv4 = new ImageView(mContext);
		iv4.setLayoutParams(lp);
		iv4.setClickable(false);
		iv4.setBackgroundResource(R.drawable.ls_meizu_password);
		mLayout.addView(iv4);
	}
	
	private void initBtn5(){
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(int4scalX(53),int4scalX(53));
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		lp.addRule(RelativeLayout.ABOVE,ID_EIGHT_BTN);
		lp.bottomMargin = int4scalX(70);
		iv5 = new ImageView(mContext);
		iv5.setLayoutParams(lp);
		iv5.setClickable(false);
		iv5.setBackgroundResource(R.drawable.ls_meizu_password);
		iv5.setId(ID_FIVE_BTN);
		mLayout.addView(iv5);
	}
	
	private void initBtn6(){
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(int4scalX(53),int4scalX(53));
		lp.addRule(RelativeLayout.RIGHT_OF,ID_FIVE_BTN);
		lp.addRule(RelativeLayout.ALIGN_TOP,ID_FIVE_BTN);
		lp.leftMargin = int4scalX(80);
		iv6 = new ImageView(mContext);
		iv6.setLayoutParams(lp);
		iv6.setClickable(false);
		iv6.setBackgroundResource(R.drawable.ls_meizu_password);
		mLayout.addView(iv6);
	}
	
	private void initBtn7(){
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(int4scalX(53),int4scalX(53));
		lp.addRule(RelativeLayout.LEFT_OF,ID_EIGHT_BTN);
		lp.addRule(RelativeLayout.ALIGN_TOP,ID_EIGHT_BTN);
		lp.rightMargin = int4scalX(80);
		iv7 = new ImageView(mContext);
		iv7.setLayoutParams(lp);
		iv7.setClickable(false);
		iv7.setBackgroundResource(R.drawable.ls_meizu_password);
		mLayout.addView(iv7);
	}
	
	private void initBtn8(){
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(int4scalX(53),int4scalX(53));
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		lp.addRule(RelativeLayout.ABOVE,ID_ZERO_BTN);
		lp.bottomMargin = int4scalX(70);
		iv8 = new ImageView(mContext);
		iv8.setLayoutParams(lp);
		iv8.setClickable(false);
		iv8.setBackgroundResource(R.drawable.ls_meizu_password);
		iv8.setId(ID_EIGHT_BTN);
		mLayout.addView(iv8);
	}

	private void initBtn9(){
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(int4scalX(53),int4scalX(53));
		lp.addRule(RelativeLayout.RIGHT_OF,ID_EIGHT_BTN);
		lp.addRule(RelativeLayout.ALIGN_TOP,ID_EIGHT_BTN);
		lp.leftMargin = int4scalX(80);
		iv9 = new ImageView(mContext);
		iv9.setLayoutParams(lp);
		iv9.setClickable(false);
		iv9.setBackgroundResource(R.drawable.ls_meizu_password);
		mLayout.addView(iv9);
	}
	
	private void initBtn0(){
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(int4scalX(53),int4scalX(53));
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		lp.bottomMargin = int4scalX(70);
		iv0 = new ImageView(mContext);
		iv0.setLayoutParams(lp);
		iv0.setClickable(false);
		iv0.setId(ID_ZERO_BTN);
		iv0.setBackgroundResource(R.drawable.ls_meizu_password);
		mLayout.addView(iv0);
	}

	/**
	 * The click casts mContext to ModifyPasswordActivity, so this button may only be used when
	 * that activity hosts the view; it is shown only in initialize mode.
	 */
	private void initBackButton(){
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(int4scalX(53),int4scalX(53));
		lp.addRule(RelativeLayout.LEFT_OF,ID_ZERO_BTN);
		lp.addRule(RelativeLayout.ALIGN_TOP,ID_ZERO_BTN);
		lp.rightMargin = int4scalX(80);
		backBtn = new Button(mContext);
		backBtn.setLayoutParams(lp);
		backBtn.setVisibility(View.GONE);
		backBtn.setBackgroundResource(R.drawable.setting_code_back);
		backBtn.setClickable(false);
		backBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				((ModifyPasswordActivity)mContext).finish();
			}
		});
		mLayout.addView(backBtn);
	}

	/**
	 * Ok accepts only an entry of exactly four digits. It keeps that entry as tempCode, clears the
	 * pad and switches to confirm mode, hiding itself and the back button.
	 */
	private void initOkButton(){
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(int4scalX(53),int4scalX(53));
		lp.addRule(RelativeLayout.RIGHT_OF,ID_ZERO_BTN);
		lp.addRule(RelativeLayout.ALIGN_TOP,ID_ZERO_BTN);
		lp.leftMargin = int4scalX(80);
		okBtn = new Button(mContext);
		okBtn.setLayoutParams(lp);
		okBtn.setVisibility(View.GONE);
		okBtn.setClickable(false);
		okBtn.setBackgroundResource(R.drawable.setting_code_ok);
		okBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mCodeSB.length() == 4){
					tempCode = mCodeSB.toString();
					matchText.setText("请再次输入密码");
					clearCode();
					LAYOUT_MODE = MeizuLayoutMode.CONFIRM_MODE.name();
					okBtn.setVisibility(View.GONE);
					backBtn.setVisibility(View.GONE);
				}
			}
		});
		mLayout.addView(okBtn);
	}
	
	/**
	 * The list is in digit order, so index i holds the cell for digit i; updateNumPressedEffect
	 * relies on this to pick the cell by number.
	 */
	private void initNumViewList(){
		numList.add(iv0);
		numList.add(iv1);
		numList.add(iv2);
		numList.add(iv3);
		numList.add(iv4);
		numList.add(iv5);
		numList.add(iv6);
		numList.add(iv7);
		numList.add(iv8);
		numList.add(iv9);
	}
	
	/**
	 * After each lift the alarm is stopped and started again, so alarmRunnalble runs only after a
	 * full interval of 7*1000 with no new lift.
	 */
	private void initRecoverUIAlarm(){
		mAlarm = new Alarm(mContext,"MEIZU_UI_TAG",alarmRunnalble);
		mAlarm.setInterval(7*1000);
		mAlarm.setAction("MEIZU_UI_ACTION");
		mAlarm.initAlarm();
	}
	
	/**
	 * Called on every lift, with mCodeSB holding the gesture's digits. In lock mode with "1234"
	 * stored, "12" just lights two points, "1243" clears with an error, and "1234" finishes
	 * LockScreenActivity.
	 */
	private void updateWithLayoutMode(){
		matchText.setVisibility(View.VISIBLE);
		if(LAYOUT_MODE.equals(MeizuLayoutMode.LOCKSCREEN_MODE.name())){ 
			matchText.setText("输入密码");
			if(mCodeSB.toString().equals(CODE)){
				matchText.setText("解锁成功");
				((LockScreenActivity)mContext).finish();
			}else if(mCodeSB.toString().length() >= CODE.length()){
				clearCode();
				matchText.setText("密码错误,请重新输入");
			}else{
				updatePasswordPoint();
			}
		}else if(LAYOUT_MODE.equals(MeizuLayoutMode.ENTER_MODE.name())){ 
			matchText.setText("输入密码");
			if(mCodeSB.toString().equals(CODE)){
				clearCode();
				backBtn.setVisibility(View.VISIBLE);
				okBtn.setVisibility(View.VISIBLE);
				LAYOUT_MODE = MeizuLayoutMode.INITIALIZE_MODE.name();
				matchText.setText("可直接滑动输入4位新密码");
			}else if(mCodeSB.toString().length() >= CODE.length()){ 
				clearCode();
				matchText.setText("密码错误,请重新输入");
			}else{
				updatePasswordPoint();
			}
		}else if(LAYOUT_MODE.equals(MeizuLayoutMode.INITIALIZE_MODE.name())){ 
			matchText.setText("可直接滑动输入4位新密码");
			okBtn.setVisibility(View.VISIBLE);
			backBtn.setVisibility(View.VISIBLE);
			updatePasswordPoint();
		}else if(LAYOUT_MODE.equals(MeizuLayoutMode.CONFIRM_MODE.name())){
			if(mCodeSB.toString().equals(tempCode)){
				matchText.setText("设置成功");
				ToastUtil.getInstance(mContext).makeText("密码设置成功");
				SharedPreferences.Editor prefsEditor = PrefsUtil.getDefPrefs(mContext).edit();
				prefsEditor.putString("PREF_SETTING_CODE_LOCKSCREEN_ID", mCodeSB.toString()).commit();
				prefsEditor.putBoolean("PREF_HAS_INTIALIZE_PASSWORD", true).commit();
				((ModifyPasswordActivity)mContext).finish();
			}else if(mCodeSB.toString().length() >= tempCode.length()){
				clearCode();
				matchText.setText("两次密码输入不一致,请重新输入");
			}else{
				updatePasswordPoint();
			}
		}
	}
	
	/**
	 * The point loop is fixed at four, so with more than four digits all four points show.
	 */
	private void updatePasswordPoint(){
		for (int i = 0; i < 4; i++) {
			if (i < mCodeSB.length()) {
				pointList.get(i).setVisibility(View.VISIBLE);
			} else {
				pointList.get(i).setVisibility(View.INVISIBLE);
			}
		}
		if(mCodeSB.length() > 0){
			mClearCodeBtn.setVisibility(View.VISIBLE);
		}else{
			mClearCodeBtn.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * In initialize mode, once four digits are held, further touches are ignored entirely,
	 * highlight included, which keeps the new code at four digits for the ok check.
	 */
	private void appendCode(String num,boolean actionMove){
		if((!LAYOUT_MODE.equals(MeizuLayoutMode.INITIALIZE_MODE.name())) || mCodeSB.length() != 4){
			if(actionMove && (mCodeSB.length() == 0 || !mCodeSB.substring(mCodeSB.length()-1, mCodeSB.length()).equals(num))){
				mCodeSB.append(num);
				if(!isTouchMode){
					updatePasswordPoint();
				}
			}else if(!actionMove){
				mCodeSB.append(num);
			}
			// This runs even when a slide appended nothing because the digit repeated, so the
			// highlight stays on the current cell.
			updateNumPressedEffect(num);
		}
	}

	/**
	 * Replaces the blank backgrounds with the numbered faces; recoverUI sets the blanks back.
	 */
	private void setNumVisible(){
		iv1.setBackgroundResource(R.drawable.ls_meizu_one);
		iv2.setBackgroundResource(R.drawable.ls_meizu_two);
		iv3.setBackgroundResource(R.drawable.ls_meizu_three);
		iv4.setBackgroundResource(R.drawable.ls_meizu_four);
		iv5.setBackgroundResource(R.drawable.ls_meizu_five);
		iv6.setBackgroundResource(R.drawable.ls_meizu_six);
		iv7.setBackgroundResource(R.drawable.ls_meizu_seven);
		iv8.setBackgroundResource(R.drawable.ls_meizu_eight);
		iv9.setBackgroundResource(R.drawable.ls_meizu_nine);
		iv0.setBackgroundResource(R.drawable.ls_meizu_zero);
	}
	
	/**
	 * Puts a blue overlay image on the touched cell and removes it from the other nine. Because of
	 * the isTouchMode check, nothing is highlighted during the first gesture.
	 */
	private void updateNumPressedEffect(String num){
		if(!isTouchMode){
			int n = Integer.valueOf(num);
			for(int i = 0 ;i < numList.size() ;i ++){
				if(n == i){
					numList.get(i).setImageResource(R.drawable.ls_meizu_blue);
				}else{
					numList.get(i).setImageBitmap(null);
				}
			}
		}
	}
	
	@Override
	public void showUnreadMsgBtn() {
	}

	@Override
	public void showMissCallBtn() {
	}

	/**
	 * Public hooks for a host to adjust the status text and the background without touching the
	 * entry state.
	 */
	public void setMatchTextVisibility(int visibility){
		matchText.setVisibility(visibility);
	}
	
	public void setMatchText(String text){
		matchText.setText(text);
	}
	
	public void setLayoutBackgroundResId(int resId){
		mLayout.setBackgroundResource(resId);
	}

	/**
	 * Resets only the entry and its indicators; LAYOUT_MODE, tempCode and the revealed digit faces
	 * are left as they are.
	 */
	private void clearCode(){
		mCodeSB.delete(0, mCodeSB.length());
		mClearCodeBtn.setVisibility(View.INVISIBLE);
		for(ImageView iv : pointList){
			iv.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * In initialize mode the timer is cleared instead of resetting, so a half-entered new code
	 * stays on screen. In every other mode the pad is reset, and confirm mode keeps its mode and
	 * tempCode.
	 */
	private Runnable alarmRunnalble = new Runnable() {
		@Override
		public void run() {
			if(LAYOUT_MODE.equals(MeizuLayoutMode.INITIALIZE_MODE.name())){
				mAlarm.clearAlarm();
			}else{
				recoverUI();
			}
		}
	};

	/**
	 * Returns the pad to its first-touch state: entry cleared, touch mode back on, status text
	 * emptied and every cell back to the blank background.
	 */
	private void recoverUI(){
		clearCode();
		isTouchMode = true;
		matchText.setText("");
		iv1.setBackgroundResource(R.drawable.ls_meizu_password);
		iv2.setBackgroundResource(R.drawable.ls_meizu_password);
		iv3.setBackgroundResource(R.drawable.ls_meizu_password);
		iv4.setBackgroundResource(R.drawable.ls_meizu_password);
		iv5.setBackgroundResource(R.drawable.ls_meizu_password);
		iv6.setBackgroundResource(R.drawable.ls_meizu_password);
		iv7.setBackgroundResource(R.drawable.ls_meizu_password);
		iv8.setBackgroundResource(R.drawable.ls_meizu_password);
		iv9.setBackgroundResource(R.drawable.ls_meizu_password);
		iv0.setBackgroundResource(R.drawable.ls_meizu_password);
	}

	/**
	 * Snapshots each cell's bounds in mLayout coordinates. Before layout these are zero-sized and
	 * match no touch, so the lift handler calls this again to refresh them.
	 */
	@Override
	public void initNumBtnRect() {
		iv1Rect = new Rect(iv1.getLeft(),iv1.getTop(),iv1.getRight(),iv1.getBottom());
		iv2Rect = new Rect(iv2.getLeft(),iv2.getTop(),iv2.getRight(),iv2.getBottom());
		iv3Rect = new Rect(iv3.getLeft(),iv3.getTop(),iv3.getRight(),iv3.getBottom());
		iv4Rect = new Rect(iv4.getLeft(),iv4.getTop(),iv4.getRight(),iv4.getBottom());
		iv5Rect = new Rect(iv5.getLeft(),iv5.getTop(),iv5.getRight(),iv5.getBottom());
		iv6Rect = new Rect(iv6.getLeft(),iv6.getTop(),iv6.getRight(),iv6.getBottom());
		iv7Rect = new Rect(iv7.getLeft(),iv7.getTop(),iv7.getRight(),iv7.getBottom());
		iv8Rect = new Rect(iv8.getLeft(),iv8.getTop(),iv8.getRight(),iv8.getBottom());
		iv9Rect = new Rect(iv9.getLeft(),iv9.getTop(),iv9.getRight(),iv9.getBottom());
		iv0Rect = new Rect(iv0.getLeft(),iv0.getTop(),iv0.getRight(),iv0.getBottom());
	}
}
