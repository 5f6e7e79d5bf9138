package com.ralvevex.app13381;

/**
 * The id of the application whose content the app shows. Until one is stored, the default id is
 * used and the app locale may still be changed.
 */
public interface AppIdStorage {

    int getAppId();

    boolean isStored();

    void store(int appId);
}
