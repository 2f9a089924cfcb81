/*
 * Holds one game's metadata. It is filled field by field by NetgameParser, restored from a Parcel,
 * or built from a few download values. Identity rests only on the simple class name and netgameId,
 * so equals and hashCode treat two entries with the same id as the same game whatever their other
 * fields.
 */
package com.quavenor.lockscreen.data;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Holds information of games.
 */
public class NetgameTO extends ResourceTO {
    
    /** ID */
    public Long netgameId;
    /** 小图标 */
    public String ngIcon;
    /** 差评数量 */
    public int badRatingCnt;
    /** 类别id */
    public int categoryId;
    /** 类别名称 */
    public String categoryName;
    /** 资源类型id */
    public Long resourceTypeId;
    /** 资源类型名称 */
    public String resourceTypeName;
    /** 收费类型 */
    public String chargeTypeName;
    /** 描述 */
    public String desc;
    /**
     * Filled from the EN_NAME key by NetgameParser and from the fifth string of a parcel.
     */
    public String enName;
    /** 评论数 */
    public int comments;
    /** 好评数 */
    public int goodRatingCnt;
    /** 热度 */
    public int hotCnt;
    /** 语言 */
    public String language;
    /** 程序包ID */
    public Long packageId;
    /** 程序包名称 */
    public String packageName;
    /** 版本code */
    public int versionCode;
    /** 版本名称 */
    public String versionName;
    /** 星星数 */
    public int stars;
    /** 发布时间 */
    public Date publishDate;

    /**
     * Boxed, so it stays null until the parser sets it from FILE_SIZE or a constructor assigns it.
     */
    public Long fileSize;
    
    /** 下载地址 */
    public List<String> downUrls = new ArrayList<String>();
    
    public List<String> urls = new ArrayList<String>();
    
    /**
     * The parser stores -1 when CHANNEL_ID is absent; the Parcel constructor never sets it, so it
     * stays null there.
     */
    public Long channelId;
    
    /**
     * Only the Parcel constructor fills this list; NetgameParser leaves it empty.
     */
    public List<String> snapshots = new ArrayList<String>();
    
    public NetgameTO(){    
    }
    
    /**
     * Reads in a fixed order that the writer must match: ten ints, two longs, nine strings, then
     * the download URL, URL and snapshot lists. The three ids travel as ints, so an id beyond int
     * range cannot come back intact. publishDate is rebuilt from epoch milliseconds.
     */
    public NetgameTO(Parcel in){
        
        int[] iValues = new int[10];
        in.readIntArray(iValues);
        
        this.netgameId = Long.valueOf(iValues[0]);
        this.badRatingCnt = iValues[1];
        this.categoryId = iValues[2];
        this.resourceTypeId = Long.valueOf(iValues[3]);
        this.comments = iValues[4];
        this.goodRatingCnt = iValues[5];
        this.hotCnt = iValues[6];
        this.packageId = Long.valueOf(iValues[7]);
        this.versionCode = iValues[8];
        this.stars = iValues[9];
        
        long[] lValues = new long[2];
        in.readLongArray(lValues);
        this.publishDate = new Date(lValues[0]);
        this.fileSize = lValues[1];
        
        String[] strs = new String[9];
        in.readStringArray(strs);
        this.categoryName = strs[0];
        this.resourceTypeName = strs[1];
        this.chargeTypeName = strs[2];
        this.desc = strs[3];
        this.enName = strs[4];
        this.ngIcon = strs[5];
        this.language = strs[6];
        this.packageName = strs[7];
        this.versionName = strs[8];
        
        in.readStringList(downUrls);
        in.readStringList(urls);
        in.readStringList(snapshots);
        
    }
    
    /**
     * The single fileUrl becomes the only download URL; fields not passed keep their defaults.
     */
    public NetgameTO(Long gid, String name, String icon, Long pkgId, String pkgName, Long fileSize, int verCode, String verName, String fileUrl, Long channelId){
        this.netgameId = gid;
        this.ngIcon = icon;
        this.packageId = pkgId;
        this.packageName = pkgName;
        this.fileSize = fileSize;
        this.versionCode = verCode;
        this.versionName = verName;
        this.channelId = channelId;
        this.downUrls = new ArrayList<String>();
        this.downUrls.add(fileUrl);
    }
    @Override
    public boolean equals(Object o) {
        if (o instanceof NetgameTO) {
            return this.toString().equals(o.toString());
        }
        return false;
    }
    
    @Override
    public int hashCode() {
        return this.toString().hashCode();
    }
    
    @Override
    public String toString() {
        // Gives, for example, NetgameTO_42 for id 42, or NetgameTO_null while netgameId is null.
        return String.format("%s_%d", this.getClass().getSimpleName(), this.netgameId);
    }

    public String getPackageName() {
        return this.packageName;
    }

    public String getVersionName() {
        return this.versionName;
    }

    public String getCategoryName() {
        return this.categoryName;
    }

    @Override
    public String getIcon() {
        return this.ngIcon;
    }

}
