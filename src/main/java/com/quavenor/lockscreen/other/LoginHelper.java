/*
 * Runs third-party login through Sina Weibo SSO or QQ and collects the user's avatar URL,
 * nickname, gender and id. authorizeSinaWeibo or authorizeQQ starts a flow, and the hosting
 * Activity must forward its onActivityResult here so the SDKs can finish authorization. Weibo then
 * chains token, uid and profile requests, while QQ checks the session and requests
 * get_simple_userinfo. Each flow ends by calling the listener set through setOnGetLoginInfoLsn,
 * and its success callback means the getters now hold data. Avatar, nickname, gender and the Weibo
 * token are static and shared across instances; the user id belongs to each instance.
 */
package com.quavenor.lockscreen.other;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.quavenor.lockscreen.activity.LoginActivity;
import com.quavenor.lockscreen.util.AccessTokenKeeper;
import com.quavenor.lockscreen.util.LOG;
import com.tencent.open.HttpStatusException;
import com.tencent.open.NetworkUnavailableException;
import com.tencent.tauth.IRequestListener;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboDialogError;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.api.AccountAPI;
import com.weibo.sdk.android.api.UsersAPI;
import com.weibo.sdk.android.net.RequestListener;
import com.weibo.sdk.android.sso.SsoHandler;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginHelper {
	private static final String TAG = "LoginHelper";
	/**
	 * An Activity is needed because runOnUiThread and the SDK login calls are given this object.
	 */
	private Activity mContext;
	
	// 新浪微博OAuth2.0认证参数
	private static final String CONSUMER_KEY = "YOUR_WEIBO_APP_KEY";
	private static final String REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";
	/**
	 * Comma-separated permission list passed to mTencent.login; reAuth uses the BaseApiListener's
	 * own scope instead.
	 */
	private static final String SCOPE = "get_user_info,get_simple_userinfo,get_user_profile,"
			+ "get_app_friends,add_share,add_topic,list_album,upload_pic,add_album,set_user_face,"
			+ "get_vip_info,get_vip_rich_info,get_intimate_friends_weibo,match_nick_tips_weibo";

	// 当前 token 信息
	private static Oauth2AccessToken mSinaAccessToken;
	// SSO 的处理对象
	private SsoHandler mSsoHandler;
	// 微薄对象
	private Weibo mWeibo;
	// 用户头像链接
	private static String mProfileImageUrl;
	// 用户昵称
	private static String mNickName;
	// 用户性别
	private static String mGender;
	// 用户id，允许为null
	private String mUserId;
	
	// QQ登陆
	private static final String APP_ID = "YOUR_QQ_APP_ID";
	
	/**
	 * Created by authorizeQQ and null until then, which is why onActivityResult checks it.
	 */
	private Tencent mTencent;
	
	/**回调的监听接口。
	* 当登陆信息获取完成后，回调该接口的onGetInfoSuccess()方法。
	* 失败时回调onGetInfoError(Throwable e)方法*/
	private LoginActivity.onGetLoginInfoLsn mOnGetLoginInfoLsn;
	
	public LoginHelper(Activity context) {
		mContext = context;
	}
	
	/**
	 * 授权登录
	 */
	public void authorizeSinaWeibo() {
		// The app key and redirect URL identify the app to Weibo; authorize starts SSO and reports
		// back to SinaAuthDialogListener.
		mWeibo = Weibo.getInstance(CONSUMER_KEY, REDIRECT_URL);
		mSsoHandler = new SsoHandler(mContext, mWeibo);
		mSsoHandler.authorize(new SinaAuthDialogListener());
	}
	
	/** 授权登录 */
	public void authorizeQQ() {
		// The SDK instance gets the application context, while login itself is given the Activity.
		mTencent = Tencent.createInstance(APP_ID, mContext.getApplicationContext());
		QQLoginUiListener mUiListener = new QQLoginUiListener();
		// SCOPE是需要获取的权限，以“,”隔开，listener是回调接口。
		mTencent.login(mContext, SCOPE, mUiListener);
	}
	
	/**
	 * True only with a valid session and a non-null open id; otherwise a short toast is shown and
	 * false is returned, so user info is requested only after a real login.
	 */
	private boolean ready() {
		boolean ready = mTencent.isSessionValid()
				&& mTencent.getOpenId() != null;
		if (!ready)
			Toast.makeText(mContext,  "login and get openId first, please!",
					Toast.LENGTH_SHORT).show();
		return ready;
	}
	
	private class QQLoginUiListener implements IUiListener{

		@Override
		public void onCancel() {
			LOG.zz(TAG, "onCancel()", "i");
		}

		@Override
		public void onComplete(JSONObject response) {
			// Requests user info asynchronously, with the reply going to
			// BaseApiListener.onComplete; needReAuth is false here, so a 100030 reply never
			// triggers reAuth.
			if(ready()){
	            mTencent.requestAsync("user/get_simple_userinfo", null,
	            	"GET", new BaseApiListener("get_simple_userinfo", false){}, null);
	        } 
		}

		@Override
		public void onError(UiError e) {
			LOG.zz(TAG, "UiError e = " + e.errorMessage, "e");
		}
		
	}
	
	/**
	 * Every SDK error callback forwards its exception to onGetInfoError; only onComplete parses
	 * user fields.
	 */
	private class BaseApiListener implements IRequestListener{
		
		private String mScope = "all";
		private Boolean mNeedReAuth = false;
		
		public BaseApiListener(String scope, boolean needReAuth) {
			mScope = scope;
			mNeedReAuth = needReAuth;
		}
		
		/**
		 * doComplete runs first for the reAuth check, and parsing continues whatever it found. If
		 * any of the three fields is missing, the listener gets onGetInfoError, and fields read
		 * before the missing one keep their new values.
		 */
		public void onComplete(final JSONObject response, Object state) {
			doComplete(response, state);
			JSONObject jsonObject = response;
			 try {
				mProfileImageUrl = jsonObject.getString("figureurl_qq_1");
				mNickName = jsonObject.getString("nickname");
				mGender = jsonObject.getString("gender");
				// 设置用户id
				mUserId = mTencent.getOpenId();
				LOG.zz(TAG, "QQ Json = " + jsonObject);
				LOG.zz(TAG, " QQ userId = " + mUserId);
				mOnGetLoginInfoLsn.onGetInfoSuccess();
			} catch (JSONException e) {
				LOG.zz(TAG,
						"BaseApiListener JSONException " + e.getMessage(), "e");
				mOnGetLoginInfoLsn.onGetInfoError(e);
			}
		}
		
		protected void doComplete(JSONObject response, Object state) {
			try {
			
				// Only ret 100030 with needReAuth true leads to reAuth, posted with runOnUiThread.
				// A response without ret reports onGetInfoError from here.
				int ret = response.getInt("ret");
				if (ret == 100030){
					if(mNeedReAuth){
						Runnable r = new Runnable(){
							public void run() {
								mTencent.reAuth(mContext, mScope, new QQLoginUiListener());
							}
						};
						mContext.runOnUiThread(r);
					}
				}
			} catch (JSONException e) {
				mOnGetLoginInfoLsn.onGetInfoError(e);
			}
		}
		
		public void onIOException(final IOException e, final Object state) {
			mOnGetLoginInfoLsn.onGetInfoError(e);
		}
	
		public void onMalformedURLException(final MalformedURLException e,
				final Object state) {
			mOnGetLoginInfoLsn.onGetInfoError(e);
		}
	
		public void onJSONException(final JSONException e, final Object state) {
			mOnGetLoginInfoLsn.onGetInfoError(e);
		}
	
		public void onConnectTimeoutException(
				final ConnectTimeoutException e, final Object state) {
			mOnGetLoginInfoLsn.onGetInfoError(e);
	
		}
	
		public void onSocketTimeoutException(
				final SocketTimeoutException e, final Object state) {
			mOnGetLoginInfoLsn.onGetInfoError(e);
	
		}
	
		public void onUnknowException(final Exception e, final Object state) {
			mOnGetLoginInfoLsn.onGetInfoError(e);
		}
	
		public void onHttpStatusException(final HttpStatusException e,
				final Object state) {
			mOnGetLoginInfoLsn.onGetInfoError(e);
		}
	
		public void onNetworkUnavailableException(
				final NetworkUnavailableException e, final Object state) {
			mOnGetLoginInfoLsn.onGetInfoError(e);
		}
	}
	
	/**
	 * Must be called from the hosting Activity's onActivityResult; each SDK receives the result
	 * only if its flow was started, since both fields stay null until then.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// SSO 授权回调
		// 重要：发起 SSO 登陆的 Activity 必须重写 onActiviyResult
		if (mSsoHandler != null)
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		// QQ登陆的回调授权见该方法
		if (mTencent != null)
			mTencent.onActivityResult(requestCode, resultCode, data);
		
	}
	
	/**
	 * Every callback path uses this listener without a null check, so set it before starting
	 * either flow.
	 */
	public void setOnGetLoginInfoLsn(LoginActivity.onGetLoginInfoLsn lsn){
		mOnGetLoginInfoLsn = lsn;
	}
	
	/**
	 * These values come from whichever flow last succeeded in any instance, because the fields are
	 * static.
	 */
	public String getNickName(){
		return mNickName;
	}
	
	/**
	 * Maps the Chinese words for male and female to m and f and stores the result back, so a
	 * second call returns the same letter. Any other value passes through unchanged. This requires
	 * a completed fetch, because mGender is unset before one.
	 */
	public String getGender(){
		if(mGender.equals("男")){
			mGender = "m";
		}else if(mGender.equals("女")){
			mGender = "f";
		}
		return mGender;
	}
	
	public String getProfileImageUrl(){
		return mProfileImageUrl;
	}
	
	/** 用户id，可能为null*/
	public String getUserId(){
		return mUserId;
	}
	
	/**
	 * Receives the Weibo SSO outcome; a completed authorization leads to two chained requests,
	 * first the uid, then the user profile.
	 */
	public class SinaAuthDialogListener implements WeiboAuthListener {

		@Override
		public void onComplete(Bundle values) {
			LOG.zz(TAG, "onComplete");
			// 从 Bundle 中解析 Token
			String token = values.getString("access_token");
			String expires_in = values.getString("expires_in");
			// The token is saved through AccessTokenKeeper only when isSessionValid is true, but
			// the uid request below is issued either way.
			mSinaAccessToken = new Oauth2AccessToken(token, expires_in);
			if (mSinaAccessToken.isSessionValid()) {
				// 格式化 Token 过期时间
				SimpleDateFormat sdf = new SimpleDateFormat(
						"yyyy/MM/dd HH:mm:ss");
				Date date = new Date(mSinaAccessToken.getExpiresTime());
				sdf.format(date);

				// 检查微博SDK的API类是否存在
				try {
					// If the Weibo API class is absent, onGetInfoError is reported and the code
					// still goes on to save the token and request the uid.
					Class.forName("com.weibo.sdk.android.api.WeiboAPI");
				} catch (ClassNotFoundException e) {
					LOG.zz("com.weibo.sdk.android.api.WeiboAPI not found, e = " + e.getMessage(), "e");
					mOnGetLoginInfoLsn.onGetInfoError(e);
				}

				// 保存 Token
				AccessTokenKeeper.keepAccessToken(mContext, mSinaAccessToken);
			}
			//获取用户信息
			AccountAPI accountApi = new AccountAPI(mSinaAccessToken);
			accountApi.getUid(new RequestListener(){

				@Override
				public void onComplete(String response) {
					LOG.zz(TAG, "accountApi response = " + response, "i");
					// uid stays null only on the error path, which returns early.
					String uid = null;
					try {
						JSONObject object = new JSONObject(response);
						uid = object.getString("uid");
					} catch (JSONException e) {
						mOnGetLoginInfoLsn.onGetInfoError(e);
						return;
					}
					UsersAPI usersAPI = new UsersAPI(mSinaAccessToken);
					// The uid string is converted with Integer.valueOf for show. Success is
					// reported only if avatar, screen name, gender and idstr all parse.
					usersAPI.show(Integer.valueOf(uid).intValue(), new RequestListener(){

						@Override
						public void onComplete(String response) {
							LOG.zz(TAG, "usersAPI.show = " + response, "i");
							try {
								JSONObject object = new JSONObject(response);
								mProfileImageUrl = object.getString("profile_image_url");
								mNickName = object.getString("screen_name");
								mGender = object.getString("gender");
								// 保存获取的用户id，可以为null
								mUserId = object.getString("idstr");
								LOG.zz(TAG,	String.format("image = %s, name = %s, gender = %s",
										mProfileImageUrl, mNickName, mGender), "i");
								LOG.zz(TAG, " sina userId = " + mUserId);
								mOnGetLoginInfoLsn.onGetInfoSuccess();
							} catch (JSONException e) {
								LOG.zz(TAG, "usersAPI.show() onComplete JSONException e = " + e.getMessage(), "e");
								mOnGetLoginInfoLsn.onGetInfoError(e);
							}
						}

						@Override
						public void onIOException(IOException e) {
							LOG.zz(TAG, "usersAPI.show() onIOException e = " + e.getMessage(), "e");
							mOnGetLoginInfoLsn.onGetInfoError(e);
						}

						@Override
						public void onError(WeiboException e) {
							LOG.zz(TAG, "usersAPI.show() WeiboException e = " + e.getMessage(), "e");
							mOnGetLoginInfoLsn.onGetInfoError(e);
						}
						
					});
				}

				@Override
				public void onIOException(IOException e) {
					LOG.zz(TAG, "accountApi IOException = " + e.getMessage(), "e");
					mOnGetLoginInfoLsn.onGetInfoError(e);
				}

				@Override
				public void onError(WeiboException e) {
					LOG.zz(TAG, "accountApi WeiboException = " + e.getMessage(), "e");
					mOnGetLoginInfoLsn.onGetInfoError(e);
				}

			});
		}

		/**
		 * Dialog errors and cancellation are only logged and the listener is not told, unlike
		 * onWeiboException, which reports onGetInfoError.
		 */
		@Override
		public void onError(WeiboDialogError e) {
			LOG.zz(TAG, "AuthDialogListener WeiboDialogError e = " + e.getMessage(), "e");
		}

		@Override
		public void onCancel() {
			LOG.zz(TAG, "AuthDialogListener onCancel()", "i");
		}

		@Override
		public void onWeiboException(WeiboException e) {
			LOG.zz(TAG, "AuthDialogListener WeiboException e = " + e.getMessage(), "e");
			mOnGetLoginInfoLsn.onGetInfoError(e);
		}

	}
}
