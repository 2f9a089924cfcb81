/*
 * Builds FlowTO image entries from the "response" array of a reply. For each object entry it reads
 * the id and three image URLs, then derives width and height from the name of the small image URL.
 */
package com.quavenor.lockscreen.data;

import com.downjoy.android.base.data.extra.JsonParser;
import com.downjoy.android.base.exception.ParserException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FlowParser implements JsonParser<List<FlowTO>>{
    
    private final String TAG = "FlowParser";

    @Override
    public String getDataType() {
        return "Image";
    }

    @Override
    public List<FlowTO> parseObject(JSONObject o) throws ParserException {
        List<FlowTO> flowList = new ArrayList<FlowTO>();
        JSONArray arr = o.optJSONArray("response");
        if(arr!=null){
           
            for (int i=0;i<arr.length();i++) {
                FlowTO t = new FlowTO();
                JSONObject item = arr.optJSONObject(i);
                if (item != null) {
                    
                    t = parseCommentTO(item);
                    flowList.add(t);
                    
                }
            }
        }
        return flowList;
    }
    
    private FlowTO parseCommentTO(JSONObject o){
        FlowTO t = new FlowTO();
        // smallImageId arrives as a string; if it is missing or not numeric, Integer.valueOf
        // throws NumberFormatException and the whole parse stops.
        t.resId = Integer.valueOf(o.optString("smallImageId", null));
        t.smallImageUrl = o.optString("smallUrl", null);
        t.midImageUrl = o.optString("midUrl", null);
        t.bigImageUrl = o.optString("bigUrl", null);
        // Both sizes come from the small URL, so a null smallUrl throws NullPointerException here.
        t.imageWidth =  getSize(t.smallImageUrl,true);
        t.imageHeight =getSize(t.smallImageUrl,false);
        return t;
    }
    
    // Reads the size from a URL ending in "_<width>x<height>" plus a 4-character extension.
    private int getSize(String uri,boolean isWidth){
        
        String widthXheight = uri.substring(uri.lastIndexOf("_") + 1, uri.length() - 4);
        
        return isWidth ? Integer.valueOf(widthXheight.substring(0, widthXheight.lastIndexOf("x")))
                : Integer.valueOf(widthXheight.substring(widthXheight.lastIndexOf("x") + 1,
                        widthXheight.length()));
    }

}
