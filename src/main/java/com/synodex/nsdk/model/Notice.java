/*
 * Holds one game notice (title, content, type, times, id and importance) and converts it to and
 * from JSON under keys a through g.
 */
package com.synodex.nsdk.model;

import org.json.JSONException;
import org.json.JSONObject;

import com.synodex.nsdk.model2.JsonModel;

/**
 * 游戏公告
 * 
 */
public class Notice extends JsonModel {
	
	// 标题
	public String title;
	
	// 内容
	public String content;
	
	// 公告类型
	public int type;
	
	// 添加时间
	public String addTime;
	
	// 显示时间
	public String timeLag;
	
	//公告id
	public int noticeId;
	
	//重要程度
	public int importance;
	
	/**
	 * A JSONException is printed and the partly filled object is still returned, so this method
	 * never returns null.
	 */
	public JSONObject toJson(){
		json = new JSONObject();
		try {
			put("a", title);
			put("b", content);
			put("c", type);
			put("d", addTime);
			put("e", timeLag);
			put("f", noticeId);
			put("g", importance);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	@Override
	public void parse(JSONObject json) {
		// Keys a, b, d and f are read without an isNull check, so a missing one throws
		// JSONException and stops the remaining reads. json itself must not be null, since a
		// NullPointerException is not caught here.
		try {
			this.title = json.getString("a");
			this.content = json.getString("b");
			// A missing type defaults to 1 and a missing importance to 0.
			this.type = json.isNull("c") ?  1 : json.getInt("c");
			this.addTime = json.getString("d");
			this.timeLag = json.isNull("e")  ? null : json.getString("e");
			this.noticeId = json.getInt("f");
			this.importance = json.isNull("g") ? 0 : json.getInt("g");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public String getKey() {
		return "m";
	}

	@Override
	public String toString() {
		return "Notice [title=" + title
				+ ", content=" + content + ", type=" + type + " addTime=" + addTime
				+ ", timeLag=" + timeLag + ", noticeId=" + noticeId + ", importance=" + importance + "]";
	}
}
