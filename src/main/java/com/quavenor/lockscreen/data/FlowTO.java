/*
 * Carries one image entry of the flow, filled by FlowParser, and gives its small image URL as the
 * icon.
 */
package com.quavenor.lockscreen.data;

import android.net.Uri;

/**
 * Holds information of images in the flow.
 */
public class FlowTO extends ResourceTO {
    public final int what = 1;
    public int orderId;
    public long resId;  
    public int imageWidth;
    public int imageHeight;
    public int realWidth;
    public String smallImageUrl;
    public String midImageUrl;
    public String bigImageUrl;
    public Uri includeUri;
    
    public long fileSize = 20131442;
    public long gid = 20131443;
    public String downUrl = "http://download.example/android/new/game1/83/130183/zlmcgl_1384336029657.apk";
    

    @Override
    public String getIcon() {
        return smallImageUrl;
    }

    @Override
    public String toString() {
        return "FlowTO[" + resId + ", " + smallImageUrl + ", " + midImageUrl + ", " + bigImageUrl + "]";
    }

    /**
     * Equality and hashCode go through toString, so two entries match when resId and all three
     * URLs match; orderId, the sizes and the other fields are ignored.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof FlowTO) {
            return this.toString().equals(o.toString());
        }
        return false;
    }
    
    @Override
    public int hashCode() {
        return this.toString().hashCode();
    }
}
