/*
 * Shows one image's detail screen, started with the image's three URLs, its resource id, its
 * position in a list and that list's data URI as intent extras. The activity itself is the
 * callback for one ResourceList that pages through the list one image at a time: the left and
 * right buttons move mOrderId, changeModelData asks for a page of size 1 at that position, and
 * onSuccess swaps in the returned image and reloads its labels. loadComment fetches an image's
 * labels into commentList, which the submit handler uses to reject duplicates. Views, likes,
 * shares, downloads and new labels are posted to the server as form-encoded bodies built by
 * getEntityWithMap, and most of these actions also call UserDataHelper for experience or credit.
 * The static currentImageId lets a late label reply for an earlier image be dropped.
 */
package com.quavenor.lockscreen.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.quavenor.lockscreen.LSApp;
import com.quavenor.lockscreen.R;
import com.quavenor.lockscreen.data.Api;
import com.quavenor.lockscreen.data.CommentTO;
import com.quavenor.lockscreen.data.FlowTO;
import com.quavenor.lockscreen.data.ResourceList;
import com.quavenor.lockscreen.data.ResourceTO;
import com.quavenor.lockscreen.layout.ParticularLayout;
import com.quavenor.lockscreen.other.Constants;
import com.quavenor.lockscreen.util.DialogUtil;
import com.quavenor.lockscreen.util.FileUtil;
import com.quavenor.lockscreen.util.LOG;
import com.quavenor.lockscreen.util.NetworkUtil;
import com.quavenor.lockscreen.util.PrefsUtil;
import com.quavenor.lockscreen.util.ToastUtil;
import com.quavenor.lockscreen.util.UserDataHelper;
import com.downjoy.android.base.bitmap.BitmapContainer;
import com.downjoy.android.base.bitmap.BitmapLoadedCallback;
import com.downjoy.android.base.bitmap.BitmapLoader;
import com.downjoy.android.base.data.DataCallback;
import com.downjoy.android.base.data.DefaultRetryPolicy;
import com.downjoy.android.base.data.extra.JsonRequest;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;

/**
 * 由于每个图都有多个标签，所以每取一个图就要把所有的标签都取出来
 * 所以当点上一张和下一张的时候，也要切换标签列表
 */
public class ParticularActivity extends BaseActivity implements
		DataCallback<List<ResourceTO>> {

	private final static String TAG = "ParticularActivity";

	private Context mContext;
	private ParticularLayout mParticularLayout;

	/**
	 * Image URLs at three sizes: small and mid go to setPictureImage, mid and big to the
	 * full-screen view, mid to sharing and big to downloading; paging replaces all three and an XY
	 * image replaces mid and big.
	 */
	private String mSmallIconUri;
	private String mMidIconUri;
	private String mBigIconUri;
	/**
	 * Position in the list at mDataUri, used as the page number with a page size of 1; the right
	 * button can push it past the end, and onSuccess steps it back when the page comes back empty.
	 */
	private int mOrderId;
	private String mDataUri;

	/**
	 * Server id of the shown image; every posted label and user behavior sends it as "imageId".
	 */
	private long imageId;
	/**
	 * Mirrors imageId each time imageId changes; loadComment compares a reply's id with it. Being
	 * static, it holds whichever image was set last across all instances.
	 */
	public static long currentImageId;

	/** 本地保存的是标签内容列表 */
	private ArrayList<String> commentList = new ArrayList<String>();

	/**
	 * Built once in onCreate and reused by changeModelData, which points it at a new URI with this
	 * activity as the callback.
	 */
	private ResourceList data = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mContext = this;
		mParticularLayout = new ParticularLayout(mContext);

		// The intent must carry extras; getLong and getInt give 0 when a key is missing, so the
		// resource id and position then default to 0.
		mSmallIconUri = getIntent().getExtras().getString(
				"INTENT_SMALL_ICON_URL");
		mMidIconUri = getIntent().getExtras().getString(
				"INTENT_MID_ICON_URL");
		mBigIconUri = getIntent().getExtras().getString(
				"INTENT_BIG_ICON_URL");
		imageId = getIntent().getExtras().getLong(
				"INTENT_RESOURCE_ID");
		mOrderId = getIntent().getExtras().getInt(
				"INTENT_ICON_ORDER_ID");
		mDataUri = getIntent().getExtras().getString(
				"INTENT_DATA_URI");

		currentImageId = imageId;
		LOG.zz(TAG, "mDataUri = " + mDataUri);
		// This list is loaded from changeModelData on each left or right press, so its replies
		// arrive in this class's onSuccess and onFailure.
		data = new ResourceList(mDataUri, this); // 用于点左右按钮时获取数据

		// 加载 middle Bitmap
		mParticularLayout.showLoadingBar();
		mParticularLayout.setPictureImage(mSmallIconUri, mMidIconUri, true);
		mParticularLayout.setPictureOnClickLsn(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 启动图片全屏界面与传递不同层次状态下的图片Uri
				Intent intent = new Intent();
				// The full-screen view receives only the mid and big URLs of whatever image is
				// shown when tapped.
				intent.putExtra(
						"INTENT_MID_ICON_URL",
						mMidIconUri);
				intent.putExtra(
						"INTENT_BIG_ICON_URL",
						mBigIconUri);
				intent.setClass(ParticularActivity.this,
						FullScreenImageActivity.class);
				startActivity(intent);
			}
		});

		// 按钮的点击事件
		mParticularLayout.setLeftBtnOnClickLsn(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The position is clamped at 0 so the first image is refetched instead of
				// requesting a negative page; the right button has no upper bound, and onSuccess
				// steps back from an empty result.
				mOrderId--;
				if (mOrderId < 0) {
					mOrderId = 0;
				}
				// changeModelData shows the loading bar and starts the request; refreshUI runs at
				// once, before the reply arrives.
				changeModelData(mDataUri, mOrderId);
				UserDataHelper.postChangeUserCreditIfHit(mContext);
				mParticularLayout.refreshUI();
			}
		});

		mParticularLayout.setRightBtnOnClickLsn(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Example: at the last image, position 9, a press makes it 10; the empty reply
				// makes onSuccess set it back to 9.
				mOrderId++;
				changeModelData(mDataUri, mOrderId);
				mParticularLayout.refreshUI();
				UserDataHelper.postChangeUserCreditIfHit(mContext);
			}
		});

		mParticularLayout
				.setSubmitCommentBtnOnClickLsn(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						EditText et = mParticularLayout.getLableEdit();
						String customLable = et.getText().toString();
						
						// The check is an exact string match against labels loaded by loadComment,
						// so "abc" is rejected when listed but " abc" passes.
						if(commentList.contains(customLable)){
							ToastUtil.getInstance(mContext).makeText("\u6807\u7b7e\u4e0d\u53ef\u4ee5\u91cd\u590d\u54e6");	
						}else{
							// length() counts UTF-16 units, so empty or one-character text falls
							// through to the warning toast.
							if (customLable.length() > 1) {// 字数不少于两个字
								// Runs before the label is shown or posted, and only acts on one
								// fixed label text.
								openCustomCompressImageIfConfirm(customLable);
								mParticularLayout
								.setNoLabelImageVisiblity(ParticularLayout.GONE);
								// The label is shown at once with approve count 0 and id -1,
								// before the server answers. commentList is not updated here; it
								// changes only when a loadComment reply arrives.
								mParticularLayout.addLable(customLable, 0,
										ParticularActivity.this, -1L);
								ResourceList comments = new ResourceList(
										Api.getAddCommentUri(),
										new DataCallback<List<ResourceTO>>() {

											@Override
											public void onSuccess(
													List<ResourceTO> result) {
												LOG.zz(TAG,
														"Submit comment succuss", "i");
											}

											@Override
											public void onFailure(Throwable e) {
												LOG.zz(TAG,
														"Submit comment failure e = "
																+ e.getMessage(),
														"e");
											}
										});

								// The request body has to be attached before load() sends it.
								JsonRequest<List<ResourceTO>> re = comments
										.getRequest();
								Map<String, String> map = new HashMap<String, String>();
								map.put("imageId", String.valueOf(imageId));
								map.put("phoneImei", LSApp.imei);
								// Reads the EditText again; it still holds customLable because the
								// field is cleared only after the body is built.
								map.put("evaluate", et.getText().toString());
								re.setEntity(getEntityWithMap(map));
								re.setRetryPolicy(new DefaultRetryPolicy(
										990000, 1, 1.0F));
								comments.load();
								LOG.zz(TAG, String
										.format("url = %s,imageId = %s, evaluate = %s, imei = %s",
												Api.getAddCommentUri(),
												String.valueOf(imageId), et
														.getText().toString(),
												LSApp.imei));
								
								UserDataHelper.postAddUserExperience(mContext, 1);
								UserDataHelper.postChangeUserCreditIfHit(mContext);

								InputMethodManager imm = (InputMethodManager) mContext
										.getSystemService(Context.INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(et.getWindowToken(),
										0); // 强制隐藏键盘
								// Clearing must come after the body and the log line, which both
								// read the field's text.
								et.setText("");
							} else {
								ToastUtil.getInstance(mContext).makeText(
										"\u81f3\u5c11\u4e5f\u8981\u5199\u4e24\u4e2a\u5b57\u554a\u5582");
							}
							
							// Runs after both a submit and the too-short toast, but not after a
							// duplicate.
							et.clearFocus();
						}

					}
					
					/**
					 * 当添加特定的标签内容，且锁屏服务设定不为true时，设置自定义压缩级别
					 * @param customLable 自定义标签内容
					 */
					private void openCustomCompressImageIfConfirm(String customLable) {
						// Writes 5 to PREF_USER_CUSTOM_COMPRESSION only when the text matches and
						// PREF_LAUNCHED_LOCK_SCREEN_SERVICE is false; a missing preference counts
						// as true, so nothing is written.
						if(customLable.equals("\u840c\u56fe\u9501\u5c4f\u4e07\u5c81")){
							if(!PrefsUtil
									.getDefPrefs(mContext)
									.getBoolean("PREF_LAUNCHED_LOCK_SCREEN_SERVICE",
											true)){
								PrefsUtil.getDefPrefs(mContext).edit().putInt("PREF_USER_CUSTOM_COMPRESSION", 5).commit();
							}
						}
						
						
					}
				});

		mParticularLayout.setShareBtnOnClickLsn(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A share posts behavior "share" and adds 5 experience before the dialog opens
				// with the mid-size URL.
				postUserBehavior("share");
				UserDataHelper.postAddUserExperience(mContext, 5);
				UserDataHelper.postChangeUserCreditIfHit(mContext);
				
				DialogUtil.showShareDialog(mContext, mMidIconUri);
			}
		});

		mParticularLayout.setDownloadBtnOnClickLsn(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 检查网络状态
				if (!NetworkUtil.getActiveNetworkInfo(mContext)) {
					ToastUtil.getInstance(mContext).makeText("\u5931\u8d25,\u65ad\u7f51\u72b6\u6001\u4f24\u4e0d\u8d77");
					return;
				}

				// 防止用户疯狂点击多次下载同一大图
				if (mParticularLayout.isLoadingBarShow()) {
					return;
				}
				
				postUserBehavior("download");
				UserDataHelper.postAddUserExperience(mContext, 5);
				UserDataHelper.postChangeUserCreditIfHit(mContext);
				
				mParticularLayout.showLoadingBar();
				// The big URL is the one saved to the background library.
				downloadOriginPicture(mBigIconUri);
			}
		});

		// A like has no in-flight guard; each tap with a network posts another like and adds 1
		// experience.
		mParticularLayout.setLikeBtnOnClickLsn(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 检查网络状态
				if (!NetworkUtil.getActiveNetworkInfo(mContext)) {
					ToastUtil.getInstance(mContext).makeText("\u7f51\u7edc\u4e0d\u7ed9\u529b\u554a...");
					return;
				}

				// 点赞服务器记录喜欢
				postUserBehavior("like");
				// 增加用户经验
				UserDataHelper.postAddUserExperience(mContext, 1);
				// 检查用户钱和经验
				UserDataHelper.postChangeUserCreditIfHit(mContext);
				// 标记为已喜欢
				mParticularLayout.setLikeBtnSelected(true);

			}
		});

		// 显示一张其他主题的图片
		mParticularLayout
				.setShowXYImageBtnOnClickLsn(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 检测用户是否已登录
						if (UserDataHelper.isLogged(ParticularActivity.this)) {
							//检查用户钱是否够
							if (!UserDataHelper.checkCreditIsEnough(mContext, 1)) {
								mParticularLayout.dismissPopwin();
								ToastUtil.getInstance(mContext).makeText(
										"\u5ba2\u5b98\uff0c\u60a8\u7684\u8282\u64cd\u4f59\u989d\u4e0d\u8db3");
								return;
							}

							// The credit of 1 is taken before the request is sent, so it is spent
							// even if the reply fails or is empty.
							UserDataHelper.changeUserCredit(mContext, -1);
							mParticularLayout
									.setQuestionMarkMode(2);
							mParticularLayout.dismissPopwin();
							// 请求一张XY图片
							String userId = PrefsUtil.getDefPrefs(mContext)
									.getString("PREF_USER_ID", "");
							String imei = LSApp.imei;
							String gender = PrefsUtil
									.getDefPrefs(mContext)
									.getString("PREF_USER_GENDER",
											"m");
							ResourceList getXYImage = new ResourceList(
									Api.getRequestXYImageUri(userId, imei,
											gender),
									new DataCallback<List<ResourceTO>>() {

										@Override
										public void onSuccess(
												List<ResourceTO> result) {
											// An empty reply or another type leaves the image shown.
											if (result.isEmpty() || !(result.get(0) instanceof FlowTO)) {
												return;
											}
											FlowTO flowTO = (FlowTO) result
													.get(0);
											// Only mid, big and the id are replaced; mSmallIconUri
											// and mOrderId keep their values, so a later left or
											// right press pages on from the original list
											// position.
											mMidIconUri = flowTO.midImageUrl;
											mBigIconUri = flowTO.bigImageUrl;
											imageId = flowTO.resId;

											currentImageId = imageId;

											mParticularLayout
													.setXYImageMode(true);
											// The mid URL is passed for both sizes, with false as
											// the last argument, unlike the paging path.
											mParticularLayout.setPictureImage(
													mMidIconUri, mMidIconUri,
													false);
											// Reloads labels for the new id; currentImageId was
											// set first so the reply is not dropped.
											loadComment(imageId);
											LOG.zz(TAG,
													"getRequestXYImageUri mMidIconUri = "
															+ mMidIconUri);
										}

										@Override
										public void onFailure(Throwable e) {
											LOG.zz(TAG,
													"getRequestXYImageUri e = "
															+ e.getMessage(),
													"e");
										}
									});

							LOG.zz(TAG, "Api.getRequestXYImageUri() = "
									+ Api.getRequestXYImageUri(userId, imei,
											gender));
							getXYImage.load();
						} else {
							ToastUtil.getInstance(mContext).makeText("\u8bf7\u5148\u767b\u5f55");
							// Without a login the XY request is not made and the login screen
							// opens instead.
							Intent intent = new Intent();
							intent.setClass(mContext, LoginActivity.class);
							mContext.startActivity(intent);
						}

					}
				});
		setContentView(mParticularLayout);
		setActionBarTitle("\u56fe\u7247\u8be6\u60c5",R.drawable.actionbar_picture_detail);

		// Each creation posts one "click" behavior and loads the labels of the starting image.
		postUserBehavior("click");
		loadComment(imageId);
		
		LOG.zz(TAG, "imageId = " + imageId);
	}
	
	/**
	 * Returns a UTF-8 body such as "imageId=42&like=1&" for a map of two entries; the order
	 * follows the HashMap. If UTF-8 were unsupported it would log and return null.
	 */
	public static StringEntity getEntityWithMap(Map<String, String> map){
		StringEntity entity = null;
		try {
			entity = new StringEntity(encodePostParameters(map), "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			LOG.zz(TAG,"e1 = " + e1.getMessage(),"e");
		}
	      
		return entity;
	}
	

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the XY image mode on the layout when the screen is destroyed.
		mParticularLayout.setXYImageMode(false);
	}

	@Override
	public void onFailure(Throwable e) {
		// A failed page hides the loading bar but leaves mOrderId at the failed position, so the
		// next press moves on from there.
		LOG.zz(TAG, "onFailure e = " + e.getMessage(), "e");
		ToastUtil.getInstance(this).makeText("\u52a0\u8f7d\u5931\u8d25");
		mParticularLayout.dismissLoadingBar();
	}

	@Override
	public void onSuccess(List<ResourceTO> result) {
		LOG.zz(TAG, "ParticularActivity.this onSuccess result.size() = "
				+ result.size(), "i");
		// Paging past the last image yields an empty result; the current image, ids and labels
		// stay, the position steps back to it and the loading bar is hidden. Other replies, such
		// as a praised label's, are ignored.
		if (result.size() > 0 && result.get(0) instanceof FlowTO) {
			// With a page size of 1, only the first element is used.
			FlowTO flowTO = (FlowTO) result.get(0);
			mSmallIconUri = flowTO.smallImageUrl;
			mMidIconUri = flowTO.midImageUrl;
			mBigIconUri = flowTO.bigImageUrl;
			imageId = flowTO.resId;

			currentImageId = imageId;
			mParticularLayout
					.setPictureImage(mSmallIconUri, mMidIconUri, true);
			loadComment(imageId);
		} else if (result.isEmpty()) {
			mOrderId--;
			mParticularLayout.dismissLoadingBar();
		}
	}

	/**
	 * 根据uri获取比配orderId的图片ResourceTO 拿到下一个Flow数据
	 */
	private void changeModelData(String uri, int orderId) {
		// Example: for orderId 3 the URI is rewritten to page size 1 and page number 3, so the
		// reply holds at most the one image at that position.
		mParticularLayout.showLoadingBar();
		Uri newUri = Api.changeUriPageSize(Uri.parse(uri), 1); // 改为单张模式，取一张
		newUri = Api.changeUriPageNo(newUri, orderId); // 取相应的一张图片
		LOG.zz(TAG, "newUri = " + newUri.getPath(), "i");

		// Reusing the field keeps this activity as the callback, so every paging reply goes
		// through onSuccess or onFailure.
		data.changeRequestUri(newUri, this);
		data.load();
	}

	/**
	 * 下载原图并保存到背景库
	 * 
	 * @param pictureUri
	 *            需要下载单张图片的路径
	 */
	private void downloadOriginPicture(final String pictureUri) {
		BitmapLoader bitmapLoader = LSApp.getInstance().getBitmapLoader();
		// If the returned container already holds a bitmap, it is saved just below; otherwise the
		// callback's onSuccess saves it when loading ends.
		BitmapContainer newContainer = bitmapLoader.get(pictureUri, null,
				new BitmapLoadedCallback(bitmapLoader, pictureUri, pictureUri,
						null) {

					@Override
					public void onResponse(BitmapContainer bitmapContainer) {
						// onResponse only hides the loading bar; saving happens in onSuccess.
						mParticularLayout.dismissLoadingBar();
					}

					@Override
					public void onFailure(Throwable e) {
						super.onFailure(e);
						LOG.zz(TAG, "e = " + e.getMessage(), "e");
						mParticularLayout.dismissLoadingBar();

						ToastUtil.getInstance(mContext).makeText("\u56fe\u7247\u4e0b\u8f7d\u5931\u8d25,\u8bf7\u91cd\u8bd5");
					}

					@Override
					public void onSuccess(Bitmap bmp) {
						super.onSuccess(bmp);
						if (bmp != null) {
							savePicture(bmp);
						}

					}

				});

		Bitmap bm = newContainer.getBitmap();
		if (bm != null) {
			savePicture(bm);
		}

	}

	/**
	 * 保存位图到背景库
	 */
	private void savePicture(Bitmap bm) {
		// The result is shown by a toast either way, then the loading bar is hidden.
		if (seveBitmap2Background(bm)) {
			ToastUtil.getInstance(mContext).makeText("\u56fe\u7247\u5df2\u7ecf\u6dfb\u52a0\u5230\u80cc\u666f\u5e93");
		} else {
			ToastUtil.getInstance(mContext).makeText("\u6dfb\u52a0\u5230\u56fe\u7247\u5e93\u5931\u8d25,\u8bf7\u91cd\u8bd5");
		}
		mParticularLayout.dismissLoadingBar();
	}

	public static boolean seveBitmap2Background(Bitmap bmp) {
		// The target path comes from FileUtil.getDateNameWithPath in Constants.BG_STORAGE_DIR with
		// the prefix "diy".
		String diyFilePath = FileUtil.getDateNameWithPath(
				Constants.BG_STORAGE_DIR, "diy");
		saveBitmap2file(bmp, diyFilePath);
		// Success is judged by whether the file exists after writing; saveBitmap2file deletes a
		// file that it could not write whole.
		return new File(diyFilePath).exists();
	}

	/**
	 * 以JPEG格式保存位图到文件
	 * 
	 * @param bmp 要保存的位图
	 * @param filepath 目标文件路径
	 */
	public static void saveBitmap2file(Bitmap bmp, String filepath) {
		// JPEG at quality 100, the highest the encoder accepts.
		Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
		int quality = 100;
		OutputStream stream = null;
		try {
			// If opening fails the stream stays null and the check below returns.
			stream = new FileOutputStream(filepath);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		// Any failure to open or write the file ends the method silently, with no file left;
		// callers learn of it only by checking that the file exists.
		if (stream == null) {
			return;
		}
		// compress returns false when the bitmap could not be written to the stream.
		boolean written = bmp.compress(format, quality, stream);
		try {
			stream.close();
		} catch (IOException e) {
			// A failed close also counts as a failed write, since buffered data may not have
			// reached the file.
			written = false;
			e.printStackTrace();
		}
		if (!written) {
			new File(filepath).delete();
		}
	}

	/**
	 * Posts imageId, LSApp.imei and the behavior name with value 1, for example like=1, using
	 * imageId as it stands at call time; the reply is only logged.
	 */
	private void postUserBehavior(final String userBehavior) {
		ResourceList userBehaviorCallback = new ResourceList(
				Api.getPostUserBehaviorUri(),
				new DataCallback<List<ResourceTO>>() {
					@Override
					public void onSuccess(List<ResourceTO> result) {
						LOG.zz(TAG, "postUserBehivor->" + userBehavior
								+ " succuss", "i");
					}

					@Override
					public void onFailure(Throwable e) {
						LOG.zz(TAG,
								"postUserBehivor->" + userBehavior
										+ " failure e = " + e.getMessage(),
								"e");
					}
				});

		JsonRequest<List<ResourceTO>> re = userBehaviorCallback.getRequest();
		Map<String, String> map = new HashMap<String, String>();
		map.put("imageId", String.valueOf(imageId));
		map.put("phoneImei", LSApp.imei);
		map.put(userBehavior, String.valueOf(1));
		re.setEntity(getEntityWithMap(map));
		LOG.zz(TAG, "re.getUri() = " + re.getUri());
		userBehaviorCallback.load();
	}

	private void loadComment(final long flowId) {
		// This local list is separate from the paging field of the same name, so label requests
		// never change the paging callback.
		ResourceList data = new ResourceList(Api.getCommentsUri(flowId),
				new DataCallback<List<ResourceTO>>() {

					@Override
					public void onSuccess(List<ResourceTO> result) {
						// A reply for an image that is no longer current is dropped, so fast
						// paging cannot mix in another image's labels.
						if (flowId == currentImageId) {

							int commentCnt = result.size();
							LOG.zz(TAG, "loadComment() commentCnt = "
									+ commentCnt, "i");
							// The duplicate check on submit relies on this list holding exactly the
							// labels of the current image, so it is rebuilt from scratch on each
							// matching reply; an empty reply also shows the no-label image.
							commentList.clear();
							if (commentCnt == 0) {
								mParticularLayout
										.setNoLabelImageVisiblity(ParticularLayout.VISIBLE);
							} else {
								mParticularLayout
										.setNoLabelImageVisiblity(ParticularLayout.GONE);

								for (int i = 0; i < commentCnt; ++i) {
									// Each element is assumed to be a CommentTO.
									CommentTO commentTO = (CommentTO) result
											.get(i);
									String comment = commentTO.comment;
									// Each label is shown with its approve count and server id,
									// and this activity is passed along with it.
									mParticularLayout.addLable(comment,
											commentTO.approveCnt,
											ParticularActivity.this,
											commentTO.commentId);
									commentList.add(comment);
								}

							}

						}

					}

					// A failed label load changes nothing: commentList and the shown labels stay
					// as they were.
					@Override
					public void onFailure(Throwable e) {
					}
				});
		data.load();
	}

	/**
	 * 将post参数拼接为 key=value& 形式
	 */
	private static String encodePostParameters(Map<String, String> params) {
		// Every pair is followed by '&', so the result ends with one, and an empty map gives "".
		StringBuilder sb = new StringBuilder();
	    Iterator<Map.Entry<String, String>> iter = params.entrySet().iterator();
	    while(iter.hasNext()) {
	      Map.Entry<String, String> entry = iter.next();
	      
	      sb.append(encodeFormComponent(entry.getKey())).append('=')
	      		.append(encodeFormComponent(entry.getValue()));
	      sb.append('&');
	    }

		return sb.toString();
	}

	/**
	 * 按 application/x-www-form-urlencoded 规则编码单个键或值
	 */
	private static String encodeFormComponent(String s) {
		// String.valueOf turns a null key or value into the text "null".
		String text = String.valueOf(s);
		try {
			// Form encoding turns spaces into '+' and reserved characters into %XX, so "a b&c"
			// becomes "a+b%26c".
			return URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			LOG.zz(TAG, "e = " + e.getMessage(), "e");
			// On failure the text is returned unencoded.
			return text;
		}
	}

}
