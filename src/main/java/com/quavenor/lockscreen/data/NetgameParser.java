/*
 * Fills one NetgameTO from a flat JSON object with upper-case keys, copying scalar fields and the
 * DOWN_URLS and URLS string arrays. ID is the only key read with a throwing getter. The rest use
 * opt defaults of 0 or an empty string, except CHANNEL_ID, which defaults to -1.
 */
package com.quavenor.lockscreen.data;

import com.downjoy.android.base.data.extra.JsonParser;
import com.downjoy.android.base.exception.ParserException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the response of NETGAME's JSON().
 */
public class NetgameParser implements JsonParser<NetgameTO> {
    @Override
    public String getDataType() {
        return DataType.Netgame.name();
    }

    @Override
    public NetgameTO parseObject(JSONObject o) throws ParserException {
        JSONArray array = null;
        
        NetgameTO t = new NetgameTO();
        try {
            // ID is read first, so a missing or non-numeric ID raises JSONException before any
            // other field is set, and the catch below returns an object whose other fields keep
            // their defaults.
            t.netgameId = o.getLong("ID");
            t.channelId = o.optLong("CHANNEL_ID",-1);
            t.ngIcon = o.optString("NG_ICON");
            t.badRatingCnt = o.optInt("BAD_RATING_CNT");
            t.categoryId = o.optInt("CATEGORY_ID");
            t.categoryName = o.optString("CATEGORY_NAME");
            t.resourceTypeId = o.optLong("RESOURCE_TYPE_ID");
            t.resourceTypeName = o.optString("RESOURCE_TYPE_NAME");
            t.chargeTypeName = o.optString("CHARGE_TYPE_NAME");
            t.comments = o.optInt("COMMENTS");
            t.enName = o.optString("EN_NAME");
            t.goodRatingCnt = o.optInt("GOOD_RATING_CNT");
            t.hotCnt = o.optInt("HOT_CNT");
            t.language = o.optString("LANG");
            t.packageId = o.optLong("PKG_ID");
            t.fileSize = o.optLong("FILE_SIZE");
            t.packageName = o.optString("PKG_NAME");
            
            array = o.optJSONArray("DOWN_URLS");
            List<String> downUrls = new ArrayList<String>();
            if(array != null){
                for(int i=0; i<array.length(); i++){
                    // Entries are cast to String, so a number or JSON null in the array throws
                    // ClassCastException, which the JSONException catch does not handle.
                    downUrls.add((String) array.get(i));
                }
            }
            
            t.downUrls = downUrls;
            
            List<String> urls = new ArrayList<String>();
            
            array = o.optJSONArray("URLS");
            if(array != null){
                for(int i=0; i<array.length(); i++){
                    urls.add((String) array.get(i));
                }
            }
            t.urls = urls;
            
            t.versionCode = o.optInt("VER_CODE");
            t.versionName = o.optString("VER_NAME");
            t.stars = o.optInt("STARS");
            
            
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        // The object is returned even after a caught exception; desc, publishDate and snapshots
        // are never set by this parser.
        return t;
    }

}
