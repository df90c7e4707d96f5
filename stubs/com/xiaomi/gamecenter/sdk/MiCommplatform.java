// Stand-in for the Xiaomi game-center SDK (sign-in and billing service), no outside service:
// miLogin signs in a local test account, miUniPayOnline answers unpaid unless a test calls
// setTestPayAnswer(0), miAppExit calls back with its exit code. Answers come on the main thread.
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfoOnline;

import java.util.UUID;

public class MiCommplatform {
    /** Local test account signed in by miLogin. */
    public static final long TEST_UID = 20000001L;
    private static final int LOGIN_PENDING = -18006;
    private static final int NOT_INITIALISED = -1;
    private static final int UNPAID = -2;
    private static final int EXIT_CODE = 0;

    private static MiCommplatform instance = new MiCommplatform(null);

    private final MiAppInfo appInfo;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean loginPending;
    private MiAccountInfo account;
    private int payAnswer = UNPAID;

    private MiCommplatform(MiAppInfo appInfo) {
        this.appInfo = appInfo;
    }

    /** Starts the service for this app; a new start forgets the signed-in account. */
    public static void Init(Context context, MiAppInfo appInfo) {
        instance = new MiCommplatform(appInfo);
    }

    public static MiCommplatform getInstance() {
        return instance;
    }

    public MiAppInfo getAppInfo() {
        return appInfo;
    }

    /** For tests only: the code that the next payments answer (0 paid). */
    public void setTestPayAnswer(int code) {
        payAnswer = code;
    }

    public void miLogin(Activity activity, final OnLoginProcessListener listener) {
        if (loginPending) {
            listener.finishLoginProcess(LOGIN_PENDING, null);
            return;
        }
        if (appInfo == null || TextUtils.isEmpty(appInfo.getAppId())) {
            listener.finishLoginProcess(NOT_INITIALISED, null);
            return;
        }
        loginPending = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                loginPending = false;
                account = new MiAccountInfo(TEST_UID, appInfo.getAppId() + "-" + UUID.randomUUID());
                listener.finishLoginProcess(0, account);
            }
        });
    }

    public void miUniPayOnline(Activity activity, MiBuyInfoOnline buyInfo, android.os.Bundle extra,
            final OnPayProcessListener listener) {
        final int code = account == null ? NOT_INITIALISED : buyInfo.getMiBi() <= 0 ? UNPAID : payAnswer;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.finishPayProcess(code);
            }
        });
    }

    public void miAppExit(Activity activity, final OnExitListner listener) {
        account = null;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onExit(EXIT_CODE);
            }
        });
    }
}
