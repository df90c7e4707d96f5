// Stand-in for the Xiaomi game-center SDK (sign-in and billing service): an online order.
package com.xiaomi.gamecenter.sdk.entry;

public class MiBuyInfoOnline {
    private String cpOrderId;
    private String cpUserInfo;
    private int miBi;

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public void setCpUserInfo(String cpUserInfo) {
        this.cpUserInfo = cpUserInfo;
    }

    public int getMiBi() {
        return miBi;
    }

    public void setMiBi(int miBi) {
        this.miBi = miBi;
    }
}
