/*
 * Shows the signed-in user's profile. Name, gender and image come straight from default shared
 * preferences. Grade, experience, credits and rank are fetched as JSON for the stored user id
 * through the app-wide request queue. The layout is filled in from the success callback, and a
 * toast is shown on failure.
 */
package com.quavenor.lockscreen.activity;

import android.os.Bundle;

import com.quavenor.lockscreen.LSApp;
import com.quavenor.lockscreen.R;
import com.quavenor.lockscreen.data.Api;
import com.quavenor.lockscreen.layout.UserCenterLayout;
import com.quavenor.lockscreen.util.LOG;
import com.quavenor.lockscreen.util.PrefsUtil;
import com.quavenor.lockscreen.util.ToastUtil;
import com.downjoy.android.base.data.DataCallback;
import com.downjoy.android.base.data.extra.JsonRequest;

import org.json.JSONObject;

public class UserCenterActivity extends BaseActivity{
	
	private static final String TAG = "UserCenterActivity";
	
	private UserCenterLayout mUserCenterLayout;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mUserCenterLayout = new UserCenterLayout(this);
		// Missing preference values fall back to empty strings, so the layout gets "" rather than
		// null.
		mUserCenterLayout.setProfileImage(PrefsUtil.getDefPrefs(this).getString("PREF_USER_PROFILE_IMAGE_URL", ""));
		mUserCenterLayout.setNickName(PrefsUtil.getDefPrefs(this).getString("PREF_USER_NICKNAME", ""));
		mUserCenterLayout.setGender(PrefsUtil.getDefPrefs(this).getString("PREF_USER_GENDER", ""));
		
		setContentView(mUserCenterLayout);
		
		// When no user id is stored, "-1" is sent in the request URI.
		final String userId = PrefsUtil.getDefPrefs(getBaseContext()).getString("PREF_USER_ID", "-1");
		
		JsonRequest<JSONObject> getUserInfo = new JsonRequest<JSONObject>(Api.getGetUserInfoUri(userId), 
				new DataCallback<JSONObject>() {

					@Override
					public void onSuccess(JSONObject result) {
						LOG.zz(TAG, "result = " + result + ", userId = " + userId + ", Api.getGetUserInfoUri(userId) = " + Api.getGetUserInfoUri(userId), "w");
						// If the reply has no "response" object, the server-backed fields keep
						// whatever the layout shows by default.
						JSONObject o = result.optJSONObject("response");
						if(o != null){
							// Absent keys take these defaults: grade 1, progress 0.0, credits 0
							// and rank -1.
							int grade = o.optInt("userGrade", 1);
							double nextGradePercentum = o.optDouble("nextGradePercentum", 0.0d);
							int userCredits = o.optInt("userCredits", 0);
							int rank = o.optInt("userCreditsRank", -1);
							
							// The fraction becomes a whole percentage by truncation. For example,
							// 0.42 gives 42, and 0.999 gives 99 rather than 100.
							mUserCenterLayout.setExperience((int) (nextGradePercentum * 100));
							mUserCenterLayout.setLv(grade);
							mUserCenterLayout.setCredits(String.valueOf(userCredits));
							mUserCenterLayout.setRanking(String.valueOf(rank));
						}
					}

					@Override
					public void onFailure(Throwable e) {
						LOG.zz(TAG, "e = " + e.getMessage(), "e");
						ToastUtil.getInstance(getBaseContext()).makeText("获取信息失败:(");
					}
				});
		
		// The request runs on the application's shared queue, and the callback above delivers its
		// result.
		LSApp.getInstance().addRequest(getUserInfo);
		
		super.setActionBarTitle("个人中心", R.drawable.actionbar_user_center);
	}
	
}
