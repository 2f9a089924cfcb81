/*
 * Keeps a single manager that queues downloads with the system DownloadManager and follows each
 * task under two ids: gid, the FlowTO's own id, and did, the id enqueue returns, held in paired
 * maps. download enqueues a task and registers a DownloadObserver on its row, which turns changes
 * into a percent for the progress listener set for that gid. removeDownloading cancels a task and
 * onDownloadComplte moves it into mList; both clear the maps, the observer and the progress
 * listener. Downloaded state is read from a gid set rebuilt from mList.
 */
package com.quavenor.lockscreen.other;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.quavenor.lockscreen.LSApp;
import com.quavenor.lockscreen.data.FlowTO;
import com.quavenor.lockscreen.util.LOG;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

@SuppressLint("InlinedApi")
public class MyDownloadManager {

	public interface OnDownloadStatusChangedLinstener {
		void onDownloadedAdded(long gid);
		
		void onDownloadedDeleted(long gid);
		
		void onDownloadingAdded(long gid);
		
		void onDownloadingFailed(long gid);
		
	}
	
	public interface OnProgressChangedLinstener {
		void onChanged(int percent);
	}
	
	private Context mContext;
	private DownloadManager manager;
	/**
	 * Maps gid to did for tasks that were enqueued and have not yet finished or been removed;
	 * mGidByDidMap holds the same pairs reversed, and both change together.
	 */
	private Map<Long, Long> mDidByGidMap = new HashMap<Long, Long>();
	private Map<Long, Long> mGidByDidMap = new HashMap<Long, Long>();
	/**
	 * Tasks in flight, keyed by gid; its size is what the limit of 5 in download counts.
	 */
	private Map<Long, FlowTO> mToByGidMap = new HashMap<Long, FlowTO>();
	private Set<Long> mDownloadedIdMap = new HashSet<Long>();
	private Map<Long, DownloadObserver> mDownloadObserverMap = new HashMap<Long, MyDownloadManager.DownloadObserver>();
	private Set<OnDownloadStatusChangedLinstener> mLinstenerSet = new HashSet<OnDownloadStatusChangedLinstener>();
	/**
	 * One progress listener per gid; a later call for the same gid replaces the earlier one.
	 */
	private Map<Long, OnProgressChangedLinstener> mProgressLinstenerMap = new HashMap<Long, OnProgressChangedLinstener>();
	private List<FlowTO> mList = new ArrayList<FlowTO>();
	
	
	public void setOnProgressChangedLinstener(long gid, OnProgressChangedLinstener l){
		mProgressLinstenerMap.put(gid, l);
	}
	
	private static MyDownloadManager mInstance;

	/**
	 * Created on the first call; the constructor takes the download service from the LSApp context
	 * and builds the downloaded set.
	 */
	public static MyDownloadManager getInstance() {
		if (mInstance == null) {
			mInstance = new MyDownloadManager();
		}
		return mInstance;
	}

	private MyDownloadManager() {
		this.mContext = LSApp.getInstance();
		this.manager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
		refreshList();
	}

	/**
	 * Drops every listener but leaves tasks and observers registered; observers then find no
	 * progress listener and skip their query.
	 */
	public void onAppStop() {
		mLinstenerSet.clear();
		mProgressLinstenerMap.clear();
	}
	
	/**
	 * Rebuilds the downloaded set from mList only.
	 */
	public void refreshList() {
		synchronized (mDownloadedIdMap) {
			mDownloadedIdMap.clear();
			if (mList != null) {
				for (FlowTO to : mList) {
					mDownloadedIdMap.add(to.gid);
				}
			}
		}
	}

	public boolean IsDownloaded(long gid) {
		synchronized (mDownloadedIdMap) {
			return mDownloadedIdMap.contains(gid);
		}
	}

	public boolean isDownloading(long gid) {
		return mDidByGidMap.containsKey(gid);
	}
	
	/**
	 * Returns the internal list itself, not a copy.
	 */
	public List<FlowTO> getDownlaodedTOs() {
		return mList;
	}
	
	public void registerOnDownloadStatusChangedLinstener(OnDownloadStatusChangedLinstener l) {
		if (l != null) {
			synchronized (mLinstenerSet) {
				mLinstenerSet.add(l);
			}
		}
	}
	
	public void unRegisterOnDownloadStatusChangedLinstener(OnDownloadStatusChangedLinstener l) {
		if (l != null) {
			synchronized (mLinstenerSet) {
				mLinstenerSet.remove(l);
			}
		}
	}
	
	public int getDownloadingSize() {
		return mToByGidMap.size();
	}
	
	/**
	 * Returns true only when the system accepted the request; at the limit of 5 tasks or with no
	 * network it shows a toast, and for a gid already in flight it returns false without any
	 * message.
	 */
	public boolean download(FlowTO to) {
		boolean isSucccess = false;
		if (mToByGidMap.size() >= 5) {
			Toast.makeText(mContext,
					"已达最多下载任务数", Toast.LENGTH_SHORT)
					.show();
		} else if (!LSApp.getInstance().hasConnectedNetwork()) {
			Toast.makeText(mContext, "当前没有网络~", Toast.LENGTH_SHORT).show();
		} else if (!mToByGidMap.containsKey(to.gid)) {
			// Stored before the observer is built, because the DownloadObserver constructor reads
			// the file size from this map.
			mToByGidMap.put(to.gid, to);
			String romName = getEmulatorGameFileNameByUrl(to.downUrl);
			// Each task writes to the file name of its url, so a stale file of that name is removed
			// before a new request starts.
			File file = new File(Constants.BG_STORAGE_DIR, romName);
			if (file.exists()) {
				file.delete();
			}
			DownloadManager.Request request = new DownloadManager.Request(Uri.parse(to.downUrl));
			// Allowed on mobile and Wi-Fi, hidden from the system downloads list, and saved under
			// quavenor/download in public external storage.
			request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
			request.setVisibleInDownloadsUi(false);
			request.setDestinationInExternalPublicDir("quavenor/download", romName);
			long did = manager.enqueue(request);
			// An id above 0 counts as success; otherwise the task entry is rolled back and
			// listeners get onDownloadingFailed.
			if (did > 0) {
				isSucccess = true;
				mDidByGidMap.put(to.gid, did);
				mGidByDidMap.put(did, to.gid);
				// The main-looper handler makes onChange, and so the progress listener, run on the
				// main thread.
				DownloadObserver downloadObserver = new DownloadObserver(new Handler(Looper.getMainLooper()), did, to.gid);
				synchronized (mDownloadObserverMap) {
					mDownloadObserverMap.put(did, downloadObserver);
				}
				Uri uri = Uri.parse("content://downloads/my_downloads/" + did);
				// Watches this download's row and its descendants, so each update of the system
				// download fires onChange.
				mContext.getContentResolver().registerContentObserver(uri, true, downloadObserver);
				synchronized (mLinstenerSet) {
					for (OnDownloadStatusChangedLinstener l : mLinstenerSet) {
						l.onDownloadingAdded(to.gid);
					}
				}
			} else {
				mToByGidMap.remove(to.gid);
				Toast.makeText(mContext, "下载失败", Toast.LENGTH_SHORT).show();
				synchronized (mLinstenerSet) {
					for (OnDownloadStatusChangedLinstener l : mLinstenerSet) {
						l.onDownloadingFailed(to.gid);
					}
				}
			}
		}
		return isSucccess;
	}
	
	/**
	 * Does nothing for a gid that is not downloading. Otherwise cancels the system download,
	 * clears every entry for it, and reports it to status listeners as onDownloadingFailed, the
	 * same callback a failed enqueue uses.
	 */
	public void removeDownloading(long gid) {
		Long did = mDidByGidMap.get(gid);
		if (did != null) {
			manager.remove(did);
			mDidByGidMap.remove(gid);
			mToByGidMap.remove(gid);
			mGidByDidMap.remove(did);
			synchronized (mDownloadObserverMap) {
				if (mDownloadObserverMap.containsKey(did)) {
					mContext.getContentResolver().unregisterContentObserver(mDownloadObserverMap.get(did));
					mDownloadObserverMap.remove(did);
				}
			}
			synchronized (mProgressLinstenerMap) {
				if (mProgressLinstenerMap.containsKey(gid)) {
					mProgressLinstenerMap.remove(gid);
				}
			}

			synchronized (mLinstenerSet) {
				for (OnDownloadStatusChangedLinstener l : mLinstenerSet) {
					l.onDownloadingFailed(gid);
				}
			}
		}
	}

	/**
	 * Takes the file name from the url; names like 12金庸._6.zip lose their "_6" suffix.
	 */
	public static String getEmulatorGameFileNameByUrl(String url) {
        // Returns null for a null or empty url and for one with no '/'. Example: .../game_6.ZIP
        // matches case-insensitively and becomes game.zip, while .../game.zip stays unchanged.
        String fileName = null;
        if (url == null || url.length() == 0) {
            return fileName;
        }
        int pos = url.lastIndexOf('/');
        if (pos != -1) {
            fileName = url.substring(pos + 1);
            // Only the last "_digits" before ".zip" is dropped, so "a_b_6.zip" becomes "a_b.zip".
            Pattern pattern = Pattern.compile("(.*)_\\d+\\.zip$", Pattern.CASE_INSENSITIVE);
            if (pattern.matcher(fileName).matches()) {
                fileName = fileName.substring(0,fileName.lastIndexOf('_')) + ".zip";
            }
        }

        return fileName;
    }
	
	/**
	 * Finds the did for the gid, then maps it back to a gid; if the task record is gone nothing
	 * happens. The task joins the downloaded list, and listeners hear onDownloadedAdded, before
	 * its observer and progress listener are removed.
	 */
	public void onDownloadComplte(long gid) {
		long did = mDidByGidMap.get(gid);
		if (mGidByDidMap.containsKey(did)) {
			long gidd = mGidByDidMap.get(did);
			FlowTO to = mToByGidMap.get(gidd);
			if (to != null) {
				mDidByGidMap.remove(gidd);
				mToByGidMap.remove(gidd);
				mGidByDidMap.remove(did);
				addDownloadedTO(to);
				synchronized (mDownloadObserverMap) {
					if (mDownloadObserverMap.containsKey(did)) {
						mContext.getContentResolver().unregisterContentObserver(mDownloadObserverMap.get(did));
						mDownloadObserverMap.remove(did);
					}
				}
				
				synchronized (mProgressLinstenerMap) {
					if (mProgressLinstenerMap.containsKey(gidd)) {
						mProgressLinstenerMap.remove(gidd);
					}
				}
				
			}
		}
	}

	/**
	 * Appends and rebuilds the set before notifying, so IsDownloaded is already true inside
	 * onDownloadedAdded; adding the same TO twice leaves two list entries but one gid in the set.
	 */
	public void addDownloadedTO(FlowTO to) {
		long gidd = to.gid;
		mList.add(to);
		refreshList();
		synchronized (mLinstenerSet) {
			for (OnDownloadStatusChangedLinstener l : mLinstenerSet) {
				l.onDownloadedAdded(gidd);
			}
		}
	}

	private class DownloadObserver extends ContentObserver {
		
		private long mDid;
		private long mGid;
		private long mFileSize;

		public DownloadObserver(Handler handler, long did, long gid) {
			super(handler);
			mDid = did;
			mGid = gid;
			// The task's declared size, used when the system does not know the total yet.
			mFileSize = mToByGidMap.get(mGid).fileSize;
		}

		@Override
		public void onChange(boolean selfChange) {
			// With no progress listener for this gid the change is ignored and no query runs.
			OnProgressChangedLinstener ol = mProgressLinstenerMap.get(mGid);
			if (ol != null) {
				DownloadManager.Query q = new DownloadManager.Query();
				q.setFilterById(mDid);
				Cursor c = null;
				try {
					c = manager.query(q);
					if (c != null && c.getCount() > 0) {
						c.moveToFirst();
						double totalSize = c
								.getDouble(c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
						// A negative total means the size is not known yet, so the declared file
						// size is used instead.
						if (totalSize < 0) {
							totalSize = mFileSize;
						}
						double downloadedSize = c.getDouble(c
								.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
						// Rounded up: 512 of 2048 bytes gives 25, and 1 of 300 bytes gives
						// ceil(0.33) = 1, so any progress shows at least 1.
						ol.onChanged((int) Math.ceil(100 * downloadedSize / totalSize));
					}
				} catch (Exception e) {
					// A query error is only logged; the cursor is still closed in finally.
					LOG.zz("MyDownloadManager", "DownloadObserver onChange e = " + e.getMessage(), "e");
				} finally {
					if (c != null) {
						c.close();
					}
				}

			}
		}

	}

}
