/*
 * Base for models backed by the protected json object: subclasses supply getKey and parse, and use
 * the put and get helpers to write and read that object.
 */
package com.synodex.nsdk.model2;

import android.text.TextUtils;

import com.synodex.nsdk.util.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonModel
{
	protected JSONObject json;

	public abstract String getKey();

	public abstract void parse(JSONObject json);

	/**
	 * json must already be assigned, because the put helpers call json.put without a null check;
	 * an empty key is skipped silently.
	 */
	protected void putInt(String key, int value) throws JSONException
	{
		if(TextUtils.isEmpty(key))
		{
			return;
		}
		json.put(key, value);
	}

	protected void putDouble(String key, double value) throws JSONException
	{
		if(TextUtils.isEmpty(key))
		{
			return;
		}
		json.put(key, value);
	}

	/**
	 * As JSONObject.put: a null value removes the key.
	 */
	protected void put(String key, Object value) throws JSONException
	{
		json.put(key, value);
	}

	/**
	 * An empty value is skipped, so the key is left as it was; with put, a null value removes the
	 * key instead.
	 */
	protected void putString(String key, String value)
	{
		try
		{
			if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value))
			{
				return;
			}
			json.put(key, value);
		}
		catch (JSONException e)
		{
			if(Logger2.debugEnabled)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * A present key of the wrong type makes getInt throw, and the default is kept; for example,
	 * getInt("n", -1) on {"n":"x"} returns -1.
	 */
	protected int getInt(String key, int defaultValue)
	{
		try
		{
			if (!isMissing(key))
			{
				defaultValue = json.getInt(key);
			}
		}
		catch (JSONException e)
		{
			if(Logger2.debugEnabled)
			{
				e.printStackTrace();
			}
		}
		return defaultValue;
	}

	protected double getDouble(String key, double defaultValue)
	{
		try
		{
			if (!isMissing(key))
			{
				defaultValue = json.getDouble(key);
			}
		}
		catch (JSONException e)
		{
			if(Logger2.debugEnabled)
			{
				e.printStackTrace();
			}
		}
		return defaultValue;
	}

	/**
	 * Returns "" when the key is missing, JSON null, or unreadable, so callers cannot tell these
	 * cases from a stored empty string.
	 */
	protected String getString(String key)
	{
		String result = "";
		try
		{
			if (!isMissing(key))
			{
				result = json.getString(key);
			}
		}
		catch (JSONException e)
		{
			if(Logger2.debugEnabled)
			{
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * isNull is true both for an absent key and for a JSON null value, so either one counts as
	 * missing.
	 */
	boolean isMissing(String key)
	{
		return json == null || TextUtils.isEmpty(key) || json.isNull(key);
	}
}
