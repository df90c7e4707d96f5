/*
 * Holds a game role as strings, with id, name, level, server name, server id and info type, and
 * writes them into a JSONObject under keys a to f.
 */
package com.fy.simplesdk.eneity;

import com.fy.simplesdk.model.JsonEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class XxGameRoleInfo extends JsonEntity {
	

	
	public String roleID;
	public String roleName;// 角色名称
	public String roleLevel; // 角色等级
	public String serverName;
	public String serverId;
	public String infoType;
	
	
	@Override
	public JSONObject buildJson() {
		try {
			// A fresh object is built on each call; on JSONException the trace is printed and null
			// returned.
			json = new JSONObject();
			put("a", roleID);
			put("b", roleName);
			put("c", roleLevel);
			put("d", serverName);
			put("e", serverId);
			put("f", infoType);
			return json;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}


	@Override
	public void parseJson(JSONObject json) {
		
	}

	
	@Override
	public String getShortName() {
		return "t";
	}


	@Override
	public String toString() {
		return "PayResult [roleID=" + roleID + ", roleName=" + roleName
				+ ", roleLevel=" + roleLevel + ", serverName="
				+ serverName + "serverId = " + serverId + "]";
	}
	
	
}
