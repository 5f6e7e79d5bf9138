package com.ralvevex.app13381.component.stat;

import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * The conversations with messages not yet seen; the chat badge shows how many there are.
 */
public class UnreadMessagesConfig {

    private static final String UNREAD_CHATS_PREF = "UNREAD_CHATS_PREF";

    private final SharedPreferences mSharedPreferences;

    public UnreadMessagesConfig(SharedPreferences sharedPreferences) {
        mSharedPreferences = sharedPreferences;
    }

    public int getUnreadCounter() {
        return getUnreadChats().size();
    }

    public void addUnreadChat(String conversationId) {
        Set<String> chats = getUnreadChats();
        chats.add(conversationId);
        mSharedPreferences.edit().putStringSet(UNREAD_CHATS_PREF, chats).apply();
    }

    public void removeUnreadChat(String conversationId) {
        Set<String> chats = getUnreadChats();
        chats.remove(conversationId);
        mSharedPreferences.edit().putStringSet(UNREAD_CHATS_PREF, chats).apply();
    }

    public void clearUnreadCounter() {
        mSharedPreferences.edit().remove(UNREAD_CHATS_PREF).apply();
    }

    private Set<String> getUnreadChats() {
        // A copy: the set returned by SharedPreferences must not be modified.
        return new HashSet<>(mSharedPreferences.getStringSet(UNREAD_CHATS_PREF, new HashSet<String>()));
    }
}
