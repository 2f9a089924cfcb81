/*
 * Supplies image views to a Gallery and takes a resource list from a data request through its
 * DataCallback methods. A successful result is appended to an internal list and the adapter
 * reports a change. A failure marks the data set invalid. Views are built without reading that
 * list.
 */
package com.quavenor.lockscreen.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.quavenor.lockscreen.LSApp;
import com.quavenor.lockscreen.R;
import com.quavenor.lockscreen.data.ResourceTO;
import com.quavenor.lockscreen.util.LOG;
import com.downjoy.android.base.data.DataCallback;

import java.util.ArrayList;
import java.util.List;

public class ThemeSnapshotAdapter extends BaseAdapter implements DataCallback<List<ResourceTO>>{
    private static final String TAG = "ThemeSnapshotAdapter";
    private Context mContext;
    private List<ResourceTO> allList = new ArrayList<ResourceTO>();
    
    public ThemeSnapshotAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        // Reports five positions whatever the size of allList, so the Gallery asks for positions 0
        // to 4 before any data arrives.
        return 5;
    }

    @Override
    public Object getItem(int position) {
        // Positions past the loaded data give null: with three resources loaded, position 4
        // returns null.
        return allList!=null&&position<allList.size() ? allList.get(position):null;
    }
    
    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each view gets a new layout sized through LSApp.int4scalX, and every position shows the
        // same background drawable.
        Gallery.LayoutParams lp = new Gallery.LayoutParams(LSApp.int4scalX(300),LSApp.int4scalX(480));
        ImageView themeSnapshot ;
        if(convertView!=null){
            themeSnapshot = (ImageView)convertView ;
        }else{
            themeSnapshot = new ImageView(mContext);
        }
        themeSnapshot.setBackgroundResource(R.drawable.select_unlock_distance);
        themeSnapshot.setLayoutParams(lp);
        return themeSnapshot;
    }
    
    @Override
    public void onSuccess(List<ResourceTO> result) {
        LOG.zz(TAG, "onSuccess result.size() = "+(result!=null ? result.size() : 0), "i");
        if(result!=null){
            // Results pile up across calls with no duplicate check; a null result is logged as
            // size 0 and changes nothing.
            allList.addAll(result);
            notifyDataSetChanged();
        }

    }

    @Override
    public void onFailure(Throwable e) {
        notifyDataSetInvalidated();
    }

}
