/*
 * Signs the user in through Sina Weibo or QQ, both handled by LoginHelper, then registers the
 * account with the server. When the helper reports that the profile has been fetched, updateInfo
 * posts the user id, IMEI, name, gender, icon and current credit to the add-user API. If that
 * succeeds, the profile is saved to preferences, the screen closes, and a follow-up request loads
 * the server's credit total. Activity results go to the helper so the sign-in flow can finish.
 */
package com.quavenor.lockscreen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quavenor.lockscreen.LSApp;
import com.quavenor.lockscreen.R;
import com.quavenor.lockscreen.data.Api;
import com.quavenor.lockscreen.data.ResourceList;
import com.quavenor.lockscreen.data.ResourceTO;
import com.quavenor.lockscreen.layout.LoginLayout;
import com.quavenor.lockscreen.other.LoginHelper;
import com.quavenor.lockscreen.util.LOG;
import com.quavenor.lockscreen.util.PrefsUtil;
import com.quavenor.lockscreen.util.ToastUtil;
import com.quavenor.lockscreen.util.UserDataHelper;
import com.downjoy.android.base.data.DataCallback;
import com.downjoy.android.base.data.extra.JsonRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity {
	private LoginLayout mLoginLayout;
	private LoginHelper mLoginHelper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mLoginLayout = new LoginLayout(this);
		setContentView(mLoginLayout);
		// The helper is created after the layout, because the click listeners set below call into
		// it.
		mLoginHelper = new LoginHelper(this);

		// 设置sina weibo登录
		mLoginLayout.setSinaLoginButtonOnClickLsn(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mLoginHelper.authorizeSinaWeibo();
			}
		});

		// 设置qq登录
		mLoginLayout.setQQLoginButtonOnClickLsn(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mLoginHelper.authorizeQQ();
			}
		});

		// 设置获取信息后的回调
		mLoginHelper.setOnGetLoginInfoLsn(new onGetLoginInfoLsn() {

			@Override
			public void onGetInfoSuccess() {
				// A successful fetch leads to the server registration; a failed one only shows a
				// toast and leaves the screen open.
				updateInfo();
			}

			@Override
			public void onGetInfoError(Exception e) {
				ToastUtil.getInstance(LoginActivity.this).makeText("获取资料失败 : " + e.getMessage());
			}
		});

		setActionBarTitle("登录", R.drawable.actionbar_login);
	}

	private void updateInfo() {
		this.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Profile values are read once and captured as finals, so both network callbacks
				// use the same snapshot.
				final String userId = mLoginHelper.getUserId();
				final String nickName = mLoginHelper.getNickName();
				final String profileImageUrl = mLoginHelper.getProfileImageUrl();
				final String gender = mLoginHelper.getGender();
				LOG.zz(TAG, userId + nickName + profileImageUrl + gender);

				ResourceList postAddUser = new ResourceList(Api.getAddUserUri(), new DataCallback<List<ResourceTO>>() {
					@Override
					public void onSuccess(List<ResourceTO> result) {
						LOG.zz(TAG, "getAddUserUri succuss ", "i");

						// Each key is committed separately, so a failure part-way through can
						// leave an incomplete profile in preferences.
						PrefsUtil.getDefPrefs(LoginActivity.this).edit()
								.putString("PREF_USER_ID", userId).commit();
						PrefsUtil.getDefPrefs(LoginActivity.this).edit()
								.putString("PREF_USER_NICKNAME", nickName).commit();
						PrefsUtil.getDefPrefs(LoginActivity.this).edit()
								.putString("PREF_USER_GENDER", gender).commit();
						PrefsUtil.getDefPrefs(LoginActivity.this)
								.edit()
								.putString("PREF_USER_PROFILE_IMAGE_URL", profileImageUrl)
								.commit();

						ToastUtil.getInstance(LoginActivity.this).makeText("登录成功");
						// The activity finishes before the credit request is queued, so the
						// failure toast below uses the base context.
						finish();

						// Re-reads the id that was just committed, falling back to "-1" if it is
						// missing; this local shadows the captured userId.
						String userId = PrefsUtil.getDefPrefs(getBaseContext()).getString(
								"PREF_USER_ID", "-1");
						JsonRequest<JSONObject> getUserInfo = new JsonRequest<JSONObject>(Api.getGetUserInfoUri(userId),
								new DataCallback<JSONObject>() {

									@Override
									public void onSuccess(JSONObject result) {
										// Credits are read from the "response" object and default
										// to 0 when the field is missing; if there is no response
										// object, the stored credit is left unchanged.
										JSONObject o = result.optJSONObject("response");

										if (o != null) {
											int userCredits = o.optInt("userCredits", 0);
											UserDataHelper.updateCurrentCredit(LoginActivity.this, userCredits);
										}
									}

									@Override
									public void onFailure(Throwable e) {
										LOG.zz(TAG, "e = " + e.getMessage(), "e");
										ToastUtil.getInstance(getBaseContext()).makeText("获取信息失败:(");
									}
								});

						LSApp.getInstance().addRequest(getUserInfo);
					}

					@Override
					public void onFailure(Throwable e) {
						LOG.zz(TAG, "getAddUserUri e = " + e.getMessage(), "e");
					ToastUtil.getInstance(LoginActivity.this).makeText("登录失败");
					}
				});
				// The form body is attached to the underlying JsonRequest before load sends it.
				JsonRequest<List<ResourceTO>> re = postAddUser.getRequest();
				Map<String, String> map = new HashMap<String, String>();
				map.put("userId", userId);
				map.put("phoneImei", LSApp.imei.toString());
				map.put("userName", nickName);
				map.put("gender", gender);
				map.put("icon", profileImageUrl);
				// Sends the locally stored credit (0 if none has been stored), so the server can
				// pick up points earned before login.
				map.put("credit", String.valueOf(PrefsUtil.getDefPrefs(LoginActivity.this).getInt("PREF_CURRENT_CREDIT", 0)));
				re.setEntity(ParticularActivity.getEntityWithMap(map));
				postAddUser.load();
			}
		});
	}

	/**
	 * Callback contract that LoginHelper uses to report whether the profile fetch succeeded.
	 */
	public interface onGetLoginInfoLsn {
		void onGetInfoSuccess();

		void onGetInfoError(Exception e);
	}

	private static final String TAG = "LoginActivity";

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		LOG.zz(TAG, "onActivityResult");
		// Forwarded so LoginHelper can complete an authorization that returns through an activity
		// result.
		mLoginHelper.onActivityResult(requestCode, resultCode, data);

	}
}
