/*
 * Runs DataEncryptor.encryptData on this handler's thread, taking the mode from msg.arg1 (1
 * encrypts), and drops the returned JSON.
 */
package com.synodex.nsdk.charge;

import android.os.Handler;
import android.os.Message;

/**
 * 收到消息后按 arg1 指定的方式加密数据
 */
class EncryptHandler extends Handler {

    final DataEncryptor owner;

    EncryptHandler(DataEncryptor owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        owner.encryptData(msg.arg1);
    }
}
