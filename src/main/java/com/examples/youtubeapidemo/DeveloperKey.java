package com.examples.youtubeapidemo;

/**
 * Static container class for holding a reference to your YouTube Developer Key.
 */
public class DeveloperKey {

    /**
     * Compile-time constant, so callers read it without any instance.
     */
    public static final String DEVELOPER_KEY = "YOUR_DEVELOPER_KEY";

}
