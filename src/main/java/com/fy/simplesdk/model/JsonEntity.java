/*
 * Maps JsonModel's getKey and parse hooks onto this facade's getShortName and parseJson, so a
 * subclass implements only the three abstract methods and JsonModel's own code calls them.
 */
package com.fy.simplesdk.model;

import com.synodex.nsdk.model2.JsonModel;

import org.json.JSONObject;

/**
 * The facade's entities are JsonModels under other names: the short name is the section key,
 * parseJson and buildJson read and write the section. put, getString, getInt and getDouble come
 * from JsonModel.
 */
public abstract class JsonEntity extends JsonModel {

	public abstract JSONObject buildJson();

	public abstract void parseJson(JSONObject json);

	public abstract String getShortName();

	@Override
	public String getKey() {
		return getShortName();
	}

	@Override
	public void parse(JSONObject json) {
		parseJson(json);
	}
}
