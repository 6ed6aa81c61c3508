package com.example.qiumishequouzhan.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

	/**
	 * The JSON object in str; an empty object when str is null or doesn't parse, so that callers
	 * reading a key get their JSONException.
	 */
	public static JSONObject Str2Json(String str) {
		if (str != null) {
			try {
				return new JSONObject(str);
			} catch (JSONException e) {
				// falls through to the empty object
			}
		}
		return new JSONObject();
	}
}
