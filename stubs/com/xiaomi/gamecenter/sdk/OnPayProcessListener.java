// Stand-in for the Xiaomi game-center SDK (sign-in and billing service): pay result callback.
package com.xiaomi.gamecenter.sdk;

public interface OnPayProcessListener {
    void finishPayProcess(int code);
}
