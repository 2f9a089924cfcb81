/*
 * Builds a theme detail screen in code as a stack anchored to the bottom: a progress strip, then a
 * row with download and share buttons split by a vertical line, then a horizontal line, then a
 * snapshot Gallery filling the rest. All views are created in the constructor. Callers then attach
 * the click listeners and the gallery adapter, set the file size and progress, and switch the
 * download label through updateDownloadStatus. Every position comes from RelativeLayout rules
 * keyed by the ID_ constants.
 */
package com.quavenor.lockscreen.layout;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.quavenor.lockscreen.LSApp;
import com.quavenor.lockscreen.R;

public class ThemeLayout extends RelativeLayout {
	/**
	 * These ids serve only as anchors for the RelativeLayout rules below. Each must differ from
	 * the others among these siblings, or a rule would attach to the wrong view.
	 */
	private final static int ID_SHARE_TEXT = 1311261537;
	private final static int ID_SHARE_EN_TEXT = 1311261538;
	private static final int ID_SHARE_LAYOUT = 1311261536;
	private static final int ID_DOWNLOAD_TEXT = 1311261534;
	private static final int ID_DOWNLOAD_EN_TEXT = 1311261535;
	private static final int ID_DOWNLOAD_LAYOUT = 1311261533;
	private static final int ID_GALLERY = 1311261539;
	private static final int ID_LAND_LINE = 1311261540;
	private static final int ID_DOWNLOAD_TEXT_LAYOUT = 1311261541;
	private static final int ID_PROGRESS_BG = 1311261542;
	private Context mContext;
	private TextView shareText;
	private TextView shareEnText;
	private TextView downloadText;
	private TextView downloadEnText;
	private TextView fileSize;
	private Gallery mSnapShotGallery;
	private ProgressBar downloadProgressBar;
	private RelativeLayout downloadLayout;
	private RelativeLayout shareLayout;
	/**
	 * Icon beside the share label. It starts GONE and is shown, hidden and faded only through the
	 * public methods at the end of the class.
	 */
	private ImageView creditImage;
	public ThemeLayout(Context context) {
		super(context);
		mContext = context;
		init();
	}
	
	/**
	 * Call order sets drawing order but not placement. RelativeLayout resolves rules by id at
	 * layout time, so a rule may name a view added later, as the share and download buttons name
	 * ID_LAND_LINE.
	 */
	private void init(){
		initDownloadProgressLayout();
		initShareBtnLayout();
		initDownloadBtnLayout();
		initPortLine();
		initLandLine();
		initGalley();
	}
	
	private void initGalley(){
		// The ABOVE rule cuts the MATCH_PARENT height short, so the gallery spans from the top
		// edge down to the horizontal line.
		LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		lp.addRule(ABOVE,ID_LAND_LINE);
		mSnapShotGallery = new Gallery(mContext);
		mSnapShotGallery.setLayoutParams(lp);
		mSnapShotGallery.setId(ID_GALLERY);
		mSnapShotGallery.setSpacing(LSApp.int4scalX(20));
		mSnapShotGallery.setBackgroundColor(Color.BLACK);
		addView(mSnapShotGallery);
	}
	
	private void initLandLine(){
		LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LSApp.int4scalX(2));
		lp.addRule(RelativeLayout.ABOVE,ID_DOWNLOAD_LAYOUT);
		ImageView iv = new ImageView(mContext);
		iv.setLayoutParams(lp);
		iv.setId(ID_LAND_LINE);
		iv.setBackgroundResource(R.drawable.theme_line_land);
		addView(iv);
	}
	
	private void initDownloadBtnLayout(){
		// Both buttons measure 240 by 80 scaled units and sit on the progress strip. Download
		// aligns to the left edge of the full-width land line, and share aligns to its right edge.
		LayoutParams lp = new RelativeLayout.LayoutParams(LSApp.int4scalX(240), LSApp.int4scalX(80));
		lp.addRule(RelativeLayout.ABOVE,ID_PROGRESS_BG);
		// The land line's vertical place depends on this button, while this button's horizontal
		// place depends on the land line. RelativeLayout sorts horizontal and vertical rules
		// separately, so this is not a cycle.
		lp.addRule(RelativeLayout.ALIGN_LEFT,ID_LAND_LINE);
		downloadLayout = new RelativeLayout(mContext);
		downloadLayout.setLayoutParams(lp);
		downloadLayout.setId(ID_DOWNLOAD_LAYOUT);
		downloadLayout.setClickable(true);
		downloadLayout.setBackgroundColor(Color.WHITE);
		LayoutParams downloadTextLayoutLP = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		LinearLayout linearLayout = new LinearLayout(mContext);
		linearLayout.setLayoutParams(downloadTextLayoutLP);
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		// The 15-unit top padding matches the share label's topMargin, so the two captions line
		// up.
		linearLayout.setPadding(0, LSApp.int4scalX(15), 0, 0);
		linearLayout.setId(ID_DOWNLOAD_TEXT_LAYOUT);
		
		downloadText = new TextView(mContext);
		downloadText.setId(ID_DOWNLOAD_TEXT);
		downloadText.setText("下载");
		downloadText.setTextColor(Color.BLACK);
		downloadText.setTextSize(LSApp.int4density(25));
		
		fileSize = new TextView(mContext);
		fileSize.setTextColor(Color.BLACK);
		fileSize.setTextSize(LSApp.int4density(15));
		
		LayoutParams downloadEnTextLP = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		downloadEnTextLP.addRule(RelativeLayout.BELOW,ID_DOWNLOAD_TEXT_LAYOUT);
		downloadEnTextLP.addRule(RelativeLayout.CENTER_HORIZONTAL);
		
		downloadEnText = new TextView(mContext);
		downloadEnText.setId(ID_DOWNLOAD_EN_TEXT);
		downloadEnText.setLayoutParams(downloadEnTextLP);
		downloadEnText.setText("Download");
		downloadEnText.setTextSize(LSApp.int4density(12));
		downloadEnText.setTextColor(Color.BLACK);
		// downloadText and fileSize share one horizontal row, so the size text follows the label
		// directly. downloadEnText is centred under that row through ID_DOWNLOAD_TEXT_LAYOUT.
		downloadLayout.addView(linearLayout);
		linearLayout.addView(downloadText);
		linearLayout.addView(fileSize);
		downloadLayout.addView(downloadEnText);
		
		addView(downloadLayout);
	}
	
	private void initShareBtnLayout(){
		LayoutParams lp = new RelativeLayout.LayoutParams(LSApp.int4scalX(240), LSApp.int4scalX(80));
		lp.addRule(RelativeLayout.ABOVE,ID_PROGRESS_BG);
		lp.addRule(RelativeLayout.ALIGN_RIGHT,ID_LAND_LINE);
		shareLayout = new RelativeLayout(mContext);
		shareLayout.setLayoutParams(lp);
		shareLayout.setId(ID_SHARE_LAYOUT);
		shareLayout.setClickable(true);
		shareLayout.setBackgroundColor(Color.WHITE);
		RelativeLayout.LayoutParams shareTextLP = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		shareTextLP.addRule(RelativeLayout.CENTER_HORIZONTAL);
		shareTextLP.topMargin = LSApp.int4scalX(15);
		shareText = new TextView(mContext);
		shareText.setLayoutParams(shareTextLP);
		shareText.setId(ID_SHARE_TEXT);
		shareText.setText("分享");
		shareText.setTextColor(Color.BLACK);
		shareText.setTextSize(LSApp.int4density(25));
		RelativeLayout.LayoutParams shareEnTextLP = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		shareEnTextLP.addRule(RelativeLayout.CENTER_HORIZONTAL);
		shareEnTextLP.addRule(RelativeLayout.BELOW,ID_SHARE_TEXT);
		shareEnText = new TextView(mContext);
		shareEnText.setLayoutParams(shareEnTextLP);
		shareEnText.setId(ID_SHARE_EN_TEXT);
		shareEnText.setText("Share");
		shareEnText.setTextColor(Color.BLACK);
		shareEnText.setTextSize(LSApp.int4density(12));
		// RIGHT_OF plus leftMargin places the icon 15 units right of the centred share label, so
		// showing it does not shift the label.
		RelativeLayout.LayoutParams creditImageLP = new LayoutParams(LSApp.int4scalX(39), LSApp.int4scalX(37));
		creditImageLP.addRule(RelativeLayout.CENTER_VERTICAL);
		creditImageLP.addRule(RelativeLayout.RIGHT_OF,ID_SHARE_TEXT);
		creditImageLP.leftMargin = LSApp.int4scalX(15);
		creditImage = new ImageView(mContext);
		creditImage.setLayoutParams(creditImageLP);
		creditImage.setImageResource(R.drawable.theme_share_credit_2);
		shareLayout.addView(creditImage);
		shareLayout.addView(shareText);
		shareLayout.addView(shareEnText);
		
		creditImage.setVisibility(View.GONE);
		addView(shareLayout);
	}
	
	private void initPortLine(){
		// The line is 81 units tall against the 80-unit buttons and stands directly right of the
		// download button, on top of the progress strip.
		LayoutParams lp = new RelativeLayout.LayoutParams(LSApp.int4scalX(2), LSApp.int4scalX(81));
		lp.addRule(RelativeLayout.ABOVE,ID_PROGRESS_BG);
		lp.addRule(RelativeLayout.RIGHT_OF,ID_DOWNLOAD_LAYOUT);
		ImageView iv = new ImageView(mContext);
		iv.setLayoutParams(lp);
		iv.setBackgroundResource(R.drawable.theme_line_port);
		addView(iv);
	}
	
	private void initDownloadProgressLayout(){
		// The bottom-most strip. The buttons and the vertical line all use ABOVE with
		// ID_PROGRESS_BG, so its 57-unit height sets where the rest of the stack begins.
		LayoutParams progressBgLP = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LSApp.int4scalX(57));
		progressBgLP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		RelativeLayout progressBg = new RelativeLayout(mContext);
		progressBg.setLayoutParams(progressBgLP);
		progressBg.setBackgroundResource(R.drawable.theme_download_progress_bg);
		progressBg.setId(ID_PROGRESS_BG);
		LayoutParams progressLP = new LayoutParams(LSApp.int4scalX(400), LSApp.int4scalX(6));
		progressLP.addRule(RelativeLayout.CENTER_IN_PARENT);
		// The style is passed as the defStyleRes argument. The progress drawable is set explicitly
		// just after.
		downloadProgressBar = new ProgressBar(mContext, null, 0, R.style.experience_progressbar_style);
		downloadProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.theme_download_progress));
		downloadProgressBar.setLayoutParams(progressLP);
		progressBg.addView(downloadProgressBar);
		addView(progressBg);
	}
	
	/**
	 * Status 0 restores the initial label and shows the size and English caption. Status 1 and
	 * status 2 change the label and hide both. Any other value changes nothing and leaves the
	 * previous state on screen.
	 */
	public void updateDownloadStatus(int status){
		if(status == 0){
			downloadText.setText("下载");
			fileSize.setVisibility(View.VISIBLE);
			downloadEnText.setVisibility(View.VISIBLE);
		}else if(status == 1){
			downloadText.setText("下载中,点击取消");
			fileSize.setVisibility(View.GONE);
			downloadEnText.setVisibility(View.GONE);
		}else if(status == 2){
			downloadText.setText("下载完成");
			fileSize.setVisibility(View.GONE);
			downloadEnText.setVisibility(View.GONE);
		}
	}
	
	/**
	 * The value goes straight to the ProgressBar, which clamps it between zero and its max.
	 */
	public void setDownloadProgress(int progress){
		downloadProgressBar.setProgress(progress);
	}
	
	public void setDownloadBtnOnClickLsn(OnClickListener lsn){
		downloadLayout.setOnClickListener(lsn);
	}
	
	public void setShareBtnOnClickLsn(OnClickListener lsn){
		shareLayout.setOnClickListener(lsn);
	}
	
	public void setGalleryAdapter(SpinnerAdapter adapter){
		mSnapShotGallery.setAdapter(adapter);
	}
	
	/**
	 * For example, "3.5MB" shows as " / 3.5MB" right after the download label. Status 1 or 2 in
	 * updateDownloadStatus hides it.
	 */
	public void setFileSize(String size){
		fileSize.setText(" / " + size);
	}
	
	public void dismissCreditImage(){
		creditImage.setVisibility(View.GONE);
	}
	
	/**
	 * Returns View.VISIBLE, INVISIBLE or GONE, which lets callers check the state before calling
	 * showCreditImage or dismissCreditImage.
	 */
	public int getCreditImageVisibility(){
		return creditImage.getVisibility();
	}
	
	public void showCreditImage(){
		creditImage.setVisibility(View.VISIBLE);
	}
	
	/**
	 * ImageView.setAlpha(int) takes 0, fully transparent, up to 255, opaque. It does not change
	 * visibility, so the icon stays hidden while GONE.
	 */
	public void setCreditImageAlpha(int alpha){
		creditImage.setAlpha(alpha);
	}
}
