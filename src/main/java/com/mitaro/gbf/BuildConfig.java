package com.mitaro.gbf;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
