package com.ixrero.kaoqin;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
