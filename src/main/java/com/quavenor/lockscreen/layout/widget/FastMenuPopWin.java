/*
 * Builds a full-width popup quick-settings panel and shows it over a LockScreenActivity.
 * FastMenuPopWin owns one FastMenuContent view, which lays out its controls inside an inner
 * RelativeLayout: toggles for Wi-Fi, mobile data, Bluetooth, airplane mode and rotation, a
 * brightness slider, ringer-mode buttons, and shortcuts that start other activities. Clicking a
 * toggle only changes the system state; except for mobile data, the icons are repainted later by
 * one broadcast receiver and one settings observer that the content registers when it is built.
 * dismiss() hides the popup, then unregisters both listeners and releases the preview surface's
 * camera.
 */
package com.quavenor.lockscreen.layout.widget;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.AlarmClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.ServiceState;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.quavenor.lockscreen.LSApp;
import com.quavenor.lockscreen.R;
import com.quavenor.lockscreen.activity.LockScreenActivity;
import com.quavenor.lockscreen.layout.LSRelativeLayout;
import com.quavenor.lockscreen.util.LOG;
import com.quavenor.lockscreen.util.ToastUtil;

import java.lang.reflect.Method;

public class FastMenuPopWin extends PopupWindow {

	/**
	 * Serves as the parent for every view built here and as the source of system services;
	 * brightness and camera handlers also cast it to LockScreenActivity, so it must be one.
	 */
	private Context mContext;

	private static final String TAG = "FastMenuPopWin";

	/**
	 * Built once in init() and never replaced, so the receiver and observer it registers are the
	 * ones dismiss() tears down.
	 */
	private FastMenuContent fastMenuContent;

	/**
	 * init() builds the menu content, sizes the popup and installs the content view.
	 */
	public FastMenuPopWin(Context context) {
		super(context);
		this.mContext = context;
		setContentView(fastMenuContent);
		init();
	}
	/**
	 * Content is created first because its constructor builds the views and registers the
	 * listeners that dismiss() later expects to exist.
	 */
	private void init() {

		// 菜单内容
		fastMenuContent = new FastMenuContent(mContext);
		// 设置弹出窗口的宽
		this.setWidth(LinearLayout.LayoutParams.FILL_PARENT);
		// 设置弹出窗口的高  
		this.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗口可获得焦点
		this.setFocusable(true);
		// Installs the content that was just built; the popup is as wide as the screen and only as
		// tall as that content needs.
		this.setContentView(fastMenuContent);

		// 设置动画效果  
		this.setAnimationStyle(R.style.fast_menu_popup_style);

		this.setBackgroundDrawable(mContext.getResources()
				.getDrawable(R.drawable.transparent));
	}

	/**
	 * Shows the popup in the window of the given view with no gravity, so the offsets are absolute
	 * window coordinates.
	 */
	public void showFastMenuPopWin(View view) {
		// x is a raw 200 while y goes through LSApp.int4scalX, so only the vertical offset follows
		// that scaling.
		this.showAtLocation(view, Gravity.NO_GRAVITY,
				200, LSApp.int4scalX(600));
	}

	/**
	 * 通过反射打开或关闭移动数据
	 * @param isEnable true打开，false关闭
	 * @throws Exception
	 */
	private void toggleGprs(boolean isEnable) throws Exception {
		// Looks up a public setMobileDataEnabled(boolean) on the runtime class of the connectivity
		// service and calls it by reflection; a missing method or a failing call surfaces as an
		// exception, which the cellular click handler catches.
		ConnectivityManager connMgr = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		Class<?> cmClass = connMgr.getClass();
		Class<?>[] argClasses = new Class[1];
		argClasses[0] = boolean.class;
		Method method = cmClass.getMethod("setMobileDataEnabled", argClasses);
		method.invoke(connMgr, isEnable);
	}

	/**
	 * The popup hides first, then the content's receiver and observer are removed and the preview
	 * surface's camera is released.
	 */
	@Override
	public void dismiss() {
		super.dismiss();
		// Registration happens only in the content's constructor, so each content instance has
		// exactly one registration for this call to undo.
		fastMenuContent.unresiter();
		fastMenuContent.releaseCamera();
	}

	/**
	 * The panel's view tree, built in full by its constructor. Each toggle reads the current
	 * system state once to choose its starting icon, and its click handler changes that state.
	 * NetworkConnectChangedReceiver and SettingsContentObserver then repaint the icons when the
	 * system reports the change.
	 */
	public class FastMenuContent extends LSRelativeLayout {

		//关闭按钮
		private Button closeBtn;
		/**
		 * These constants are view ids that RelativeLayout rules use to place one child relative
		 * to another; each child that is a placement anchor carries one of them.
		 */
		private static final int ID_CLOSE_BTN = 1308291506;
		//菜单主布局
		private RelativeLayout menuLayout;

		//WIFI
		private ImageView wifi;
		/**
		 * Despite the comment above it, this id belongs to the Bluetooth icon, the centre of the
		 * first row; the Wi-Fi icon has no id.
		 */
		private static final int ID_BLUETOOTH = 1308291507;
		//Celluar Data Network
		private ImageView cellular;
		private static final int ID_CELLUAR = 1308291508;
		//Bluetooth
		private ImageView bluetooth;
		//飞行模式
		private ImageView airplaneMode;
		private static final int ID_AIRPLANE_MODE = 1308291509;
		//锁定屏幕旋转
		private ImageView lock_vertical;
		//分割线
		private ImageView landLine, landLine2, landLine3;
		private ImageView separateLine;
		private static final int ID_SCREEN_LIGTH_BAR = 1308291510;
		private static final int ID_SEPARATE_LINE = 1308291511;
		private static final int ID_LAND_LINE_TWO = 1308291512;
		private static final int ID_LAND_LINE_THREE = 1308291513;
		//屏幕亮度调节条
		private SeekBar mScreenLightBar;
		private ImageView low_light;
		private ImageView high_light;
		//静音
		private ImageView mode_silent;
		//振动		
		private ImageView mode_vibrate;
		//手电筒打开实在一个透明的SurfaceView中实现的
		private PreviewSurface mSurface;
		//电话
		private Button telephone;
		//信息
		private Button message;
		private static final int ID_MESSAGE = 1308291514;
		//运用浏览器
		private Button browser;
		//相机
		private Button camera;
		//手电筒的开启与关闭
		private Button flashlight;
		//闹钟
		private Button alarm;
		private static final int ID_ALARM = 1308291515;
		/**
		 * 网络状态改变广播
		 */
		private NetworkConnectChangedReceiver broadcastReceiver;
		/**
		 * 基于原生系统中音频控制的类,该类可以控制诸如音量,铃声模式等 
		 */
		private AudioManager mAudioManager;
		/**
		 * 锁屏是否开启旋转
		 */
		private SettingsContentObserver mLockRotateObserver;
		private ContentResolver mContentResolver;
		/**
		 * Views are built before the receiver is registered, because the receiver writes into
		 * those views and reads mAudioManager, which initSilentMode assigns.
		 */
		public FastMenuContent(Context context) {
			super(context);
			initialize();
			registerMyBroadcastReceiver();
		}

		/**
		 * initMenuLayout must run before any later step, since they all add their views to
		 * menuLayout. Rules that name an id not yet added, such as Wi-Fi's rule to the left of
		 * cellular, still work because RelativeLayout resolves ids at layout time.
		 */
		private void initialize() {
			// The close button is added directly to this layout; everything else goes into
			// menuLayout, which sits below it.
			initCloseBtn();
			initMenuLayout();
			// The surface is only 1x1 and centred, so it takes part in the view tree without
			// taking visible room; the flashlight and camera handlers call into it.
			initSurfaceView();
			initWifi();
			initCelluarNetwork();
			initBluetooth();
			initAirplaneMode();
			initLockVertical();
			addLandLine1();
			initScreenLightBar();
			initLowLightImage();
			initHightLightImage();
			addLandLine2();
			initSilentMode();
			initSeparateLine();
			initVibrateMode();
			addLandLine3();
			initPhone();
			initSms();
			initBrowser();
			initFlashlight();
			initAlarm();
			initCamera();
		}

		/**
		 * A small button pinned to the top-right corner; menuLayout is placed below it by id.
		 */
		private void initCloseBtn() {
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					int4scalX(37), int4scalX(27));
			lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);

			closeBtn = new Button(mContext);
			closeBtn.setLayoutParams(lp);
			closeBtn.setId(ID_CLOSE_BTN);
			closeBtn.setBackgroundResource(R.drawable.fast_menu_close_btn);

			// Dismisses as soon as the finger touches down, not on release.
			closeBtn.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						FastMenuPopWin.this.dismiss();
						break;
					default:
						break;
					}
					// Returning false leaves the event unconsumed, so the button's own
					// pressed-state handling still sees it.
					return false;
				}
			});
			this.addView(closeBtn);
		}



		/**
		 * A fixed-height panel (int4scalX(607)) that holds every control below the close button.
		 */
		private void initMenuLayout() {
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					int4scalX(607));
			// Placed by the close button's id, so this rule needs initCloseBtn to have set
			// ID_CLOSE_BTN.
			lp.addRule(RelativeLayout.BELOW, ID_CLOSE_BTN);

			menuLayout = new RelativeLayout(mContext);
			menuLayout.setLayoutParams(lp);
			menuLayout.setBackgroundResource(R.drawable.fast_menu_bg);
			this.addView(menuLayout);
		}

		/**
		 * The flashlight is driven through this surface; dismiss() and the camera button both call
		 * its releaseCamera().
		 */
		private void initSurfaceView() {
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(1, 1);
			lp.addRule(CENTER_IN_PARENT);

			mSurface = new PreviewSurface(mContext);
			mSurface.setLayoutParams(lp);
			menuLayout.addView(mSurface);
		}

		/**
		 * Leftmost icon of the first row, placed to the left of cellular, which is left of
		 * Bluetooth.
		 */
		private void initWifi() {
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					int4scalX(72), int4scalX(72));
			// Right margins of 20 on Wi-Fi and cellular, and left margins of 20 on airplane and
			// rotation, give equal gaps around the centred Bluetooth icon.
			lp.addRule(RelativeLayout.ALIGN_TOP, ID_CELLUAR);
			lp.addRule(RelativeLayout.LEFT_OF, ID_CELLUAR);
			lp.rightMargin = int4scalX(20);
			wifi = new ImageView(mContext);
			wifi.setLayoutParams(lp);

			final WifiManager wifiManager = (WifiManager) mContext
					.getSystemService(Context.WIFI_SERVICE);
			// Only the settled states choose an icon here; if Wi-Fi is enabling, disabling or
			// unknown, the view stays empty until a WIFI_STATE_CHANGED broadcast arrives.
			if (wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
				wifi.setImageResource(R.drawable.fast_menu_wifi_pressed);
			} else if (wifiManager.getWifiState() == WifiManager.WIFI_STATE_DISABLED) {
				wifi.setImageResource(R.drawable.fast_menu_wifi);
			}
			// Any state other than ENABLED counts as off, so a click while Wi-Fi is enabling asks
			// to enable it again. The icon is not changed here; the receiver repaints it.
			wifi.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
						wifiManager.setWifiEnabled(false);
					} else {
						wifiManager.setWifiEnabled(true);
					}

				}
			});
			menuLayout.addView(wifi);
		}

		/**
		 * Unlike the other toggles, mobile data has no direct setter, so the click goes through
		 * toggleGprs and the icon is set at once instead of waiting for a broadcast.
		 */
		private void initCelluarNetwork() {
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					int4scalX(72), int4scalX(72));
			lp.addRule(RelativeLayout.ALIGN_TOP, ID_BLUETOOTH);
			lp.addRule(RelativeLayout.LEFT_OF, ID_BLUETOOTH);
			lp.rightMargin = int4scalX(20);
			cellular = new ImageView(mContext);
			cellular.setLayoutParams(lp);
			cellular.setId(ID_CELLUAR);

			//获取网络状态
			final ConnectivityManager conMan = (ConnectivityManager) mContext
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// The mobile NetworkInfo is read once at build time to pick the starting icon; a device
			// without a mobile radio has none.
			NetworkInfo mobileInfo = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			// A missing mobile NetworkInfo is treated as UNKNOWN, which takes the else branch and
			// shows the off icon.
			final NetworkInfo.State mobile = mobileInfo == null ? NetworkInfo.State.UNKNOWN
					: mobileInfo.getState();
			if (mobile == NetworkInfo.State.CONNECTED) {
				cellular.setImageResource(R.drawable.fast_menu_net_pressed);
			} else {
				cellular.setImageResource(R.drawable.fast_menu_net);
			}

			// The listener keeps its own copy of the state and uses it to decide which way to
			// toggle. When the receiver repaints the icon, this copy does not change.
			cellular.setOnClickListener(new OnClickListener() {
				// Starts at the state read when the view was built. For example, if it was
				// CONNECTED, the first click calls toggleGprs(false) and, if that succeeds, stores
				// DISCONNECTED.
				NetworkInfo.State mobileState = mobile;

				@Override
				public void onClick(View v) {
					if (mobileState == NetworkInfo.State.CONNECTED) {
						try {
							toggleGprs(false);
							mobileState = NetworkInfo.State.DISCONNECTED;
							cellular.setImageResource(R.drawable.fast_menu_net);
						} catch (Exception e) {
							LOG.zz(TAG, " initCelluarNetwork() State.CONNECTED) e = "
									+ e.getMessage(), "e");
							cellular.setImageResource(R.drawable.fast_menu_net_pressed);
						}
					} else {
						try {
							toggleGprs(true);
							mobileState = NetworkInfo.State.CONNECTED;
							cellular.setImageResource(R.drawable.fast_menu_net_pressed);
						} catch (Exception e) {
							LOG.zz(TAG, " initCelluarNetwork() else e = "
									+ e.getMessage(), "e");
							cellular.setImageResource(R.drawable.fast_menu_net);
						}
					}
				}
			});
			menuLayout.addView(cellular);

		}

		/**
		 * The centre icon of the first row; the other row icons and the line below are placed
		 * relative to its id.
		 */
		private void initBluetooth() {
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					int4scalX(72), int4scalX(72));
			lp.addRule(CENTER_HORIZONTAL);
			lp.topMargin = int4scalX(20);
			bluetooth = new ImageView(mContext);
			bluetooth.setLayoutParams(lp);
			bluetooth.setId(ID_BLUETOOTH);

			final BluetoothAdapter bluetoothAdapter = BluetoothAdapter
					.getDefaultAdapter();
			// Like Wi-Fi, only STATE_ON and STATE_OFF set an icon here, so a transitional state
			// leaves the view empty until a broadcast.
			if (bluetoothAdapter.getState() == BluetoothAdapter.STATE_ON) {
				bluetooth.setImageResource(R.drawable.fast_menu_bluetooth_pressed);
			} else if (bluetoothAdapter.getState() == BluetoothAdapter.STATE_OFF) {
				bluetooth.setImageResource(R.drawable.fast_menu_bluetooth);
			}
			// Any state other than STATE_ON leads to enable(). The icon follows from
			// ACTION_STATE_CHANGED in the receiver.
			bluetooth.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (bluetoothAdapter.getState() == BluetoothAdapter.STATE_ON) {
						bluetoothAdapter.disable();
					} else {
						bluetoothAdapter.enable();
					}
				}
			});

			menuLayout.addView(bluetooth);
		}

		/**
		 * Placed right of Bluetooth; rotation lock is then chained to the right of this icon by
		 * ID_AIRPLANE_MODE.
		 */
		private void initAirplaneMode() {
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					int4scalX(72), int4scalX(72));
			lp.addRule(RelativeLayout.ALIGN_TOP, ID_BLUETOOTH);
			lp.addRule(RelativeLayout.RIGHT_OF, ID_BLUETOOTH);
			lp.leftMargin = int4scalX(20);
			airplaneMode = new ImageView(mContext);
			airplaneMode.setLayoutParams(lp);
			airplaneMode.setId(ID_AIRPLANE_MODE);

			// A missing setting reads as 0, which means off.
			int isAirplaneMode = Settings.System.getInt(
					mContext.getContentResolver(),
					Settings.System.AIRPLANE_MODE_ON, 0);
			if (isAirplaneMode == 0) {
				airplaneMode.setImageResource(R.drawable.fast_menu_airplan);
			} else {
				airplaneMode.setImageResource(R.drawable.fast_menu_airplan_pressed);
			}

			// Flips the stored setting and then broadcasts the airplane-mode intent with a "state"
			// extra matching the new value. The icon is repainted only when a SERVICE_STATE
			// broadcast arrives.
			airplaneMode.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					int isAirplaneMode = Settings.System.getInt(
							mContext.getContentResolver(),
							Settings.System.AIRPLANE_MODE_ON, 0);
					if (isAirplaneMode == 0) {
						Settings.System.putInt(mContext.getContentResolver(),
								Settings.System.AIRPLANE_MODE_ON, 1);
						// Both branches send the same action and differ only in the boolean extra.
						Intent intent = new Intent("android.intent.action.AIRPLANE_MODE");
						intent.putExtra("state", true); //true arg means turn on,off otherwise  
						mContext.sendBroadcast(intent);
					} else {
						Settings.System.putInt(mContext.getContentResolver(),
								Settings.System.AIRPLANE_MODE_ON, 0);
						Intent intent = new Intent("android.intent.action.AIRPLANE_MODE");
						intent.putExtra("state", false); //true arg means turn on,off otherwise  
						mContext.sendBroadcast(intent);
					}
				}
			});
			menuLayout.addView(airplaneMode);
		}

		/**
		 * The setting is read as 0 or not 0. The plain icon marks 0, and the pressed icon marks
		 * any other value.
		 */
		private void initLockVertical() {
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					int4scalX(72), int4scalX(72));
			lp.addRule(RelativeLayout.ALIGN_TOP, ID_AIRPLANE_MODE);
			lp.addRule(RelativeLayout.RIGHT_OF, ID_AIRPLANE_MODE);
			lp.leftMargin = int4scalX(20);
			lock_vertical = new ImageView(mContext);
			lock_vertical.setLayoutParams(lp);

			int rotate = Settings.System.getInt(
					mContext.getContentResolver(),
					Settings.System.ACCELEROMETER_ROTATION, 0);
			// For example, if ACCELEROMETER_ROTATION is 1, the pressed icon is shown; a click then
			// writes 0, and the observer registered on that setting switches back to the plain
			// icon.
			if (rotate == 0) {
				lock_vertical
				.setImageResource(R.drawable.fast_menu_lock_vertical);
			} else {
				lock_vertical
				.setImageResource(R.drawable.fast_menu_lock_vertical_pressed);
			}
			// Re-reads the setting on each click instead of trusting the icon, so a change made
			// elsewhere still toggles the right way.
			lock_vertical.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					int rotate = Settings.System.getInt(
							mContext.getContentResolver(),
							Settings.System.ACCELEROMETER_ROTATION, 0);

					if (rotate == 0) {
						Settings.System.putInt(mContext.getContentResolver(),
								Settings.System.ACCELEROMETER_ROTATION, 1);
					} else {
						Settings.System.putInt(mContext.getContentResolver(),
								Settings.System.ACCELEROMETER_ROTATION, 0);
					}
				}
			});
			menuLayout.addView(lock_vertical);
		}

		/**
		 * Horizontal divider under the first row; it has no id, so nothing is placed relative to
		 * it.
		 */
		private void addLandLine1() {
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.BELOW, ID_BLUETOOTH);
			lp.topMargin = int4scalX(20);
			landLine = new ImageView(mContext);
			landLine.setLayoutParams(lp);
			landLine.setBackgroundResource(R.drawable.fast_menu_line_land);
			menuLayout.addView(landLine);
		}

		/**
		 * Sits below the first row with a top margin of 45, which clears landLine's 20-pixel
		 * offset; the two small brightness icons flank it by ID_SCREEN_LIGTH_BAR.
		 */
		private void initScreenLightBar() {
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					int4scalX(300),
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.BELOW, ID_BLUETOOTH);
			lp.addRule(CENTER_HORIZONTAL);
			lp.setMargins(0, int4scalX(45), 0, int4scalX(20));
			// Inflated with a null parent, so the layout's root must be a SeekBar for the cast to
			// hold, and its XML layout params are not applied; the ones built above are set
			// instead.
			mScreenLightBar = (SeekBar) LayoutInflater.from(mContext).inflate(
					R.layout.fastmenu_screen_light_progress, null);
			mScreenLightBar.setLayoutParams(lp);
			mScreenLightBar.setId(ID_SCREEN_LIGTH_BAR);
			mScreenLightBar.setThumb(mContext.getResources().getDrawable(
					R.drawable.fast_menu_light_bar_thumb));
			mScreenLightBar.setPadding(int4scalX(20), 0, int4scalX(20), 0);
			// If the setting cannot be read, getScreenBrightness returns 0 and the bar starts
			// empty.
			final int lightInt = getScreenBrightness();
			// Maps 0..255 to a percentage. A brightness of 128 gives (int)(128/255 * 100) = 50.
			// This is set before the listener is attached, so it does not change the window
			// brightness.
			mScreenLightBar.setProgress((int) ((lightInt / 255f) * 100f));
			// Dragging changes only this window's brightness right away. The system setting is
			// written once, when the finger lifts.
			mScreenLightBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				int light = lightInt;

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
					// Stores the last value computed in onProgressChanged; if the bar is touched
					// but not moved, that is still the value read at build time.
					Settings.System.putInt(mContext.getContentResolver(),
							Settings.System.SCREEN_BRIGHTNESS, light);
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {

				}

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,
						boolean fromUser) {
					// Progress 50 maps back to (int)(50/100 * 255) = 127, one less than the 128 it
					// came from; progress 100 gives 255.
					light = (int) ((progress / 100f) * 255f);
					// Runs for every progress change, whether or not fromUser is set, and needs
					// mContext to be a LockScreenActivity.
					setScreenBrightness((LockScreenActivity) mContext,
							light);
				}
			});
			menuLayout.addView(mScreenLightBar);

		}

		/**
		 * Low-brightness marker, aligned with the bar's top and placed to its left.
		 */
		private void initLowLightImage() {
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					int4scalX(33), int4scalX(33));
			lp.addRule(RelativeLayout.ALIGN_TOP, ID_SCREEN_LIGTH_BAR);
			lp.addRule(RelativeLayout.LEFT_OF, ID_SCREEN_LIGTH_BAR);
			low_light = new ImageView(mContext);
			low_light.setLayoutParams(lp);
			low_light.setImageResource(R.drawable.fast_menu_low_light);
			menuLayout.addView(low_light);
		}

		/**
		 * High-brightness marker on the bar's right, with a 20-pixel gap.
		 */
		private void initHightLightImage() {
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					int4scalX(33), int4scalX(33));
			lp.addRule(RelativeLayout.ALIGN_TOP, ID_SCREEN_LIGTH_BAR);
			lp.addRule(RelativeLayout.RIGHT_OF, ID_SCREEN_LIGTH_BAR);
			lp.leftMargin = int4scalX(20);
			high_light = new ImageView(mContext);
			high_light.setLayoutParams(lp);
			high_light.setImageResource(R.drawable.fast_menu_high_light);
			menuLayout.addView(high_light);
		}

		/**
		 * Divider under the brightness bar; the ringer row and its vertical separator are placed
		 * below it by ID_LAND_LINE_TWO.
		 */
		private void addLandLine2() {
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.BELOW, ID_SCREEN_LIGTH_BAR);
			landLine2 = new ImageView(mContext);
			landLine2.setLayoutParams(lp);
			landLine2.setId(ID_LAND_LINE_TWO);
			landLine2.setBackgroundResource(R.drawable.fast_menu_line_land);
			menuLayout.addView(landLine2);
		}

		/**
		 * This step assigns mAudioManager, which the receiver's ringer branch reads later, so it
		 * must run before registerMyBroadcastReceiver.
		 */
		private void initSilentMode() {
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					int4scalX(123), int4scalX(34));
			lp.addRule(RelativeLayout.BELOW, ID_LAND_LINE_TWO);
			lp.addRule(RelativeLayout.LEFT_OF, ID_SEPARATE_LINE);
			lp.setMargins(0, int4scalX(20), int4scalX(40), 0);
			mode_silent = new ImageView(mContext);
			mode_silent.setLayoutParams(lp);
			// Shared with NetworkConnectChangedReceiver, which repaints both ringer icons from it.
			mAudioManager = (AudioManager) mContext
					.getSystemService(Context.AUDIO_SERVICE);
			int ringMode = mAudioManager.getRingerMode();
			if (ringMode == AudioManager.RINGER_MODE_SILENT) {
				mode_silent.setImageResource(R.drawable.fast_menu_silent_pressed);
			} else {
				mode_silent.setImageResource(R.drawable.fast_menu_silent);
			}
			// SILENT goes to NORMAL, and any other mode, including VIBRATE, goes to SILENT. The
			// receiver then repaints both icons.
			mode_silent.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mAudioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
						mAudioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
					} else {
						mAudioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
					}
				}
			});
			menuLayout.addView(mode_silent);
		}

		/**
		 * An 80-high vertical divider, centred below landLine2, with silent to its left and
		 * vibrate to its right, each 40 pixels away.
		 */
		private void initSeparateLine() {
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					int4scalX(80));
			lp.addRule(CENTER_HORIZONTAL);
			lp.addRule(RelativeLayout.BELOW, ID_LAND_LINE_TWO);
			separateLine = new ImageView(mContext);
			separateLine.setLayoutParams(lp);
			separateLine.setId(ID_SEPARATE_LINE);
			separateLine.setBackgroundResource(R.drawable.fast_menu_line_vertical);
			menuLayout.addView(separateLine);
		}

		/**
		 * Mirrors initSilentMode but uses a local AudioManager captured by the listener.
		 */
		private void initVibrateMode() {
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					int4scalX(123), int4scalX(34));
			lp.addRule(RelativeLayout.BELOW, ID_LAND_LINE_TWO);
			lp.addRule(RelativeLayout.RIGHT_OF, ID_SEPARATE_LINE);
			lp.setMargins(int4scalX(40), int4scalX(20), 0, 0);
			mode_vibrate = new ImageView(mContext);
			mode_vibrate.setLayoutParams(lp);
			final AudioManager am = (AudioManager) mContext
					.getSystemService(Context.AUDIO_SERVICE);
			int ringMode = am.getRingerMode();
			if (ringMode == AudioManager.RINGER_MODE_VIBRATE) {
				mode_vibrate.setImageResource(R.drawable.fast_menu_vibrate_pressed);
			} else {
				mode_vibrate.setImageResource(R.drawable.fast_menu_vibrate);
			}
			// VIBRATE goes to NORMAL, and any other mode, including SILENT, goes to VIBRATE.
			mode_vibrate.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (am.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {
						am.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
					} else {
						am.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
					}
				}
			});
			menuLayout.addView(mode_vibrate);
		}

		/**
		 * Divider under the ringer row; the shortcut grid starts below it, with the SMS button
		 * anchored by ID_LAND_LINE_THREE.
		 */
		private void addLandLine3() {
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.BELOW, ID_SEPARATE_LINE);
			lp.bottomMargin = int4scalX(20);
			landLine3 = new ImageView(mContext);
			landLine3.setLayoutParams(lp);
			landLine3.setId(ID_LAND_LINE_THREE);
			landLine3.setBackgroundResource(R.drawable.fast_menu_line_land);
			menuLayout.addView(landLine3);
		}

		/**
		 * Left of the SMS button with a 50-pixel gap, aligned to its top.
		 */
		private void initPhone() {
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					int4scalX(91), int4scalX(91));
			lp.addRule(RelativeLayout.ALIGN_TOP, ID_MESSAGE);
			lp.addRule(RelativeLayout.LEFT_OF, ID_MESSAGE);
			lp.rightMargin = int4scalX(50);

			telephone = new Button(mContext);
			telephone.setLayoutParams(lp);
			telephone.setBackgroundResource(R.drawable.selector_fast_menu_phone);

			telephone.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					// The action passed to the constructor is replaced by ACTION_CALL_BUTTON on
					// the next line. The new-task flag is added as it is for SMS.
					Intent intent = new Intent(Intent.ACTION_MAIN);
					intent.setAction(Intent.ACTION_CALL_BUTTON);
					intent.addCategory(Intent.CATEGORY_DEFAULT);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intent);
				}
			});
			menuLayout.addView(telephone);
		}

		/**
		 * Centre of the first shortcut row; phone and browser are placed on either side of it by
		 * ID_MESSAGE, and the alarm button sits below it.
		 */
		private void initSms() {
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					int4scalX(91), int4scalX(91));
			lp.addRule(CENTER_HORIZONTAL);
			lp.addRule(RelativeLayout.BELOW, ID_LAND_LINE_THREE);

			message = new Button(mContext);
			message.setLayoutParams(lp);
			message.setId(ID_MESSAGE);
			message.setBackgroundResource(R.drawable.selector_fast_menu_sms);
			message.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Intent.ACTION_MAIN);
					intent.addCategory(Intent.CATEGORY_DEFAULT);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// Selects the target by MIME type on an ACTION_MAIN intent, with no data URI.
					intent.setType("vnd.android-dir/mms-sms");
					mContext.startActivity(intent);
				}
			});
			menuLayout.addView(message);
		}

		/**
		 * Right of the SMS button with a 50-pixel gap.
		 */
		private void initBrowser() {
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					int4scalX(91), int4scalX(91));
			lp.addRule(RelativeLayout.ALIGN_TOP, ID_MESSAGE);
			lp.addRule(RelativeLayout.RIGHT_OF, ID_MESSAGE);
			lp.leftMargin = int4scalX(50);

			browser = new Button(mContext);
			browser.setLayoutParams(lp);
			browser.setBackgroundResource(R.drawable.selector_fast_menu_browser);
			browser.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Unlike phone and SMS, no FLAG_ACTIVITY_NEW_TASK is added, so starting it
					// depends on mContext being an Activity.
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					intent.addCategory(Intent.CATEGORY_BROWSABLE);
					intent.addCategory(Intent.CATEGORY_DEFAULT);
					Uri content_url = Uri.parse("http://");
					intent.setData(content_url);
					mContext.startActivity(intent);
				}
			});
			menuLayout.addView(browser);
		}

		/**
		 * Left of the alarm button in the second shortcut row.
		 */
		private void initFlashlight() {
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					int4scalX(91), int4scalX(91));
			lp.addRule(RelativeLayout.ALIGN_TOP, ID_ALARM);
			lp.addRule(RelativeLayout.LEFT_OF, ID_ALARM);
			lp.rightMargin = int4scalX(50);

			flashlight = new Button(mContext);
			flashlight.setLayoutParams(lp);
			flashlight
			.setBackgroundResource(R.drawable.selector_fast_menu_flashlight);
			// Uses the surface's isTorching flag to choose between lightOn() and lightOff().
			flashlight.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					//闪光灯开启和关闭
					if (!mSurface.isTorching) {
						mSurface.lightOn();
					} else {
						mSurface.lightOff();
					}

				}
			});
			menuLayout.addView(flashlight);
		}

		/**
		 * Centre of the second shortcut row, below SMS; flashlight and camera are placed on either
		 * side of it by ID_ALARM.
		 */
		private void initAlarm() {
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					int4scalX(91), int4scalX(91));
			lp.addRule(CENTER_HORIZONTAL);
			lp.addRule(RelativeLayout.BELOW, ID_MESSAGE);
			lp.topMargin = int4scalX(20);

			alarm = new Button(mContext);
			alarm.setLayoutParams(lp);
			alarm.setId(ID_ALARM);
			alarm.setBackgroundResource(R.drawable.selector_fast_menu_alarm);
			alarm.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setAction(AlarmClock.ACTION_SET_ALARM);
					// If no activity can handle the intent, or the start fails in some other way,
					// a toast is shown instead of the exception reaching the click handler.
					try {
						mContext.startActivity(intent);
					} catch (Exception e) {
						ToastUtil.getInstance(mContext).makeText("打不开闹钟...");
						LOG.zz(TAG, " initAlarm e = " + e.getMessage(), "e");
					}
				}
			});
			menuLayout.addView(alarm);
		}

		/**
		 * Right of the alarm button in the second shortcut row.
		 */
		private void initCamera() {
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					int4scalX(91), int4scalX(91));
			lp.addRule(RelativeLayout.ALIGN_TOP, ID_ALARM);
			lp.addRule(RelativeLayout.RIGHT_OF, ID_ALARM);
			lp.leftMargin = int4scalX(50);

			camera = new Button(mContext);
			camera.setLayoutParams(lp);
			camera.setBackgroundResource(R.drawable.selector_fast_menu_camera);
			camera.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The surface is released before the camera intent is started. dismiss() makes
					// the same call through releaseCamera().
					mSurface.releaseCamera();
					Intent intent = new Intent();
					intent.setAction(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
					((LockScreenActivity) mContext).startActivityForResult(intent, 999);
				}
			});
			menuLayout.addView(camera);
		}

		/**
		 * Returns the raw 0..255 system value, or 0 when the setting is missing.
		 */
		private int getScreenBrightness() {
			int value = 0;
			try {
				value = Settings.System.getInt(mContext.getContentResolver(),
						Settings.System.SCREEN_BRIGHTNESS);
			} catch (Settings.SettingNotFoundException e) {
				LOG.zz(TAG, " getScreenBrightNess e  "
						+ e.getMessage(), "e");
			}
			// Stays 0 when SettingNotFoundException was caught.
			return value;
		}

		/**
		 * 通过窗口属性调整当前Activity的屏幕亮度
		 * @param activity	需要调整亮度的Activity
		 * @param value		需要调整的值
		 */
		private void setScreenBrightness(Activity activity, int value) {
			// Changes only this window's attributes, not the system setting; onStopTrackingTouch
			// writes that separately.
			WindowManager.LayoutParams params = activity.getWindow()
					.getAttributes();
			// Converts 0..255 to the 0..1 window scale, so 127 becomes about 0.498 and 255 becomes
			// 1.0.
			params.screenBrightness = value / 255f;
			activity.getWindow().setAttributes(params);
		}

		/**
		 * 监听网络、WIFI、飞行模式、蓝牙及铃声模式的状态变化广播
		 */
		private class NetworkConnectChangedReceiver extends BroadcastReceiver {

			/**
			 * Each intent matches at most one branch, chosen by its action string, and repaints
			 * only the icons for that setting.
			 */
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
					// A missing extra reads as 0, which is WIFI_STATE_DISABLING and shows the off
					// icon. During a transition the icon already shows the state being entered.
					int wifiState = intent.getIntExtra(
							WifiManager.EXTRA_WIFI_STATE, 0);
					switch (wifiState) {
					case WifiManager.WIFI_STATE_DISABLED:
						wifi.setImageResource(R.drawable.fast_menu_wifi);
						break;
					case WifiManager.WIFI_STATE_DISABLING:
						wifi.setImageResource(R.drawable.fast_menu_wifi);
						break;
					case WifiManager.WIFI_STATE_ENABLING:
						wifi.setImageResource(R.drawable.fast_menu_wifi_pressed);
						break;
					case WifiManager.WIFI_STATE_ENABLED:
						wifi.setImageResource(R.drawable.fast_menu_wifi_pressed);
						break;
					case WifiManager.WIFI_STATE_UNKNOWN:
						wifi.setImageResource(R.drawable.fast_menu_wifi);
						break;
					}
				} else if ("android.intent.action.SERVICE_STATE"
						.equals(action)) {
					Bundle bundle = intent.getExtras();
					if (bundle != null) {
						// getInt returns 0 when "state" is absent, and 0 is STATE_IN_SERVICE, so
						// the plain airplane icon is shown. Other states, such as out of service
						// or emergency only, leave the icon as it is.
						int airState = bundle.getInt("state");
						switch (airState) {
						case ServiceState.STATE_IN_SERVICE:
							airplaneMode.setImageResource(R.drawable.fast_menu_airplan);
							break;
						case ServiceState.STATE_POWER_OFF:
							airplaneMode.setImageResource(R.drawable.fast_menu_airplan_pressed);
							break;
						}
					}
				} else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
					// A missing extra reads as 0, which matches no case and leaves the icon
					// unchanged. Unlike Wi-Fi, during a transition this icon keeps showing the
					// state being left until it reaches ON or OFF.
					int bluetoothState = intent.getIntExtra(
							BluetoothAdapter.EXTRA_STATE, 0);
					switch (bluetoothState) {
					case BluetoothAdapter.STATE_TURNING_ON:
						bluetooth.setImageResource(R.drawable.fast_menu_bluetooth);
						break;
					case BluetoothAdapter.STATE_OFF:
						bluetooth.setImageResource(R.drawable.fast_menu_bluetooth);
						break;
					case BluetoothAdapter.STATE_ON:
						bluetooth.setImageResource(R.drawable.fast_menu_bluetooth_pressed);
						break;
					case BluetoothAdapter.STATE_TURNING_OFF:
						bluetooth.setImageResource(R.drawable.fast_menu_bluetooth_pressed);
						break;
					}
				}

				//判断手机连接的网络状态
				else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent
						.getAction())) {
					NetworkInfo info = (NetworkInfo) intent
							.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
					if (info != null) {
						StringBuilder sb = new StringBuilder();
						sb.append("info.getTypeName() : " + info.getTypeName() + "\n");
						sb.append("getSubtypeName() : " + info.getSubtypeName() + "\n");
						sb.append("getState() : " + info.getState() + "\n");
						sb.append("getDetailedState() : "
								+ info.getDetailedState().name() + "\n");
						sb.append("getDetailedState() : " + info.getExtraInfo() + "\n");
						sb.append("getType() : " + info.getType());

						// Only changes to the mobile network matter here; the current mobile state
						// is then queried again instead of read from the broadcast.
						if (info.getType() == ConnectivityManager.TYPE_MOBILE) {

							//获取网络状态
							ConnectivityManager conMan = (ConnectivityManager) mContext
									.getSystemService(Context.CONNECTIVITY_SERVICE);
							// Reads the current mobile state instead of the broadcast's
							// NetworkInfo. The click listener's mobileState copy is not updated
							// here, only the icon.
							NetworkInfo.State mobile = conMan.getNetworkInfo(
									ConnectivityManager.TYPE_MOBILE).getState();

							// Connecting counts as on and disconnecting as off; SUSPENDED and
							// UNKNOWN leave the icon as it is.
							if (mobile == NetworkInfo.State.CONNECTED
									|| mobile == NetworkInfo.State.CONNECTING) {
								cellular.setImageResource(R.drawable.fast_menu_net_pressed);
							} else if (mobile == NetworkInfo.State.DISCONNECTED
									|| mobile == NetworkInfo.State.DISCONNECTING) {
								cellular.setImageResource(R.drawable.fast_menu_net);
							}
						}
					}
				}

				//监听手机的铃声模式
				else if (AudioManager.RINGER_MODE_CHANGED_ACTION
						.equals(action)) {
					// Reads the mode from the shared AudioManager rather than from the intent, and
					// sets both ringer icons so that at most one looks pressed.
					final int ringMode = mAudioManager.getRingerMode();
					switch (ringMode) {
					case AudioManager.RINGER_MODE_VIBRATE:
						mode_silent.setImageResource(R.drawable.fast_menu_silent);
						mode_vibrate
						.setImageResource(R.drawable.fast_menu_vibrate_pressed);
						break;
					case AudioManager.RINGER_MODE_SILENT:
						mode_silent
						.setImageResource(R.drawable.fast_menu_silent_pressed);
						mode_vibrate.setImageResource(R.drawable.fast_menu_vibrate);
						break;
					case AudioManager.RINGER_MODE_NORMAL:
						mode_silent.setImageResource(R.drawable.fast_menu_silent);
						mode_vibrate.setImageResource(R.drawable.fast_menu_vibrate);
						break;
					}
				}
			}

		}

		// 注册状态变化的广播接收器
		private void registerMyBroadcastReceiver() {
			// One filter covers all five actions that the receiver tells apart by action string.
			IntentFilter filter = new IntentFilter();
			filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
			filter.addAction("android.intent.action.SERVICE_STATE");
			filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
			filter.addAction(AudioManager.RINGER_MODE_CHANGED_ACTION);
			broadcastReceiver = new NetworkConnectChangedReceiver();
			// Registered on the popup's context, so it lives until unresiter() removes it from
			// that same context.
			mContext.registerReceiver(broadcastReceiver, filter);

			//监听屏幕是否自动旋转的开关设置
			mLockRotateObserver = new SettingsContentObserver(new Handler());
			mContentResolver = mContext.getContentResolver();
			// Passing false for notifyForDescendants limits callbacks to this exact setting URI.
			mContentResolver.registerContentObserver(
					Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION),
					false, mLockRotateObserver);
		}

		/**
		 * Undoes both registrations from registerMyBroadcastReceiver, through the same context and
		 * the saved resolver.
		 */
		public void unresiter() {
			mContext.unregisterReceiver(broadcastReceiver);
			mContentResolver.unregisterContentObserver(mLockRotateObserver);
		}

		/**
		 * 处理ContentProvider的notifyChange事件 
		 *
		 */
		private class SettingsContentObserver extends ContentObserver {

			/**
			 * The handler decides which thread onChange runs on.
			 */
			public SettingsContentObserver(Handler handler) {
				super(handler);
			}

			/**
			 * Re-reads the setting on every notification rather than using selfChange, so the icon
			 * always matches the stored value.
			 */
			@Override
			public void onChange(boolean selfChange) {
				super.onChange(selfChange);
				int rotate = Settings.System.getInt(
						mContext.getContentResolver(),
						Settings.System.ACCELEROMETER_ROTATION, 0);

				if (rotate == 0) {
					lock_vertical
					.setImageResource(R.drawable.fast_menu_lock_vertical);
				} else {
					lock_vertical
					.setImageResource(R.drawable.fast_menu_lock_vertical_pressed);
				}

			}

		}

		/**
		 * Called from FastMenuPopWin.dismiss() so the surface is released each time the popup
		 * closes.
		 */
		public void releaseCamera() {
			mSurface.releaseCamera();
		}

	}


}
