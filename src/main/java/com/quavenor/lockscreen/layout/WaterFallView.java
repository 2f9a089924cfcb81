/*
 * Shows a three-column waterfall of images loaded page by page through a ResourceList model,
 * placing each new item in whichever column is currently shortest. onSuccess appends results and
 * creates a FlowView per unplaced item, giving each the handler; message 1 to that handler carries
 * a FlowView and its height in arg2 and appends it to a column, recording the column's running
 * bottom in pin_mark. Reaching the scroll bottom requests the next page, and onAutoScroll reloads
 * or recycles images so only items near the visible area keep them. setAdapterData must run before
 * any load, since loadData and item setup read mModel and mUri.
 */
package com.quavenor.lockscreen.layout;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.quavenor.lockscreen.LSApp;
import com.quavenor.lockscreen.data.Api;
import com.quavenor.lockscreen.data.FlowTO;
import com.quavenor.lockscreen.data.ResourceList;
import com.quavenor.lockscreen.data.ResourceTO;
import com.quavenor.lockscreen.layout.widget.FlowScrollView;
import com.quavenor.lockscreen.layout.widget.FlowView;
import com.quavenor.lockscreen.layout.widget.RetryItem;
import com.quavenor.lockscreen.other.Constants;
import com.quavenor.lockscreen.util.LOG;
import com.quavenor.lockscreen.util.ToastUtil;
import com.quavenor.lockscreen.util.UserDataHelper;
import com.downjoy.android.base.data.DataCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WaterFallView extends FlowScrollView implements DataCallback<List<ResourceTO>>{
	private final String TAG = getClass().getSimpleName();
	private Context mContext;
	private RelativeLayout waterfall_container;
	private ArrayList<LinearLayout> waterfall_items;
	private int item_width;
	private int column_height[];
	private HashMap<Integer, FlowView> iviews;
	private ResourceList mModel;
	private List<ResourceTO> flowAllList = new ArrayList<ResourceTO>();
	private int column_count = 3;// 显示列数
	/**
	 * Times the page size gives the next request offset; it starts at 1 and is stepped back after
	 * a failed later load.
	 */
	private int current_page = 1;
	private int loaded_count = 0;// 已加载图片数量
	private Handler handler;
	/**
	 * Per column, maps a child's index in that column to the column height right after it was
	 * added, which is that child's bottom edge in pixels.
	 */
	private HashMap<Integer, Integer> pin_mark[] = null;
	/**
	 * lineIndex is each column's last child index, and topIndex to bottomIndex bounds the children
	 * whose images are loaded; -1 means the column has no child yet.
	 */
	private int[] lineIndex, bottomIndex, topIndex;// 用来存储每列的显示区域
	int scroll_height;// 一屏幕的高度
	public Uri mUri;
	private boolean isLoading = false;
	private ProgressBar loadProgressBar;
	private boolean firstLoad = true;
	private RetryItem retryItem;

	public WaterFallView(Context context) {
		super(context);
		mContext = context;
		init();
	}

	private void init() {
		// A 1080-pixel screen, for example, gives 360-pixel columns; integer division drops any
		// remainder.
		item_width = LSApp.screen_width / column_count;// 获取每个item项的宽
		column_height = new int[column_count];// 存储每列高度
		iviews = new HashMap<Integer, FlowView>();
		pin_mark = new HashMap[column_count];
		lineIndex = new int[column_count];
		bottomIndex = new int[column_count];
		topIndex = new int[column_count];
		for (int i = 0; i < column_count; i++) {
			lineIndex[i] = -1;
			bottomIndex[i] = -1;
			pin_mark[i] = new HashMap<Integer, Integer>();
		}
		initLayout();
	}

	private void initLayout() {
		RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		waterfall_container = new RelativeLayout(mContext);// 流入式布局的容器
		waterfall_container.setLayoutParams(lps);
		getView(waterfall_container);
		//设置滚动监听
		setOnScrollListener(new FlowScrollView.OnScrollListener() {
			
			@Override
			public void onTop() {}
			
			@Override
			public void onScroll() {
			}
			
			@Override
			public void onBottom() {
				if (!isLoading) {
					// The post-increment passes the old value, so with page size N the first
					// bottom reach asks for offset N and leaves current_page at 2;
					// setIsLoading(true) blocks further requests until onSuccess or onFailure
					// clears it.
					loadData(Api.changeUriPageNo(mUri, current_page++ * Constants.data_water_flow_page_size),WaterFallView.this);
					UserDataHelper.postChangeUserCreditIfHit(mContext);
					setIsLoading(true);
				}
			}
			
			@Override
			public void onAutoScroll(int left, int top, int oldLeft, int oldTop) {
				if (pin_mark != null) {
					scroll_height = getMeasuredHeight();// 获取一屏幕的高度
					if (top > oldTop) {// 向下滚动
						// No image is recycled or reloaded while scrolling down until the top
						// passes two screen heights.
						if (top > scroll_height * 2) {
							for (int i = 0; i < column_count; i++) {// 遍历列
								LinearLayout linearLayout = waterfall_items.get(i);
								// With an 800-pixel screen and top 2000, the child after
								// bottomIndex is reloaded if its bottom is at most 4400; Math.min
								// stops the index at lineIndex, the column's last child.
								if (pin_mark[i].get(Math.min(bottomIndex[i] + 1, lineIndex[i])) <= top + scroll_height * 3) {// 增加底部
									((FlowView) waterfall_items.get(i).getChildAt(Math.min(bottomIndex[i] + 1, lineIndex[i]))).reload();
									bottomIndex[i] = Math.min(bottomIndex[i] + 1, lineIndex[i]);
								}
								// A child whose bottom lies above 400 here has its image recycled
								// and topIndex moves past it, at most one child per column per
								// scroll event.
								if (pin_mark[i].get(topIndex[i]) < top - scroll_height * 2) {// 删除顶部
									int k = topIndex[i];
									topIndex[i]++;
									FlowView flowView = (FlowView) linearLayout.getChildAt(k);
									flowView.recycle();
								}
							}
						}
					} else {
						for (int i = 0; i < column_count; i++) {// 遍历列
							// A column with no entry for its bottomIndex, such as -1 before any
							// child was added, ends the whole loop, so later columns are skipped
							// for this event.
							if (!pin_mark[i].containsKey(bottomIndex[i])) {// 已是底部，跳出循环
								break;
							}
							LinearLayout linearLayout = waterfall_items.get(i);
							// Scrolling up, the bottom child is recycled once its bottom is more
							// than three screens below the top.
							if (pin_mark[i].get(bottomIndex[i]) > top + scroll_height * 3) {// 删除底部
								((FlowView) linearLayout.getChildAt(bottomIndex[i])).recycle();
								bottomIndex[i]--;
							}
							// Math.max keeps the index at 0, so the first child can be reloaded
							// again while it stays within two screens above.
							if (pin_mark[i].get(Math.max(topIndex[i] - 1, 0)) >= top - scroll_height * 2) {// 增加顶部
								((FlowView) linearLayout.getChildAt(Math.max(topIndex[i] - 1, 0))).reload();
								topIndex[i] = Math.max(topIndex[i] - 1, 0);
							}
						}
					}
				}
			}
		});
		addView(waterfall_container);

		handler = new Handler() {
			public void dispatchMessage(Message msg) {
				super.dispatchMessage(msg);
			};

			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1: {
					FlowView v = (FlowView) msg.obj;
					int h = msg.arg2;
					// Ties go to the lowest index, so equal columns fill left to right.
					int columnIndex = GetMinValue(column_height);
					v.setColumnIndex(columnIndex);
					column_height[columnIndex] = column_height[columnIndex] + h;
					iviews.put(v.getId(), v);
					waterfall_items.get(columnIndex).addView(v);
					lineIndex[columnIndex]++;
					// Stores the updated column height, so pin_mark always holds cumulative
					// bottoms, e.g. heights 300 then 200 give entries 0→300 and 1→500.
					pin_mark[columnIndex].put(lineIndex[columnIndex], column_height[columnIndex]);
					bottomIndex[columnIndex] = lineIndex[columnIndex];
				}
					break;
				}
			};

			public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
				return super.sendMessageAtTime(msg, uptimeMillis);
			};
		};

		waterfall_items = new ArrayList<LinearLayout>();
		for (int i = 0; i < column_count; i++) {
			LinearLayout itemLayout = new LinearLayout(mContext);
			RelativeLayout.LayoutParams itemParam = new RelativeLayout.LayoutParams(item_width, RelativeLayout.LayoutParams.WRAP_CONTENT);
			itemLayout.setOrientation(LinearLayout.VERTICAL);

			// Each column gets its own id so the next column's RIGHT_OF rule can refer to the one
			// before it.
			int baseId = 1305141025;
			itemLayout.setId(baseId + i);
			if (i > 0) {
				itemParam.addRule(RelativeLayout.RIGHT_OF, baseId + i - 1);
			}
			
			itemLayout.setLayoutParams(itemParam);
			waterfall_items.add(itemLayout);
			waterfall_container.addView(itemLayout);
		}
		
		loadProgressBar = new ProgressBar(mContext);
		RelativeLayout.LayoutParams progressLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		progressLP.topMargin = LSApp.int4scalX(70);
		progressLP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		progressLP.addRule(RelativeLayout.CENTER_HORIZONTAL);
		loadProgressBar.setLayoutParams(progressLP);
		waterfall_container.addView(loadProgressBar);
		
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, LSApp.int4scalX(70));
		lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		lp.topMargin = LSApp.int4scalX(55);
		retryItem = new RetryItem(mContext);
		retryItem.setLayoutParams(lp);
		retryItem.setVisibility(View.GONE);
		retryItem.setRetryBtnLsn(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Retries with mUri itself rather than a paged uri, and is reachable only after a
				// failure while firstLoad is still true.
				loadData(mUri, WaterFallView.this);
				retryItem.setVisibility(View.GONE);
				loadProgressBar.setVisibility(View.VISIBLE);
			}
		});
		waterfall_container.addView(retryItem);
	}

	/**
	 * 获取数组中最小的那一列
	 * @param array
	 * @return
	 */
	private int GetMinValue(int[] array) {
		// Returns the first index holding the smallest value; for [300, 200, 200] it returns 1.
		int m = 0;
		int length = array.length;
		for (int i = 0; i < length; ++i) {
			if (array[i] < array[m])
				m = i;
		}
		return m;
	}

	/**
	 * 获取到加载的数据之后，添加进容器
	 * @param pageIndex
	 * @param imageSize
	 */
	private void AddItemToContainer(int pageIndex, int imageSize) {
		// The loop places every item from loaded_count to the end of flowAllList, using
		// loaded_count rather than i as the list index; with 20 items already shown and 40 in the
		// list, items 20 to 39 are added.
		int currentIndex = pageIndex * imageSize;
		for (int i = currentIndex; i < (pageIndex + 1) * imageSize && loaded_count < imageSize; i++) {
			FlowView flowView = new FlowView(mContext);
			flowView.setId(loaded_count);
			flowView.setViewHandler(handler);
			// Each result must be a FlowTO, or this cast throws.
			FlowTO flow = (FlowTO) flowAllList.get(loaded_count);
			flow.realWidth = item_width;
			flow.orderId = loaded_count;
			flow.includeUri = mUri;
			flowView.setFlowTO(flow);
			flowView.loadImage();
			loaded_count++;
		}
	}

	public void setAdapterData(ResourceList model, String uri) {
		mModel = model;
		mUri = Uri.parse(uri);
	}

	@Override
	public void onSuccess(List<ResourceTO> result) {
		LOG.zz(TAG, "onSuccess result.size() = " + (result == null ? "null" : result.size()), "i");
		//设置数据后调用，添加进容器加载
		setIsLoading(false);
		if (result != null) {
			// Results are appended, so flowAllList grows across pages and loaded_count marks where
			// the previous page ended.
			flowAllList.addAll(result);
			AddItemToContainer(current_page, flowAllList.size());
			firstLoad = false;
		}
	}

	@Override
	public void onFailure(Throwable e) {
		LOG.zz(TAG, "onFailure", "e");
		setIsLoading(false);
		ToastUtil.getInstance(mContext).makeText("加载图片失败,请检查网络后重试~");
		// The retry bar is shown only when nothing has loaded yet; later failures show the toast
		// and step the page back, so the next bottom reach asks for the failed page again.
		if (firstLoad) {
			retryItem.setVisibility(View.VISIBLE);
		} else {
			current_page--;
		}
	}

	private void loadData(Uri uri, DataCallback<List<ResourceTO>> callback) {
		mModel.changeRequestUri(uri, callback);
		mModel.load();
	}
	
	private void setIsLoading(boolean isLoading) {
		this.isLoading = isLoading;
		if (isLoading) {
			loadProgressBar.setVisibility(View.VISIBLE);
		} else {
			loadProgressBar.setVisibility(View.GONE);
		}
	}
}
