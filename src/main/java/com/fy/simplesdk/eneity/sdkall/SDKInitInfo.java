/*
 * Carries an Android Context and a platform server ID string through plain getters and setters;
 * nothing is validated, so either stays null until set.
 */
package com.fy.simplesdk.eneity.sdkall;

import android.content.Context;

public class SDKInitInfo {
    private Context mCtx;//上下文
    private String platfromserverId;//平台ID
    public Context getmCtx() {
        return mCtx;
    }
    public void setmCtx(Context mCtx) {
        this.mCtx = mCtx;
    }
    public String getPlatfromserverId() {
        return platfromserverId;
    }
    public void setPlatfromserverId(String platfromserverId) {
        this.platfromserverId = platfromserverId;
    }



}
