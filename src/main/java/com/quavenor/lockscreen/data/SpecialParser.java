package com.quavenor.lockscreen.data;

import com.quavenor.lockscreen.util.DateUtil;
import com.downjoy.android.base.data.extra.JsonParser;
import com.downjoy.android.base.exception.ParserException;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds a single DirTO from one JSON object; the data type key it reports is "NetgameChannel".
 */
public class SpecialParser implements JsonParser<DirTO> {


	@Override
	public String getDataType() {
		return "NetgameChannel";
	}

	@Override
	public DirTO parseObject(JSONObject jsonObject) throws ParserException {
		DirTO mDirTO = new DirTO();
		
		try {
			mDirTO.name = jsonObject.optString("NAME");
			mDirTO.icon = jsonObject.optString("ICON");
			// getString throws when DATA_TYPE is absent, valueOf when it is unknown; the exception
			// is caught and the partly filled DirTO is still returned, with name and icon set.
			mDirTO.dataType = DataType.valueOf(jsonObject.getString("DATA_TYPE"));
		} catch (JSONException | IllegalArgumentException e1) {
			e1.printStackTrace();
		}
		
		return mDirTO;
		
	
	}
	
	/**
	 * Returns null for an absent or empty key instead of handing an empty string to the date
	 * parser.
	 */
	private static Date optDate(JSONObject jsonObject, String key) {
		String result = jsonObject.optString(key);
		return result != null && result.length() > 0 ? DateUtil.getDateObj(result,"yyyy-MM-dd HH:mm:ss") : null;
		
	}

}
