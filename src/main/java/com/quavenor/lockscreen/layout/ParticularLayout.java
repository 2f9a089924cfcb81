/*
 * Builds, entirely in code, a white full-screen detail view for one picture. It has a vertically
 * scrolling area holding the picture with left and right arrows, two question-mark buttons, a
 * three-button option bar laid over the picture's bottom edge, a label heading and a column of
 * label rows, plus a comment bar pinned to the screen bottom outside the scroll area. The
 * constructor creates every child once. Callers then attach listeners through the setters, feed
 * images through setPictureImage and rows through addLable, and reset between pictures with
 * refreshUI. The static isXYMode flag, set by setXYImageMode, makes the option bar's touch
 * listeners swallow taps.
 */
package com.quavenor.lockscreen.layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quavenor.lockscreen.LSApp;
import com.quavenor.lockscreen.R;
import com.quavenor.lockscreen.data.Api;
import com.quavenor.lockscreen.data.ResourceList;
import com.quavenor.lockscreen.data.ResourceTO;
import com.quavenor.lockscreen.layout.widget.GrayQuestionMarkPopWin;
import com.quavenor.lockscreen.layout.widget.HorizontalScrollGallery;
import com.quavenor.lockscreen.layout.widget.LightQuestionMarkPopWin;
import com.quavenor.lockscreen.layout.widget.PhotoLableItem;
import com.quavenor.lockscreen.other.MyEditListener;
import com.quavenor.lockscreen.util.DateUtil;
import com.quavenor.lockscreen.util.EditTextWatcherUtil;
import com.quavenor.lockscreen.util.LOG;
import com.quavenor.lockscreen.util.PrefsUtil;
import com.quavenor.lockscreen.util.ToastUtil;
import com.quavenor.lockscreen.util.UserDataHelper;
import com.downjoy.android.base.bitmap.BitmapContainer;
import com.downjoy.android.base.bitmap.BitmapLoadedCallback;
import com.downjoy.android.base.bitmap.BitmapLoader;
import com.downjoy.android.base.data.Cache;
import com.downjoy.android.base.data.DataCallback;
import com.downjoy.android.base.data.extra.JsonRequest;

import java.util.Date;
import java.util.List;

public class ParticularLayout extends RelativeLayout {
    private final String TAG = getClass().getSimpleName();

    private RelativeLayout layout;

    /**
     * View ids used only so RelativeLayout rules such as BELOW and ALIGN_BOTTOM can refer to
     * siblings inside this layout; each must differ from the others.
     */
    private static final int ID_PICTURE_VIEW = 1304221056;

    private static final int ID_OPTIONS_LAYOUT = 1304221057;

    private static final int ID_LABLE_LIST_VIEW = 1304221058;

    private static final int ID_LABLE_EDIT_TEXT = 1304221059;

    private static final int ID_ADVERTISMENT_GALLERY = 1304221060;
    
    private static final int ID_LABEL_TITLE = 1304221061;
    
    private static final int ID_DOWNLOAD_BTN = 1304221063;

    private ImageView pictureView;
    
    private ImageView noLabelImage;

    private HorizontalScrollGallery mGalleryLayout;

    private LinearLayout labelLayout;

    private ImageView leftBtn, rightBtn;

    private Button submitBtn;

    private ProgressBar loadingBar;

    private EditText lableEt;

    private LinearLayout likeLayout, downloadLayout, shareLayout;

    private ImageView likeImage, downloadImage, shareImage;
    
    private Button XYLightBtn, XYGrayBtn;

    /**
     * Kept as a field because setPhotoView replaces it whenever a bitmap arrives.
     */
    private LayoutParams pictureLP;

    /**
     * These two params objects are mutated in place by setPhotoView, so the arrows' heights always
     * follow the current picture height.
     */
    private RelativeLayout.LayoutParams leftBtnLP, rightBtnLP;

    private Context mContext;

    /**
     * Height divided by width of the last bitmap shown, written by setPhotoView; static, so it
     * holds the value from whichever instance set it last.
     */
    public static float imageProportion;
    
    /**
     * Static, so every instance reads the same mode; the like, download and share touch listeners
     * return it to consume touches while it is true.
     */
    public static boolean isXYMode = false;

    /**
     * Created once in initXYLigntBtn and reused by the light button, setShowXYImageBtnOnClickLsn
     * and dismissPopwin, so the constructor must run initXYLigntBtn before those are called.
     */
    private LightQuestionMarkPopWin lqmpw;

    public ParticularLayout(Context context) {
        super(context);
        mContext = context;
        initialize();
        setFocusable(true);
        setFocusableInTouchMode(true);
        setBackgroundColor(Color.WHITE);
    }

    /**
     * Children of a RelativeLayout are drawn in add order, so calling initPictureView first puts
     * the arrows, question marks and option bar on top of the picture. initLayout must run first
     * because the later steps add into its inner layout.
     */
    private void initialize() {
        initLayout();
        initPictureView();
        initChangePhotoBtn();
        initXYLigntBtn();
        initXYGrayBtn();
        initOptions();
        initLabelTitle();
        
        initCommentList();
        initNoLabelImage();
        initAddLableEditView();
        initLoadingBar();
    }
    
	/**
	 * The ScrollView's scaled bottom padding leaves room for the comment bar, which
	 * initAddLableEditView adds straight to this view and pins to the bottom, so the last scrolled
	 * content is not hidden under it.
	 */
	private void initLayout() {
		LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
    	ScrollView sv = new ScrollView(mContext);
    	sv.setPadding(0, 0, 0, int4ScalX(60));
    	sv.setLayoutParams(lp);
    	
    	layout = new RelativeLayout(mContext);
    	layout.setPadding(0, 0, 0, 0);
    	addView(sv);
    	sv.addView(layout);
    }

    private void initPictureView() {
    	// 480 by 390 scaled units is the default picture box; setPhotoView restores it for
    	// pictures at least as tall as 390/480 of their width.
    	pictureLP = new RelativeLayout.LayoutParams(int4ScalX(480), int4ScalX(390));
        pictureLP.addRule(RelativeLayout.CENTER_HORIZONTAL);

        pictureView = new ImageView(mContext);
        pictureView.setId(ID_PICTURE_VIEW);
        pictureView.setLayoutParams(pictureLP);
        pictureView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        layout.addView(pictureView);
    }

    private void initChangePhotoBtn() {
    	leftBtnLP = new RelativeLayout.LayoutParams(int4ScalX(51), int4ScalX(390));
        leftBtnLP.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // A negative one-unit margin pushes each arrow a pixel past the parent edge.
        leftBtnLP.leftMargin = int4ScalX(-1);
        
        leftBtn = new ImageView(mContext);
        leftBtn.setLayoutParams(leftBtnLP);
        leftBtn.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        leftBtn.setImageResource(R.drawable.selector_parti_btn_left);
        rightBtnLP = new RelativeLayout.LayoutParams(int4ScalX(51), int4ScalX(390));
        rightBtnLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rightBtnLP.rightMargin = int4ScalX(-1);
          
        rightBtn = new ImageView(mContext);
        rightBtn.setLayoutParams(rightBtnLP);
        rightBtn.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        rightBtn.setImageResource(R.drawable.selector_parti_btn_right);
        layout.addView(leftBtn);
        layout.addView(rightBtn);
    }
	
    private void initXYLigntBtn() {
        RelativeLayout.LayoutParams xyBtnLP = new RelativeLayout.LayoutParams(int4ScalX(61), int4ScalX(67));
        // Pinned to the picture's top right corner; it starts GONE and is shown only through
        // setQuestionMarkMode(0).
        xyBtnLP.addRule(RelativeLayout.ALIGN_TOP, ID_PICTURE_VIEW);
        xyBtnLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        xyBtnLP.setMargins(0, int4ScalX(15), int4ScalX(15), 0);
        XYLightBtn = new Button(mContext);
        XYLightBtn.setLayoutParams(xyBtnLP);
        XYLightBtn.setVisibility(GONE);
        XYLightBtn.setBackgroundResource(R.drawable.parti_question_mark_light);
        XYLightBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reads the lqmpw field at click time, so creating the popup after this listener
                // is set is fine.
                lqmpw.showLightPopupWindow(XYLightBtn);
            }
        });
        layout.addView(XYLightBtn);
        lqmpw = new LightQuestionMarkPopWin(mContext);
    }
    
    private void initXYGrayBtn() {
        RelativeLayout.LayoutParams xyBtnLP = new RelativeLayout.LayoutParams(int4ScalX(61), int4ScalX(64));
        xyBtnLP.addRule(RelativeLayout.ALIGN_BOTTOM, ID_PICTURE_VIEW);
        xyBtnLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // The scaled bottom margin of 60 lifts the gray button above the 50-high option bar that
        // covers the picture's bottom edge.
        xyBtnLP.setMargins(0, 0, int4ScalX(15), int4ScalX(60));
        XYGrayBtn = new Button(mContext);
        XYGrayBtn.setLayoutParams(xyBtnLP);
        XYGrayBtn.setVisibility(GONE);
        XYGrayBtn.setBackgroundResource(R.drawable.parti_question_mark_gray);
        XYGrayBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
            	// A new popup is built on every click, unlike the light button's, which reuses
            	// lqmpw.
            	GrayQuestionMarkPopWin gqmp = new GrayQuestionMarkPopWin(mContext);
            	gqmp.showSearchPopupWindow(XYGrayBtn);
            }
        });
        layout.addView(XYGrayBtn);
    }

    private void initOptions() {
    	// Aligned to the picture's bottom, so this 50-high bar overlays the lowest strip of the
    	// image rather than sitting below it.
    	RelativeLayout.LayoutParams optionsLP = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, int4ScalX(50));
    	optionsLP.addRule(RelativeLayout.ALIGN_BOTTOM, ID_PICTURE_VIEW);
        
        LinearLayout optionLayout = new LinearLayout(mContext);
        optionLayout.setGravity(Gravity.CENTER);
        optionLayout.setOrientation(LinearLayout.HORIZONTAL);
        optionLayout.setId(ID_OPTIONS_LAYOUT);
        optionLayout.setBackgroundColor(getResources().getColor(R.color.parti_options_bg));
        optionLayout.setLayoutParams(optionsLP);
        
        LinearLayout.LayoutParams optionsLayoutLP = new LinearLayout.LayoutParams(int4ScalX(160), LayoutParams.FILL_PARENT);
        
        likeLayout = new LinearLayout(mContext);
        likeLayout.setGravity(Gravity.CENTER);
        likeLayout.setOrientation(LinearLayout.HORIZONTAL);
        likeLayout.setLayoutParams(optionsLayoutLP);
        likeLayout.setBackgroundResource(R.drawable.selector_parti_option);
        // Returning true consumes the touch, so in XY mode the click listener set through
        // setLikeBtnOnClickLsn never fires.
        likeLayout.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return isXYMode;
			}
		});
        LinearLayout.LayoutParams optionImageLP = new LinearLayout.LayoutParams(int4ScalX(23), int4ScalX(20));
        likeImage = new ImageView(mContext);
        likeImage.setImageResource(R.drawable.selector_parti_like);
        likeImage.setFocusable(true);
        likeImage.setLayoutParams(optionImageLP);
        TextView likeText = new TextView(mContext);
        likeText.setTextColor(Color.WHITE);
        likeText.setText("喜欢");
        likeText.setPadding(int4ScalX(5), 0, 0, 0);
        likeLayout.addView(likeImage);
        likeLayout.addView(likeText);

        downloadLayout = new LinearLayout(mContext);
        downloadLayout.setGravity(Gravity.CENTER);
        downloadLayout.setOrientation(LinearLayout.HORIZONTAL);
        downloadLayout.setLayoutParams(optionsLayoutLP);
        downloadLayout.setBackgroundResource(R.drawable.selector_parti_option);
        // Unlike the other two options, this one shows a toast when it swallows a touch in XY
        // mode; otherwise it returns false and the normal click listener runs.
        downloadLayout.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean res = false;
				if (isXYMode) {
					ToastUtil.getInstance(mContext).makeText("功能尚未激活，但如果……");
					res = true;
				} 
				return  res;
			}
		});
        downloadImage = new ImageView(mContext);
        downloadImage.setFocusable(true);
        downloadImage.setId(ID_DOWNLOAD_BTN);
        downloadImage.setImageResource(R.drawable.particular_download);
        downloadImage.setLayoutParams(optionImageLP);
        TextView downloadText = new TextView(mContext);
        downloadText.setTextColor(Color.WHITE);
        downloadText.setPadding(int4ScalX(5), 0, 0, 0);
        downloadText.setText("添加到背景");
        downloadLayout.addView(downloadImage);
        downloadLayout.addView(downloadText);

        shareLayout = new LinearLayout(mContext);
        shareLayout.setGravity(Gravity.CENTER);
        shareLayout.setOrientation(LinearLayout.HORIZONTAL);
        shareLayout.setBackgroundResource(R.drawable.selector_parti_option);
        shareLayout.setLayoutParams(optionsLayoutLP);
        shareLayout.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return  isXYMode;
			}
		});
        shareImage = new ImageView(mContext);
        shareImage.setFocusable(true);
        shareImage.setLayoutParams(optionImageLP);
        shareImage.setImageResource(R.drawable.particular_share);
        TextView shareText = new TextView(mContext);
        shareText.setTextColor(Color.WHITE);
        shareText.setText("分享");
        shareText.setPadding(int4ScalX(5), 0, 0, 0);
        shareLayout.addView(shareImage);
        shareLayout.addView(shareText);
        
        optionLayout.addView(likeLayout);
        optionLayout.addView(downloadLayout);
        optionLayout.addView(shareLayout);
        layout.addView(optionLayout);
    }

    @SuppressWarnings("unused")
    private void initAD() {
    	// If this runs, the gallery takes the slot directly below the option bar, the same slot
    	// the label title uses; setADGalleryAdapter, getADGallery and setGalleryOnTouchLsn all
    	// dereference mGalleryLayout, which only this method assigns.
    	RelativeLayout.LayoutParams galleryLP = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, int4ScalX(130));
        galleryLP.addRule(RelativeLayout.BELOW, ID_OPTIONS_LAYOUT);
        mGalleryLayout = new HorizontalScrollGallery(mContext);
        mGalleryLayout.hideDot();
        mGalleryLayout.setBackgroundResource(R.color.particular_gallery_border_gray);
        mGalleryLayout.setLayoutParams(galleryLP);
        mGalleryLayout.setId(ID_ADVERTISMENT_GALLERY);
        mGalleryLayout.setPadding(10, 10, 10, 10);
        mGalleryLayout.setGalleryAnimationDuration(0);
        layout.addView(mGalleryLayout);
    }
    
    private void initLabelTitle() {
    	RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, int4ScalX(45));
    	// Placed below the option bar, and the option bar ends where the picture ends, so the
    	// heading follows the picture's height as setPhotoView changes it.
    	lp.addRule(RelativeLayout.BELOW, ID_OPTIONS_LAYOUT);
    	TextView labelTitle = new TextView(mContext);
    	labelTitle.setText("标签 / The label");
    	labelTitle.setLayoutParams(lp);
    	labelTitle.setGravity(Gravity.CENTER);
    	labelTitle.setTextColor(Color.WHITE);
    	labelTitle.setBackgroundResource(R.drawable.parti_lable_text_bg);
    	labelTitle.setTextSize(LSApp.int4density(20));
		labelTitle.setId(ID_LABEL_TITLE);
		layout.addView(labelTitle);
	}

	private void initCommentList() {
		RelativeLayout.LayoutParams lableLvLP = new RelativeLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		lableLvLP.addRule(RelativeLayout.BELOW, ID_LABEL_TITLE);
		labelLayout = new LinearLayout(mContext);
		labelLayout.setLayoutParams(lableLvLP);
		labelLayout.setId(ID_LABLE_LIST_VIEW);
		// The label rows and the no-label image are both positioned BELOW the title, so they
		// overlap when both are shown; setNoLabelImageVisiblity clears the rows when the image
		// becomes visible.
		labelLayout.setMinimumHeight(1);
		labelLayout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(labelLayout);
	}

    private void initNoLabelImage() {
        RelativeLayout.LayoutParams noLabelLP = new RelativeLayout.LayoutParams(int4ScalX(419), int4ScalX(192));
    	noLabelLP.addRule(RelativeLayout.BELOW, ID_LABEL_TITLE);
    	noLabelLP.addRule(RelativeLayout.CENTER_HORIZONTAL);
    	noLabelLP.topMargin = int4ScalX(15);
    	
    	noLabelImage = new ImageView(mContext);
    	noLabelImage.setLayoutParams(noLabelLP);
    	noLabelImage.setImageResource(R.drawable.parti_no_label);
    	noLabelImage.setVisibility(View.GONE);
    	layout.addView(noLabelImage);
	}
    
	private void initAddLableEditView() {
        RelativeLayout.LayoutParams editLP = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
                int4ScalX(65));
        // Added to this view, not to the scrolled layout, so the comment bar stays fixed at the
        // bottom while the content scrolls.
        editLP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        RelativeLayout addLableEditLayout = new RelativeLayout(mContext);
        addLableEditLayout.setBackgroundResource(R.drawable.parti_edit_bg);
        addLableEditLayout.setLayoutParams(editLP);

        RelativeLayout.LayoutParams lableLvLP = new RelativeLayout.LayoutParams(int4ScalX(345),
                int4ScalX(42));
        lableLvLP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lableLvLP.bottomMargin = LSApp.int4scalX(10);
        lableLvLP.leftMargin = LSApp.int4scalX(15);
        

        lableEt = new EditText(mContext);
        lableEt.setHint(" 快来吐个槽~");
        lableEt.setId(ID_LABLE_EDIT_TEXT);
        lableEt.setLayoutParams(lableLvLP);
        lableEt.setPadding(int4ScalX(5), 0, 0, 0);
        lableEt.setTextColor(Color.BLACK);
        lableEt.addTextChangedListener(new EditTextWatcherUtil(15, lableEt));
        lableEt.setBackgroundResource(R.drawable.particular_bg_text);
        lableEt.setFilters(new InputFilter[] {new MyEditListener()});

        RelativeLayout.LayoutParams submitBtnLP = new RelativeLayout.LayoutParams(int4ScalX(88),
                int4ScalX(41));
        submitBtnLP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Sits to the right of the 345-wide edit box; both share the bottom alignment and a
        // 10-unit bottom margin so they line up.
        submitBtnLP.addRule(RelativeLayout.RIGHT_OF, ID_LABLE_EDIT_TEXT);
        submitBtnLP.leftMargin = LSApp.int4scalX(10);
        submitBtnLP.bottomMargin = LSApp.int4scalX(10);

        submitBtn = new Button(mContext);
        submitBtn.setLayoutParams(submitBtnLP);
        submitBtn.setPadding(0, 0, 0, 0);
        submitBtn.setTextColor(Color.GRAY);
        submitBtn.setBackgroundResource(R.drawable.selector_parti_submit);

        addLableEditLayout.addView(lableEt);
        addLableEditLayout.addView(submitBtn);
        addView(addLableEditLayout);
    }
    
	private void initLoadingBar() {
        RelativeLayout.LayoutParams loadingBarLP = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Added inside the scrolled layout, centered horizontally 100 scaled units from the top,
        // over the picture area.
        loadingBarLP.topMargin = LSApp.int4scalX(100);
        loadingBarLP.addRule(RelativeLayout.CENTER_HORIZONTAL);
        loadingBar = new ProgressBar(mContext);
        loadingBar.setVisibility(View.GONE);
        loadingBar.setLayoutParams(loadingBarLP);
        loadingBar.setFocusable(true);
        loadingBar.setFocusableInTouchMode(true);
        layout.addView(loadingBar);
     }

    public void setADGalleryAdapter(BaseAdapter adapter) {
        mGalleryLayout.setAdapter(adapter);
    }

    /**
     * Shorthand that always allows the question-mark check after the mid-size image loads.
     */
    public void setPictureImage(String smallIconUri, String midIconUri) {
    	setPictureImage(smallIconUri, midIconUri, true);
    }
    
    public void setPictureImage(String smallIconUri, String midIconUri, final boolean showXYBtn) {
        // A small version already in the bitmap cache is decoded and shown at once as a
        // placeholder while the mid-size image is fetched; nothing is shown here on a cache miss.
        Cache.Entry entry = LSApp.getInstance().getBitmapCache().get(smallIconUri);
        if (entry != null) {
            setPhotoView(BitmapFactory.decodeByteArray(entry.data, 0, entry.data.length));
        }

        BitmapLoader bitmapLoader = LSApp.getInstance().getBitmapLoader();
        // The callback and the direct check below run the same steps: hide the loading bar, show
        // the bitmap, then maybe run showGoldMarkIfHit. The picture therefore appears whether the
        // loader hands back the bitmap through the returned container or through onResponse, and a
        // null bitmap is ignored on both paths.
        BitmapContainer containers = bitmapLoader.get(midIconUri, null, new BitmapLoadedCallback(
                bitmapLoader, midIconUri, midIconUri, null) {
            @Override
            public void onResponse(BitmapContainer bitmapContainer) {

                Bitmap bmp = bitmapContainer.getBitmap();
                if (bmp != null) {
                	dismissLoadingBar();
                    setPhotoView(bmp);
                    if (showXYBtn) {
                    	showGoldMarkIfHit();
                    }
                }
            }
        });

        Bitmap bitmap = containers.getBitmap();
        if (bitmap != null) {
        	dismissLoadingBar();
            setPhotoView(bitmap);
            if (showXYBtn) {
            	showGoldMarkIfHit();
            }
        }
    }
    
    public void showGoldMarkIfHit() {
    	// The install time defaults to -1 when the preference is missing. Then tomorrow is one day
    	// after the epoch, so the time test below passes on any current clock.
    	long installedTime = PrefsUtil.getDefPrefs(mContext).getLong("PREF_INSTALLED_TIME", -1);
    	Date tomorrow = DateUtil.addDay(new Date(installedTime), 1);
    	LOG.zz(TAG, "installedTime = " + DateUtil.getDateString(installedTime, "yy'年'MMMd'日' HH'时'mm'分'") 
    			+", installedTime = " + installedTime
    			+ ", towDay.getTime() = "
    			+ DateUtil.getDateString(tomorrow.getTime(), "yy'年'MMMd'日' HH'时'mm'分'"));
    	// The light mark needs all three tests to pass: UserDataHelper.isHit(0.5) true, more than
    	// one day since install, and a stored gender of "m" in any case, which is also the
    	// default. Any failure shows the gray mark instead, so after this call exactly one of the
    	// two buttons is visible.
    	if (UserDataHelper.isHit(0.5) 
		   && System.currentTimeMillis() > tomorrow.getTime()
		   && PrefsUtil.getDefPrefs(mContext).getString("PREF_USER_GENDER", "m").equalsIgnoreCase("m")) {
    		// Show
    		setQuestionMarkMode(0);
    	} else {
    		// Hide
    		setQuestionMarkMode(1);
    	}
    }
    
    /**
     * Returns the view to its empty state between pictures: no label rows, both question marks
     * hidden, XY mode off with normal option icons, no bitmap, like icon unselected.
     */
    public void refreshUI() {
    	labelLayout.removeAllViews();
		setQuestionMarkMode(2);
		setXYImageMode(false);
		pictureView.setImageBitmap(null);
		setLikeBtnSelected(false);
    }

    private void setPhotoView(Bitmap bitmap) {
        int h = bitmap.getHeight();
        int w = bitmap.getWidth();
        // Multiplying by 1f forces float division. For example, a 400-high by 800-wide bitmap
        // gives 0.5, where integer division would give 0.
        imageProportion = h / (w * 1f);
        // 0.8125 equals 390/480, the height-to-width ratio of the default picture box.
        float x = 0.8125f;
        
        // Wider-than-box pictures get a full-width box whose height is scaled 480 times the ratio,
        // and the arrows get the same height. A ratio of 0.5 gives a height of half the scaled
        // 480. These new params drop the CENTER_HORIZONTAL rule, which full width makes
        // unnecessary.
        if (imageProportion < x) {
            pictureLP = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, (int)(int4ScalX(480) * imageProportion));
            pictureView.setLayoutParams(pictureLP);
            leftBtnLP.height = (int)(int4ScalX(480) * imageProportion);
            leftBtn.setLayoutParams(leftBtnLP);
            rightBtnLP.height = (int)(int4ScalX(480) * imageProportion);
            rightBtn.setLayoutParams(rightBtnLP);
        } else {
        	// Taller pictures get the fixed 480 by 390 box, and FIT_CENTER fits the image inside
        	// it without cropping.
        	pictureLP = new RelativeLayout.LayoutParams(int4ScalX(480), int4ScalX(390));
            pictureView.setLayoutParams(pictureLP);
            leftBtnLP.height = int4ScalX(390);
            leftBtn.setLayoutParams(leftBtnLP);
            rightBtnLP.height = int4ScalX(390);
            rightBtn.setLayoutParams(rightBtnLP);
        }
        // The loading bar is hidden here as well, so the cache placeholder in setPictureImage also
        // clears it.
        dismissLoadingBar();
        pictureView.setImageBitmap(bitmap);
    }
    

    public void addLable(String customLable, int praiseCnt, final DataCallback<List<ResourceTO>> callback, final long commentId) {
    	// Each call appends one 46-high row to the label column; the rows are removed only by
    	// refreshUI or by setNoLabelImageVisiblity(View.VISIBLE).
    	final PhotoLableItem item = new PhotoLableItem(mContext);
    
        LinearLayout.LayoutParams itemLP = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, int4ScalX(46));
        itemLP.setMargins(int4ScalX(20), int4ScalX(7), 0, int4ScalX(7));
        item.setLayoutParams(itemLP);
    	item.setPraiseCommentOnClickLsn(new OnClickListener() {
    		
            @Override
            public void onClick(View v) {
                // The praise text updates locally on every tap. The server request and credit
                // update happen only when commentId is not -1, so rows added with -1 never contact
                // the server.
                item.updatePraiseText();
                if (commentId != -1) {
	                ResourceList data = new ResourceList(Api.getPriseCommentUri(), callback);
					JsonRequest<List<ResourceTO>> request = data.getRequest();
					// The comment id is sent as the evaluateId post parameter, and the result goes
					// to the caller's callback.
					request.addPostParam("evaluateId", String.valueOf(commentId));
					data.load();
					UserDataHelper.postChangeUserCreditIfHit(mContext);
                }
            }
        });
    	
    
        item.setLableContent(customLable);
        item.setPraiseText(String.valueOf(praiseCnt));
        labelLayout.addView(item);
    }
 
	public void setPictureOnClickLsn(OnClickListener lsn) {
        pictureView.setOnClickListener(lsn);
    }

    public boolean isLoadingBarShow() {
        return loadingBar.getVisibility() == View.VISIBLE;
    }
    
    public void showLoadingBar() {
        loadingBar.setVisibility(View.VISIBLE);
    }
    
    public void dismissLoadingBar() {
        loadingBar.setVisibility(View.GONE);
    }
    
    public EditText getLableEdit(){
    	return lableEt;
    }
    
    public Gallery getADGallery(){
    	return mGalleryLayout.getGallery();
    }
    
    public void setNoLabelImageVisiblity(int visibility) {
    	noLabelImage.setVisibility(visibility);
		// Only showing the image clears the rows, since both occupy the slot below the title.
		// Hiding it leaves existing rows alone.
		if (visibility == View.VISIBLE) {
			labelLayout.removeAllViews();
		}
    }
    
    public void setGalleryOnTouchLsn(OnTouchListener lsn) {
        mGalleryLayout.getGallery().setOnTouchListener(lsn);
    }

    public void setLeftBtnOnClickLsn(OnClickListener lsn) {
        leftBtn.setOnClickListener(lsn);
    }

    public void setRightBtnOnClickLsn(OnClickListener lsn) {
        rightBtn.setOnClickListener(lsn);
    }

    public void setSubmitCommentBtnOnClickLsn(OnClickListener lsn) {
        submitBtn.setOnClickListener(lsn);
    }
    
    public void setDownloadBtnOnClickLsn(OnClickListener lsn) {
        // This is the only listener setter that checks for null first; downloadLayout is always
        // assigned in initOptions during construction.
        if(downloadLayout != null)
        	downloadLayout.setOnClickListener(lsn);
    }
    
    public void setShareBtnOnClickLsn(OnClickListener lsn) {
        shareLayout.setOnClickListener(lsn);
    }
    
    public void setLikeBtnOnClickLsn(OnClickListener lsn) {
        likeLayout.setOnClickListener(lsn);
    }
    
    /**
     * Every dimension in this layout passes through this helper, so sizes written as 480-wide
     * design units follow LSApp's scaling.
     */
    private static int int4ScalX(int value) {
    	return LSApp.int4scalX(value);
    }
    
	public void setLikeBtnSelected(boolean selected) {
		likeImage.setSelected(selected);
	}
	
	public void setShowXYImageBtnOnClickLsn(OnClickListener lsn) {
		lqmpw.setConfirmOnClickLsn(lsn);
	}
	
	public void dismissPopwin() {
		lqmpw.dismiss();
	}
	
	// 0: light question mark, 1: gray question mark, 2: neither
	public void setQuestionMarkMode(int mode) {
    	// Any value other than 0, 1 or 2 leaves both buttons' visibility unchanged.
    	switch (mode) {
    		case 0:
    			XYLightBtn.setVisibility(View.VISIBLE);
    			XYGrayBtn.setVisibility(View.GONE);
    			break;
    		case 1:
    			XYLightBtn.setVisibility(View.GONE);
    			XYGrayBtn.setVisibility(View.VISIBLE);
    			break;
    		case 2:
    			XYLightBtn.setVisibility(View.GONE);
    			XYGrayBtn.setVisibility(View.GONE);
    			break;
    	}
    	
    }
	
	/**
	 * Sets the shared static flag that the option touch listeners read, and swaps the three option
	 * icons to their unclickable versions while the mode is on. It does not touch the like icon's
	 * selected state, which setLikeBtnSelected controls.
	 */
	public void setXYImageMode(boolean xyMode) {
		isXYMode = xyMode;
		if (xyMode) {
            likeImage.setImageResource(R.drawable.particular_like_unclickable);
            downloadImage.setImageResource(R.drawable.particular_download_unclickable);
            shareImage.setImageResource(R.drawable.particular_share_unclickable);
		} else {
            likeImage.setImageResource(R.drawable.particular_like);
            downloadImage.setImageResource(R.drawable.particular_download);
            shareImage.setImageResource(R.drawable.particular_share);
		}
	}
	
}
