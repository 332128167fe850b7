package org.valdavex.motoriasincronitools.app;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "org.valdavex.motoriasincronitools.app";
    public static final String BUILD_TYPE = "release";
    public static final String VERSION_NAME = "4.1.1";
    public static final int VERSION_CODE = 152;
}
