/*
 * Pairs view callbacks with a presenter for a forgot-password request, whose outcome the view
 * receives as success or an error code and message.
 */
package com.ralvevex.app13381.fragment.account.forgotpassword;

import com.ralvevex.app13381.base.fragment.BasePresenter;

public interface ForgotPasswordContract {

    interface View {
        void onForgotRequestSuccess();
        void onForgotRequestError(Integer errorCode, String errorMessage);
    }

    abstract class Presenter extends BasePresenter {
        abstract void requestForgotPassword(String param);
    }
}
