/*
 * Holds the app's custom push-message permission name as one string constant.
 */
package com.mitaro.gbf;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.mitaro.gbf.permission.JPUSH_MESSAGE";
    }
}
