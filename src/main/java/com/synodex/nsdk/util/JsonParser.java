/*
 * Turns reply text into JsonModel objects whose data sits in the top-level object under the key
 * that getKey() returns. Each model reads only its own key, which is how one reply can be parsed
 * separately as Result2 and Session2. Every failure is swallowed and reported as null.
 */
package com.synodex.nsdk.util;

import android.text.TextUtils;

import com.synodex.nsdk.model2.JsonModel;

import java.lang.reflect.Array;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser {
	
        /**
         * The key comes from a fresh instance, so cl needs an accessible no-argument constructor.
         * For {"k":{...}} and a model whose key is "k", the inner object is passed to parse. A
         * missing key or a JSON null returns null.
         */
        public static <T extends JsonModel> T parseObject(Class<T> cl, String json) {
        	
		if (TextUtils.isEmpty(json)) {
			return null;
		}
	
		try {
			JSONObject jsonObj = new JSONObject(json);
			T model = cl.newInstance();			
			if (!jsonObj.isNull(model.getKey())) {
				model.parse(jsonObj.getJSONObject(model.getKey()));				
				return model;
			}
		
		} catch (JSONException e) {
			if(Logger2.debugEnabled) e.printStackTrace();
		} catch (IllegalAccessException e) {
			if(Logger2.debugEnabled)e.printStackTrace();
		} catch (InstantiationException e) {
			if(Logger2.debugEnabled)e.printStackTrace();
		}

		return null;
	}

	/**
	 * The key must map to an array whose elements are all objects. A single bad element makes the
	 * whole call return null, never a partial array.
	 */
	public static <T extends JsonModel> T[] parseArray(Class<T> cl, String json) {
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		try {
			JSONObject jsonObj = new JSONObject(json);		
			JsonModel modelInstance = cl.newInstance();
		
			if (!jsonObj.isNull(modelInstance.getKey())) {
				JSONArray jsonArray = jsonObj.getJSONArray(modelInstance
						.getKey());
				if (jsonArray != null) {
					T[] models = (T[]) Array.newInstance(cl,
							jsonArray.length());
					for (int i = 0; i < jsonArray.length(); i++) {
						T model = cl.newInstance();
						model.parse(jsonArray.getJSONObject(i));
						
						models[i] = model;
					}
					return models;
				}
			}
		
		} catch (JSONException e) {
			if(Logger2.debugEnabled) e.printStackTrace();
		} catch (IllegalAccessException e) {
			if(Logger2.debugEnabled)e.printStackTrace();
		} catch (InstantiationException e) {
			if(Logger2.debugEnabled)e.printStackTrace();
		}

		return null;
	}
	
}
