/*
 * Serves as the default reply handler for RoleInfoTask. It only shows messages and has no caller
 * to notify.
 */
package com.fy.simplesdk.http;

import com.fy.simplesdk.eneity.Result;
import com.fy.simplesdk.listener.OnFrameHttpResponeListener;
import com.fy.simplesdk.util.JsonParser;
import com.fy.simplesdk.util.MessageHelper;

class RoleInfoResponseListener implements OnFrameHttpResponeListener{

	private final RoleInfoTask owner;
	
	RoleInfoResponseListener(RoleInfoTask owner){
		this.owner = owner;
	}
	
	@Override
	public void onResponse(String response) {
		// The raw reply is shown first, whatever it contains.
		MessageHelper.info(""+response);
        
        if(response!=null){
			Result result = (Result)JsonParser.fromJson(Result.class, response);
			// A success message appears only for resultCode 0; other codes or unparsable text show
			// nothing.
			if(result!=null&&result.resultCode==0){
				MessageHelper.info("上传角色信息成功");
			}
		}else{
			onFail();
		}
		
	}

	@Override
	public void onFail() {
		MessageHelper.info("上传角色信息失败");
	}

	@Override
	public void onCancelled() {
		
	}
	
}
