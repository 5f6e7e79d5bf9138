package com.ralvevex.app13381.model.settings;

/**
 * Share links: app is the link to the app; feedPattern a post link in which replaceableKey stands
 * for the post id.
 */
public class ShareConfig {
    private String app;
    private String feedPattern;
    private String replaceableKey;

    public String getApp() { return app; }

    public String getFeedPattern() { return feedPattern; }

    public String getReplaceableKey() { return replaceableKey; }
}
