/*
 * Turns a JSON object into a list of theme entries. It walks the "response" array and adds one
 * ThemeTO for each element that is a JSON object. If "response" is missing or is not an array, the
 * result is an empty list rather than null.
 */
package com.quavenor.lockscreen.data;

import com.downjoy.android.base.data.extra.JsonParser;
import com.downjoy.android.base.exception.ParserException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <br>Description: 主题列表的解析类
 */
public class ThemeParser implements JsonParser<List<ThemeTO>>{

	@Override
	public String getDataType() {
		return "Theme";
	}

	@Override
	public List<ThemeTO> parseObject(JSONObject jsonObject)
			throws ParserException {
		List<ThemeTO> themeList = new ArrayList<ThemeTO>();
		JSONArray jsonArray = jsonObject.optJSONArray("response");
		if(jsonArray != null){
			for (int i = 0; i < jsonArray.length(); i++) {
				ThemeTO themeTO = new ThemeTO();
				// optJSONObject returns null for elements that are not objects, so those elements
				// are skipped and produce no list entry.
				JSONObject json = jsonArray.optJSONObject(i);
				if(json != null){
					
					themeList.add(themeTO);
				}
			}
		}
		return themeList;
	}

}
