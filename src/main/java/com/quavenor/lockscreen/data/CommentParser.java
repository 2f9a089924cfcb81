/*
 * Turns the "response" array of a JSON reply into CommentTO objects, one for each entry that is a
 * JSON object. A missing array, or one with no object entries, gives an empty list.
 */
package com.quavenor.lockscreen.data;

import com.downjoy.android.base.data.extra.JsonParser;
import com.downjoy.android.base.exception.ParserException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommentParser implements JsonParser<List<CommentTO>>{
    
    private final String TAG = "CommentParser";

    @Override
    public String getDataType() {
        return DataType.Comment.name();
    }

    @Override
    public List<CommentTO> parseObject(JSONObject o) throws ParserException {
        List<CommentTO> commentList = new ArrayList<CommentTO>();
        JSONArray arr = o.optJSONArray("response");
        if(arr!=null){
           
            for (int i=0;i<arr.length();i++) {
                CommentTO t = new CommentTO();
                JSONObject item = arr.optJSONObject(i);
                if (item != null) {
                    
                    t = parseCommentTO(item);
                    commentList.add(t);
                    
                }
            }
        }
        return commentList;
    }
    
    /**
     * Absent fields fall back to defaults: null text, id -1 and approve count 0, so an entry of {}
     * yields a comment with those values.
     */
    private CommentTO parseCommentTO(JSONObject o){
        CommentTO t = new CommentTO();
        t.comment = o.optString("evaContent", null);
        t.commentId = o.optLong("evaId",-1);
        t.approveCnt = o.optInt("approveTimes", 0);
        return t;
    }

}
