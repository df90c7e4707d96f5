/*
 * Holds one app entry parsed from a JSON object with single-letter keys a through m, plus local
 * paging, category and selection fields. Identity is the product id alone: equals and hashCode
 * both use productId. So collections treat two entries with the same id as one, whatever their
 * other fields hold.
 */
package com.synodex.nsdk.model;

import org.json.JSONObject;

import com.synodex.nsdk.model2.JsonModel;

/**
 * 游戏信息
 * 
 */
public class AppInfo extends JsonModel {
	
	// 应用程序ID
	public int productId;
	
	// 应用程序名称
	public String productName;
	
	// 程序大小
	public double size;
	
	// 程序介绍
	public String appNote;
	
	// 程序Icon地址
	public String appLogo;
	
	// 应用下载地址
	public String appUrl;
	
	// 程序包名
	public String packageName;
	
	// 程序状态
	public int appStatus;
	
	// 等级
	public double rating;
	
	// 页数
	public int pageNo = 1;
	// 每页数量
	public int pageSize = 10;
	
	// 应用类型
	public int category = -1;
	
	// 版本
	public int versionCode;
	
	// 是否选中
	public boolean selected = false;
	
	public String updateTime;

	@Override
	public boolean equals(Object o) {
		if(o != null && o instanceof AppInfo) {
			AppInfo p = (AppInfo) o;
			return p.productId == this.productId;
		}
		return false;
	}

	@Override
	public int hashCode() {
		return this.productId;
	}

	@Override
	public void parse(JSONObject json) {
		if (null != json) {
			// A wrong-typed value throws inside this block and the catch does nothing. Fields
			// before it keep their new values, and fields after it keep their old ones.
			try {
				// isNull is true for a missing key as well as for a JSON null, so absent values
				// take the defaults shown, for example productId becomes -1.
				this.productId = json.isNull("a") ? -1 : json.getInt("a");
				this.productName = json.isNull("b") ? null : json.getString("b");
				this.size = json.isNull("c") ? 0.0 : json.getDouble("c");
				this.appNote = json.isNull("d") ? null : json.getString("d");
				this.appLogo = json.isNull("e") ? null : json.getString("e");
				this.appUrl = json.isNull("f") ? null : json.getString("f");
				this.packageName = json.isNull("g") ? null : json.getString("g").trim();
				this.appStatus = json.isNull("h") ? 0 : json.getInt("h");
				this.rating = json.isNull("i") ? 0.0 : json.getDouble("i");
				// pageNo and pageSize start at 1 and 10, but a parse with keys j and k absent sets
				// both to 0, not back to those initial values.
				this.pageNo = json.isNull("j") ? 0 : json.getInt("j");
				this.pageSize = json.isNull("k") ? 0 : json.getInt("k");
				this.versionCode = json.isNull("l") ? 0 : json.getInt("l");
				this.updateTime = json.isNull("m") ? null : json.getString("m");
			} catch (Exception e) {
			}
		}
	}

	@Override
	public String getKey() {
		return "k";
	}

	@Override
	public String toString() {
		return "AppInfo [productId=" + productId + ", productName="
				+ productName + ", size=" + size + " packageName=" + packageName
				+ ", versionCode=" + versionCode + "]";
	}

	
}
