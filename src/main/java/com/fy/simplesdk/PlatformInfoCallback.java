/*
 * Finishes SDK init when the platform-info request returns. The PlatformInfo is stored on
 * SimpleSdk and passed to updatePlatformInfo first. Then, unless platformId is 101, the plugin is
 * looked up and its doInit is called with the same activity, InitInfo and listener. Each path
 * through this class ends in one onInitState call made from here.
 */
package com.fy.simplesdk;

import android.app.Activity;

import com.fy.simplesdk.eneity.PlatformInfo;
import com.fy.simplesdk.listener.OnFrameHttpResultListener;

/**
 * Init with the server's platform info (request 28): adopts it, hands it to the plugin, inits the
 * plugin (not on 101). Init codes: 1 success, 0 the plugin threw, -1 no plugin, 2 the request
 * failed.
 */
class PlatformInfoCallback implements OnFrameHttpResultListener {
    final SimpleSdk sdk;
    final Activity activity;
    final SimpleSdkListener listener;
    final InitInfo initInfo;

    PlatformInfoCallback(SimpleSdk sdk, Activity activity, SimpleSdkListener listener, InitInfo initInfo) {
        this.sdk = sdk;
        this.activity = activity;
        this.listener = listener;
        this.initInfo = initInfo;
    }

    @Override
    public void onSuccess(Object data, int type) {
        PlatformInfo pi = (PlatformInfo) data;
        // Stored before the plugin branch, so the info is kept even when init then fails because
        // no plugin is found.
        sdk.mPlatformInfo = pi;
        sdk.updatePlatformInfo(pi);
        // With platformId 101 no plugin is used, and success is reported at once.
        if (pi.platformId != 101) {
            if (sdk.initSimpleSdkPlugin() != null) {
                try {
                    sdk.simpleSdkImpl.doInit(activity, initInfo, listener);
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.d(this, "未接入sdk插件");
                    if (listener != null) {
                        listener.onInitState(0, "未接入sdk插件");
                    }
                    // The return stops the success report below from following a failure code.
                    return;
                }
            } else {
                Logger.d(this, "未接入sdk插件");
                if (listener != null) {
                    listener.onInitState(-1, "未接入sdk插件");
                }
                return;
            }
        }
        // Reached after a doInit that returned normally, or directly for platform 101.
        if (listener != null) {
            listener.onInitState(1, "初始化成功");
        }
    }

    @Override
    public void onFail() {
        if (listener != null) {
            listener.onInitState(2, "初始化失败");
        }
    }
}
