/*
 * Reports experience and credit changes for the user to the server and mirrors the returned credit
 * in default preferences under PREF_CURRENT_CREDIT. A user counts as logged in when PREF_USER_ID
 * is non-empty. Each request posts userId, IMEI and an amount as a form built from a map. Credit
 * requests go through LSApp.getInstance().addRequest, and the experience request goes through
 * ResourceList.load. Only changeUserCredit falls back to a local change when no user is logged in.
 * Callers can gate changes by chance with isHit.
 */
package com.quavenor.lockscreen.util;

import android.content.Context;

import com.quavenor.lockscreen.LSApp;
import com.quavenor.lockscreen.activity.ParticularActivity;
import com.quavenor.lockscreen.data.Api;
import com.quavenor.lockscreen.data.ResourceList;
import com.quavenor.lockscreen.data.ResourceTO;
import com.quavenor.lockscreen.other.Constants;
import com.downjoy.android.base.data.DataCallback;
import com.downjoy.android.base.data.extra.JsonRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class UserDataHelper {

	private static final String TAG = "UserDataHelper";

	/**
	 * Action names; changeUserCreditWithSigns sends its signs string unchanged in the credit
	 * parameter.
	 */
	public static final String SIGNS_OPEN_LOCK = "openlock";
	public static final String SIGNS_SHUT_LOCK = "shutlock";
	public static final String SIGNS_OPEN_MAIN = "openmain";
	public static final String SIGNS_ABOUT_LOCK = "aboutlock";
	public static final String SIGNS_SWITCH_DEBLOCKING_STYLE = "switchicon";

	/**
	 * Skipped silently when not logged in. Success is ignored and failure is only logged; the
	 * entity is set on the request before load sends it.
	 */
	public static void postAddUserExperience(final Context context, int exp) {
		if (!isLogged(context))
			return;
		ResourceList postAddUser = new ResourceList(Api.getAddExperienceUri(), new DataCallback<List<ResourceTO>>() {
			@Override
			public void onSuccess(List<ResourceTO> t) {
			}

			@Override
			public void onFailure(Throwable e) {
				LOG.zz(TAG, "getAddUserUri e = " + e.getMessage(), "e");
			}
		});
		JsonRequest<List<ResourceTO>> postRequest = postAddUser.getRequest();
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", PrefsUtil.getDefPrefs(context).getString("PREF_USER_ID", ""));
		// Throws NullPointerException if LSApp.imei is null.
		params.put("phoneImei", LSApp.imei.toString());
		params.put("exp", String.valueOf(exp));
		postRequest.setEntity(ParticularActivity.getEntityWithMap(params));
		postAddUser.load();
	}

	/**
	 * When not logged in, credit is added to the stored value: 5 and -2 give 3. Otherwise the
	 * server's userCredits replaces the stored value, defaulting to 0 when that key is absent. The
	 * value is left untouched when "response" is missing.
	 */
	public static void changeUserCredit(final Context context, final int credit) {

		if (!isLogged(context)) {
			addCurrentCredit(context, credit);
			return;
		}

		JsonRequest<JSONObject> postAddUser =
            new JsonRequest<JSONObject>(Api.getAlterCreditUri(), new DataCallback<JSONObject>() {

                @Override
                public void onSuccess(JSONObject t) {
					LOG.zz(TAG, "changeUserCredit result = " + t);
					JSONObject response = t.optJSONObject("response");
					if (response != null) {
						int userCredits = response.optInt("userCredits", 0);
						updateCurrentCredit(context, userCredits);
					}
					if (credit > 0) {						
						// Only gains are announced; a negative credit changes the total quietly.
						ToastUtil.getInstance(context).makeText("你捡到" + credit + "枚节操碎片");
					}
                }

                @Override
                public void onFailure(Throwable e) {
                    LOG.zz(TAG, "getAddUserUri e = " + e.getMessage(), "e");
                }
            });
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", PrefsUtil.getDefPrefs(context).getString("PREF_USER_ID", ""));
		params.put("phoneImei", LSApp.imei.toString());
		params.put("credit", String.valueOf(credit));
		postAddUser.setEntity(ParticularActivity.getEntityWithMap(params));
		LSApp.getInstance().addRequest(postAddUser);
	}

	/**
	 * Unlike changeUserCredit, nothing is stored locally when not logged in; the server alone
	 * turns signs into an amount.
	 */
	public static void changeUserCreditWithSigns(final Context context, final String signs) {
		if (!isLogged(context)) {
			return;
		}

		JsonRequest<JSONObject> postAddUser =
            new JsonRequest<JSONObject>(Api.getAlterCreditUri(), new DataCallback<JSONObject>() {

                @Override
                public void onSuccess(JSONObject t) {
					LOG.zz(TAG, "changeUserCredit signs result = " + t + ", signs = " + signs);
					JSONObject response = t.optJSONObject("response");
					if (response != null) {
						int userCredits = response.optInt("userCredits", 0);
						updateCurrentCredit(context, userCredits);
					}
                }

                @Override
                public void onFailure(Throwable e) {
                    LOG.zz(TAG, "changeUserCredit signs e = " + e.getMessage(), "e");
                }
            });
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", PrefsUtil.getDefPrefs(context).getString("PREF_USER_ID", ""));
		params.put("phoneImei", LSApp.imei.toString());
		params.put("credit", signs);
		postAddUser.setEntity(ParticularActivity.getEntityWithMap(params));
		LSApp.getInstance().addRequest(postAddUser);
	}

	public static void postChangeUserCreditIfHit(final Context context) {
		if (isHit(Constants.random_act_credite_probablity)) {
			// Always a single credit when the roll hits.
			changeUserCredit(context, 1);
		}
	}

	public static void changeUserCreditIfHit(final Context context, int credit) {
		if (isHit(Constants.random_act_credite_probablity)) {
			changeUserCredit(context, credit);
		}
	}

	/**
	 * No lower bound: a stored 0 plus -3 stores -3.
	 */
	private static void addCurrentCredit(final Context context, int addCredit) {
		int currentCredit = PrefsUtil.getDefPrefs(context).getInt("PREF_CURRENT_CREDIT", 0);
		updateCurrentCredit(context, currentCredit + addCredit);
	}

	public static boolean isLogged(Context context) {
		return !(PrefsUtil.getDefPrefs(context).getString("PREF_USER_ID", "").equals(""));
	}

	public static boolean isHit(double probability) {
		// Math.random() lies in [0, 1), so this is random < probability: 0.3 hits about 30% of the
		// time, 0 or less never hits, and 1 or more always hits.
		return Math.random() - probability < 0.0f;
	}

	public static void updateCurrentCredit(Context context, int currentCredit) {
		// commit writes synchronously on the calling thread.
		PrefsUtil.getDefPrefs(context).edit().putInt("PREF_CURRENT_CREDIT", currentCredit).commit();
	}

	public static boolean checkCreditIsEnough(Context context, int requireCredit) {
		// A missing value reads as 0, so any requireCredit of 0 or less passes.
		int currentCredit = PrefsUtil.getDefPrefs(context).getInt("PREF_CURRENT_CREDIT", 0);
		return currentCredit >= requireCredit;
	}
	
}
