/*
 * Holds two init flags, debug and landscape, both false until set; MainActivity fills one and
 * passes it to SimpleSdk.doInit.
 */
package com.fy.simplesdk;

public class InitInfo {

    private boolean isDebug = false;

    private boolean isLandscape = false;

    public boolean isDebug() {
        return isDebug;
    }

    public void setDebug(boolean debug) {
        isDebug = debug;
    }

    public boolean isLandscape() {
        return isLandscape;
    }

    public void setLandscape(boolean landscape) {
        isLandscape = landscape;
    }
}
