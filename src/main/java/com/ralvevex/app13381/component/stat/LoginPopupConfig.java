package com.ralvevex.app13381.component.stat;

import android.content.SharedPreferences;

/**
 * Remembers whether the login popup has been shown, so it is offered once until the flag is
 * cleared.
 */
public class LoginPopupConfig {

    private static final String DIALOG_SHOWN_PREF = "LOGIN_POPUP_DIALOG_SHOWN_PREF";

    private final SharedPreferences mSharedPreferences;

    public LoginPopupConfig(SharedPreferences sharedPreferences) {
        mSharedPreferences = sharedPreferences;
    }

    public boolean isDialogShown() {
        return mSharedPreferences.getBoolean(DIALOG_SHOWN_PREF, false);
    }

    public void setDialogShown(boolean isShown) {
        mSharedPreferences.edit().putBoolean(DIALOG_SHOWN_PREF, isShown).apply();
    }

    public boolean isPopupAlreadyShown() {
        return isDialogShown();
    }
}
