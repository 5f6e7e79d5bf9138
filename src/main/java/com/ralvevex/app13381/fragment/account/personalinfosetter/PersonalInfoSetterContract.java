/*
 * Pairs a view interface, which reports field errors, which input blocks are visible or enabled,
 * and how a save ended, with an abstract presenter that receives all four entered values in one
 * call.
 */
package com.ralvevex.app13381.fragment.account.personalinfosetter;

import com.ralvevex.app13381.base.fragment.BasePresenter;

public interface PersonalInfoSetterContract
{
    interface View
    {
        void closeDialog();
        void showFirstNameInvalid();
        void showLastNameInvalid();
        void showPhoneInvalid();
        void showEmailInvalid();
        boolean isContactInfoEnabled();
        boolean isUserNameVisible();
        boolean isPhoneVisible();
        boolean isEmailVisible();
        void onChangeContactInfoSuccess();
        void showErrorMessage(Integer errorCode, String errorMsg);
    }

    abstract class Presenter extends BasePresenter
    {
        /**
         * Package-private, so only a presenter subclass in this package can implement it.
         */
        abstract void attemptSetInfo(String firstName, String lastName, String phone, String email);
    }
}
