/*
 * Holds a game role and its server and turns them into a JSONObject with short keys, using the
 * JsonModel put helpers. Only the outgoing direction is filled in: toJson writes into the
 * inherited json field and returns it.
 */
package com.synodex.nsdk.model;

import com.synodex.nsdk.model2.JsonModel;

import org.json.JSONException;
import org.json.JSONObject;

public class GameRoleInfo extends JsonModel {

	public String roleId;
	public String roleName;
	public String roleLevel;
	
	public String serverName;
	public String serverId;
	
	public int infoType;

	/**
	 * Keys a to f follow field order; any put failure returns null.
	 */
	public JSONObject toJson() {
		try {
			// A fresh object is made on each call, so values from an earlier call never linger;
			// the same instance stays in the inherited json field afterwards.
			json = new JSONObject();
			putString("a", roleId);
			putString("b", roleName);
			putString("c", roleLevel);
			
			putString("d", serverName);
			putString("e", serverId);
			putInt("f", infoType);
            
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return json;
	}

	@Override
	public void parse(JSONObject json) {
		
	}

	@Override
	public String getKey() {
		// A distinct letter from the other models' keys shown here.
		return "t";
	}

	@Override
	public String toString() {
		return "GameRoleInfo [roleID=" + roleId + ", roleName=" + roleName
				+ ", roleLevel=" + roleLevel + ", serverName=" + serverName
				+ "serverId = "+serverId+"]";
	}

}
