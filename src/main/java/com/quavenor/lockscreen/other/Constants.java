/*
 * Shared constant values: preference key names (PREF_), intent extra and broadcast action names,
 * probabilities, paging sizes, a vibration length, a thumb size and storage paths. Every member is
 * static. ENVIROMENT_DIR is computed when the class loads, from
 * Environment.getExternalStorageDirectory(). Because of that, it and every path built from it
 * (BASE_FOLDER_PATH, SHARE_TEMP_PICTRUE, DEFAULT_SD_DOWNLOAD_DIR, BG_STORAGE_DIR) are fixed at
 * first use of the class, not at compile time. The folder paths other than BASE_FOLDER_PATH end
 * with a slash, so a file name can be appended directly, as in root + "/quavenor/background/" +
 * name.
 */
package com.quavenor.lockscreen.other;

import android.os.Environment;

/**
 * Abstract with only static members, so values are read as Constants.NAME. Each key string equals
 * its own field name, except PREF_DEFAULT_BACKGROUND, which holds an asset path. Distinct field
 * names therefore give distinct keys.
 */
public abstract class Constants {
	/** 随机活动获得积分的概率 */
	public static final double random_act_credite_probablity = 0.05;

	/** 当前积分 */
	public static final String PREF_CURRENT_CREDIT = "PREF_CURRENT_CREDIT";
	/** 用户隐藏的背景文件 */
	public static final String PREF_USER_HIDE_BG_FILES = "PREF_USER_HIDE_BG_FILES";
	/** 当前背景 */
	public static final String PREF_CURRENT_BACKGROUND = "PREF_CURRENT_BACKGROUND";
	/**
	 * Key in the PREF_SETTING_ group for a lock-screen id; as with its neighbours, the value is
	 * the field name spelled out.
	 */
	public static final String PREF_SETTING_CODE_LOCKSCREEN_ID = "PREF_SETTING_CODE_LOCKSCREEN_ID";
	/** 设置是否自动换背景 */
	public static final String PREF_SETTING_AUTOMATIC_CHANGE_BG = "PREF_SETTING_AUTOMATIC_CHANGE_BG";
	/** 设置是否显示日期和时间界面 */
	public static final String PREF_SETTING_DATE_AND_TIME_DISPLAY = "PREF_SETTING_DATE_AND_TIME_DISPLAY";
	/** 设置是否解锁成功后震动 */
	public static final String PREF_SETTING_DEBLOKING_SUCCEED_VIBERATE = "PREF_SETTING_DEBLOKING_SUCCEED_VIBERATE";
	/** 自定义图片压缩次数 */
	public static final String PREF_USER_CUSTOM_COMPRESSION = "PREF_USER_CUSTOM_COMPRESSION";
	/** 解锁成功后 启动到的桌面的包名 */
	public static final String PREF_USER_DESKTOP_PKG_NAME = "PREF_USER_DESKTOP_PKG_NAME";
	/** 解锁成功后 启动到的桌面的类名 */
	public static final String PREF_USER_DESKTOP_CLASS_NAME = "PREF_USER_DESKTOP_CLASS_NAME";
	/** 当前用户选择的背景的文件名 */
	public static final String PREF_USER_SELECTED_BG_FILE = "PREF_USER_SELECTED_BG_FILE";

	

	/** 当前用户的性别 */
	public static final String PREF_USER_GENDER = "PREF_USER_GENDER";
	/** 当前用户的Id */
	public static final String PREF_USER_ID = "PREF_USER_ID";
	/** 安装时间 */
	public static final String PREF_INSTALLED_TIME = "PREF_INSTALLED_TIME";
	/** 当前用户的昵称 */
	public static final String PREF_USER_NICKNAME = "PREF_USER_NICKNAME";
	/** 用户头像链接 */
	public static final String PREF_USER_PROFILE_IMAGE_URL = "PREF_USER_PROFILE_IMAGE_URL";
	/** 用户登录界面中选择的解锁方式 */
	public static final String PREF_SELECTED_UNLOCK_LAYOUT_TAG = "PREF_SELECTED_UNLOCK_LAYOUT_TAG";
	/**
	 * Key for a password-initialisation flag; the string is used exactly as written.
	 */
	public static final String PREF_HAS_INTIALIZE_PASSWORD = "PREF_HAS_INTIALIZE_PASSWORD";
	/** 随机显示主题分享的概率 */
	public static final double theme_share_probablity = 0.5;
	/** 出现问号的概率 */
	public static final double open_gold_question_mark_probablity = 0.1;

	/**
	 * Key for a service-launched flag. The probability constants around it are fractions between 0
	 * and 1; 0.5 means half the time.
	 */
	public static final String PREF_LAUNCHED_LOCK_SCREEN_SERVICE = "PREF_LAUNCHED_LOCK_SCREEN_SERVICE";

	/** 版本升级的时候使用该属性存储之前对应的版本号以便对比升级 */
	public static final String PREF_VERSION_CODE = "PREF_VERSION_CODE";

	/** 切换背景的BroadCast的Action属性名称 */
	public static final String BRAOADCAST_ACTION_CHANGE_GALLERY = "BRAOADCAST_ACTION_CHANGE_GALLERY";
	/** 使用瀑布流布局IconActivity时传入的分类名称 */
	public static final String INTENT_CAT_NAME = "INTENT_CAT_NAME";
	/** 使用瀑布流布局IconActivity时显示底部帮助页面 */
	public static final String INTENT_DISPLAY_HOMEHELPACTIVITY = "INTENT_DISPLAY_HOMEHELPACTIVITY";
	/** 使用瀑布流布局IconActivity时传入的大图标链接 */
	public static final String INTENT_BIG_ICON_URL = "INTENT_BIG_ICON_URL";
	/** 使用瀑布流布局IconActivity时传入的小图标链接 */
	public static final String INTENT_SMALL_ICON_URL = "INTENT_SMALL_ICON_URL";
	/** 使用瀑布流布局IconActivity时传入的中等图标链接 */
	public static final String INTENT_MID_ICON_URL = "INTENT_MID_ICON_URL";
	/** 使用瀑布流布局IconActivity时传入的图标排序Id */
	public static final String INTENT_ICON_ORDER_ID = "INTENT_ICON_ORDER_ID";
	/** 使用瀑布流布局IconActivity时传入的资源Id */
	public static final String INTENT_RESOURCE_ID = "INTENT_RESOURCE_ID";
	/** 分享图片的资源Uri */
	public static final String INTENT_DATA_URI = "INTENT_DATA_URI";
	/** 传递的分享图片的Uri */
	public static final String KEY_DATA_URI = "KEY_DATA_URI";

	/** 瀑布流中一页加载数据的size */
	public static final int data_water_flow_page_size = 25;
	/** 瀑布流中加载数据的开始页数 */
	public static final int data_water_flow_start_page_no = 1;
	/** 解锁成功后震动毫秒数 */
	public static final int debloking_succeed_vibrate_milliseconds = 120;

	/**
	 * Base thumb edge used by SliderBar: multiplied by LSApp.xScale for width and by a further 0.8
	 * for height, giving 94 by 75 at scale 1.0. Below, PREF_DEFAULT_BACKGROUND may name
	 * ASSETS_IMAGES_FOLDER before its declaration because that field is a compile-time constant,
	 * yielding lsimages/bg_001.jpg. BASE_FOLDER_PATH, by contrast, must stay below ENVIROMENT_DIR,
	 * since it is computed at class load and reads that field by simple name.
	 */
	public static final int thumb_bitmapdrawable_height = 94;
	/** 默认的背景图片 */
	public static final String PREF_DEFAULT_BACKGROUND = Constants.ASSETS_IMAGES_FOLDER
			+ "/bg_001.jpg";

	/** 外部储存卡根目录 */
	public static final String ENVIROMENT_DIR = Environment
			.getExternalStorageDirectory().getAbsolutePath();

	/** 分号 用于拼接 */
	public static final String SEPARATE_SYMBOL = ";";
	/** assets文件夹下存放图片的文件夹名称 */
	public static final String ASSETS_IMAGES_FOLDER = "lsimages";
	/** 应用文件的根目录 */
	public static final String BASE_FOLDER_PATH = ENVIROMENT_DIR + "/quavenor";
	/** 分享要用到的临时文件夹 */
	public static final String SHARE_TEMP_PICTRUE = BASE_FOLDER_PATH
			+ "/temp/";
	

	/** 下载的文件夹 */
	public static final String DEFAULT_SD_DOWNLOAD_DIR = ENVIROMENT_DIR
			+ "/download/";

	/** 背景的默认存贮目录 */
	public static final String BG_STORAGE_DIR = BASE_FOLDER_PATH + "/background/";

	/** 自定义背景的文件前缀 */
	public static final String BACKGROUND_FILE_PREFIX = "diy";

}
