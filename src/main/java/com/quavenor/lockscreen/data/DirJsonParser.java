/*
 * Converts the "response" array of a category list reply into DirTO objects. Entries that are not
 * JSON objects are skipped, and a missing array gives an empty list.
 */
package com.quavenor.lockscreen.data;

import com.quavenor.lockscreen.util.DateUtil;
import com.downjoy.android.base.data.extra.JsonParser;
import com.downjoy.android.base.exception.ParserException;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses the response of list's JSON().
 */
public class DirJsonParser implements JsonParser<List<DirTO>> {
    @Override
    public String getDataType() {
        return DataType.Dir.name();
    }

    @Override
    public List<DirTO> parseObject(JSONObject o) throws ParserException {
        List<DirTO> dirList = new ArrayList<DirTO>();
        JSONArray arr = o.optJSONArray("response");
        if(arr!=null){
           
            for (int i=0;i<arr.length();i++) {
                DirTO t = new DirTO();
                JSONObject item = arr.optJSONObject(i);
                if (item != null) {
                    
                    t = parseDirTO(item);
                    dirList.add(t);
                    
                }
            }
        }
        return dirList;
    }
    
    /**
     * Missing keys give 0 for the id and item count and an empty string for the name and icon,
     * following the optLong, optInt and optString defaults.
     */
    private DirTO parseDirTO(JSONObject o){
        DirTO t = new DirTO();
        t.id = o.optLong("cid");
        t.name = o.optString("cname");
        t.itemCnt = o.optInt("cNum");
        t.icon = o.optString("imagePath");
        return t;
    }

    /**
     * Returns null when the key is absent or empty, since optString yields "" for a missing key.
     * Otherwise the text goes to DateUtil with the pattern yyyy-MM-dd HH:mm:ss.
     */
    private static Date optDate(JSONObject o, String key) {
        Date result = null;
        String dateStr = o.optString(key);
        if (dateStr != null && dateStr.length() > 0) {
            result = DateUtil.getDateObj(dateStr, "yyyy-MM-dd HH:mm:ss");
        }
        return result;
    }

}
