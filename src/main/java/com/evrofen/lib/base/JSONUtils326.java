/*
 * Reads typed values from org.json objects and arrays without letting a JSONException escape. Each
 * scalar getter has a two-argument form that passes a fixed default ("", 0, 0L, 0.0 or false) to a
 * three-argument form. The three-argument form returns the caller's default when the object is
 * null, the key is absent or holds JSON null, or the library getter throws, and in that last case
 * it prints the stack trace. The JSONObject and JSONArray getters take no default and return null
 * in those same cases, so callers must null-check their result.
 */
package com.evrofen.lib.base;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON操作のユーティリティクラス
 */
public class JSONUtils326 {

	public static String getString( JSONObject jsonObj, String key ) {
		return getString(jsonObj, key, "");
	}
	/**
	 * The has and isNull checks run first, so absent and null keys return the default quietly.
	 * Only a value the library refuses to read as the requested type reaches the catch and prints
	 * a trace.
	 */
	public static String getString( JSONObject jsonObj, String key, String defStr ) {
		String dat = defStr;
		if( jsonObj != null && jsonObj.has(key) && !jsonObj.isNull(key) ) {
			try {
				dat = jsonObj.getString(key);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return dat;
	}


	public static int getInt( JSONObject jsonObj, String key ) {
		return getInt(jsonObj, key, 0);
	}
	public static int getInt( JSONObject jsonObj, String key, int defInt ) {
		int dat = defInt;
		if( jsonObj != null && jsonObj.has(key) && !jsonObj.isNull(key) ) {
			try {
				dat = jsonObj.getInt(key);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return dat;
	}

	public static long getLong( JSONObject jsonObj, String key ) {
		return getLong(jsonObj, key, 0);
	}
	public static long getLong( JSONObject jsonObj, String key, long defLng ) {
		long dat = defLng;
		if( jsonObj != null && jsonObj.has(key) && !jsonObj.isNull(key) ) {
			try {
				dat = jsonObj.getLong(key);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return dat;
	}


	public static double getDouble( JSONObject jsonObj, String key ) {
		return getDouble(jsonObj, key, 0.0);
	}
	public static double getDouble( JSONObject jsonObj, String key, double defDbl ) {
		double dat = defDbl;
		if( jsonObj != null && jsonObj.has(key) && !jsonObj.isNull(key) ) {
			try {
				dat = jsonObj.getDouble(key);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return dat;
	}


	public static boolean getBoolean( JSONObject jsonObj, String key ) {
		return getBoolean(jsonObj, key, false);
	}
	public static boolean getBoolean( JSONObject jsonObj, String key, boolean defBln ) {
		boolean dat = defBln;
		if( jsonObj != null && jsonObj.has(key) && !jsonObj.isNull(key) ) {
			try {
				dat = jsonObj.getBoolean(key);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return dat;
	}


	public static JSONObject getJSONObject( JSONObject jsonObj, String key ) {
		JSONObject dat = null;
		if( jsonObj != null && jsonObj.has(key) && !jsonObj.isNull(key) ) {
			try {
				dat = jsonObj.getJSONObject(key);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return dat;
	}

	/**
	 * A null array or a null entry returns null. An index at or past length(), such as 3 in a
	 * three-element array, also returns null instead of throwing. An entry that is not an object
	 * is caught and also gives null.
	 */
	public static JSONObject getJSONObject( JSONArray jsonObj, int index ) {
		JSONObject dat = null;
		if( jsonObj == null || jsonObj.isNull(index) ) return dat;
		if( jsonObj.length() <= index ) return dat;
		try {
			dat = jsonObj.getJSONObject(index);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return dat;
	}


	public static JSONArray getJSONArray( JSONObject jsonObj, String key ) {
		JSONArray dat = null;
		if( jsonObj != null && jsonObj.has(key) && !jsonObj.isNull(key) ) {
			try {
				dat = jsonObj.getJSONArray(key);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return dat;
	}
}
