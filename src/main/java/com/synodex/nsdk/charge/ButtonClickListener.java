/*
 * Handles clicks on views with id 1, the tab button ControllerView builds: it opens
 * PersonalcenterActivity with url_Type 0, or shows a toast and returns when no network is
 * available.
 */
package com.synodex.nsdk.charge;

import android.content.Intent;
import android.view.View;

import com.synodex.nsdk.activity.PersonalcenterActivity;
import com.synodex.nsdk.util.AppInfoUtil;
import com.synodex.nsdk.util.NetworkUtil;

/**
 * 根据被点击按钮的ID执行对应操作
 */
class ButtonClickListener implements View.OnClickListener {
    final ControllerView controller;

    ButtonClickListener(ControllerView controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
   switch(view.getId()){
        case 1:
			if (!NetworkUtil.isNetworkAvailable(controller.context)) {
				AppInfoUtil.showToast(controller.context, "网络连接失败，请检查网络设置");
				return;
			}
			Intent intent = new Intent(controller.context.getApplicationContext(), PersonalcenterActivity.class);
			intent.putExtra("url_Type", 0);

			// The tab button is built from the application context, so view.getContext() is not an
			// Activity, and Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from such a
			// context.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			view.getContext().startActivity(intent);
    	break;
    }
}
}
