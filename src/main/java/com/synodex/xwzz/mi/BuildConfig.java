package com.synodex.xwzz.mi;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
