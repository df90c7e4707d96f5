/*
 * Serialises six int fields about user interface actions into a JSONObject under keys "a" through
 * "f". It works in one direction only, since parse ignores its input.
 */
package com.synodex.nsdk.model;

import com.synodex.nsdk.model2.JsonModel;
import com.synodex.nsdk.util.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

public class UserAction extends JsonModel {
	private static String TAG = UserAction.class.getSimpleName();
	
	public int isClickIcon;
	public int isBoutiqueList;
	public int isBoutiqueDetail;
	public int isBoutiqueDownload;
	public int isBoutiqueDownloadSuccess;
	public int isCancelLogin; //取消登录
	
	

	/**
	 * Returns the new object when all six puts succeed. On JSONException the stack trace is logged
	 * and null is returned.
	 */
	public JSONObject toJson() {
		try {
			json = new JSONObject();
				
			putInt("a", isClickIcon);
			
			putInt("b", isBoutiqueList);
			putInt("c", isBoutiqueDetail);
			putInt("d", isBoutiqueDownload);
			putInt("e", isBoutiqueDownloadSuccess);
			putInt("f", isCancelLogin);
			
			return json;
			
		} catch (JSONException e) {
			Logger2.log(TAG, e.getStackTrace());
		}

		return null;
	}

	/**
	 * The empty body leaves every field at its current value, which is 0 for a new instance.
	 */
	@Override
	public void parse(JSONObject json) {
	}

	@Override
	public String getKey() {
		return "i";
	}

	@Override
	public String toString() {
		return "UserAction [isClieckIcon=" + isClickIcon
				+ ", isBoutiqueList=" + isBoutiqueList
				+ ", isBoutiqueDetail=" + isBoutiqueDetail
				+ ", isBoutiqueDownload=" + isBoutiqueDownload
				+ ", isBoutiqueDownloadsuccess=" + isBoutiqueDownloadSuccess
				+ ", isCancelLogin=" + isCancelLogin + "]";
	}

}
