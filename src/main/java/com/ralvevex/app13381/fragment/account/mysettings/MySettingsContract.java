/*
 * Declares the contract for the account settings screen. The view gets the loaded settings
 * together with flags for hiding the currency picker, and it gets the save result. The presenter
 * loads and saves settings by device id. It maps currency ids to and from spinner positions and
 * supplies the server title and the language-change permission.
 */
package com.ralvevex.app13381.fragment.account.mysettings;

import com.ralvevex.app13381.base.fragment.BasePresenter;
import com.ralvevex.app13381.fragment.interfaces.OnDrawerOptionEnabled;
import com.ralvevex.app13381.model.account.AccountSettings;

import java.util.List;

public interface MySettingsContract {

    interface View extends OnDrawerOptionEnabled {
        void onGetAccountSuccess(AccountSettings settings, boolean hideCurrency, boolean restricted);
        void onGetAccountError(Integer errorId, String errorMsg);
        void onSaveAccountSuccess();
        void onSaveAccountError(Integer errorId, String errorMsg);
    }

    abstract class Presenter extends BasePresenter {
        abstract void requestGetAccountSettings(String deviceId);
        abstract void requestSaveAccountSettings(AccountSettings accountSettings, String deviceId);
        abstract List<String> currencyCodes();
        /**
         * Gives the currency spinner position to select for a stored currency id.
         */
        abstract int toSpinnerId(int currencyId);
        /**
         * Turns the selected spinner position back into a currency id, and also receives the
         * currently stored id.
         */
        abstract int toCurrencyId(int currentCurrencyId, int spinnerId);
        abstract String serverScreenTitle();
        /**
         * The fragment shows and reads the language spinner only when this returns true.
         */
        abstract boolean canChangeAppLocale();
    }
}
