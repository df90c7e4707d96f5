/*
 * A Handler tied to one ControllerView whose handleMessage discards every message; ControllerView
 * uses it only to cancel a pending HideRunnable.
 */
package com.synodex.nsdk.charge;

import android.os.Handler;
import android.os.Message;

/**
 * 控制视图使用的 Handler，当前不处理任何消息
 */
class ControllerHandler extends Handler {

    final ControllerView controller;

    ControllerHandler(ControllerView controller) {
        this.controller = controller;
    }

    @Override
    public void handleMessage(Message msg){  
    
    }
    
}
