package es.zenvivex.laligatv;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public final static boolean DEBUG = true;
    public final static String BUILD_TYPE = "debug";
    public final static String FLAVOR = "";
}
