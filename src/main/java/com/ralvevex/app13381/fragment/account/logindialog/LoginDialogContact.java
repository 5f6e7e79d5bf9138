/*
 * Declares the contract between the login dialog's view and its presenter. The view is told the
 * result of login, forgot-password and login-type requests, each either a success or an error with
 * an id and a message. The presenter triggers those requests and registration.
 */
package com.ralvevex.app13381.fragment.account.logindialog;

import com.ralvevex.app13381.base.fragment.BasePresenter;
import com.ralvevex.app13381.fragment.account.OnLoginCompletedListener;
import com.ralvevex.app13381.model.network.LoginTypeModel;

import java.util.List;

public interface LoginDialogContact {

    interface View extends OnLoginCompletedListener {

        void onLoginSuccess();

        void onLoginError(Integer errorId, String errorMsg);

        void onForgotRequestSuccess();

        void onForgotRequestError(Integer errorId, String errorMsg);

        void onGetLoginTypesSuccess(List<LoginTypeModel> list);

        void onGetLoginTypesError(Integer errorId, String errorMsg);
    }

    /**
     * Its request methods are package-private, so only classes in this package can call or
     * implement them.
     */
    abstract class Presenter extends BasePresenter {

        abstract void requestLogin(String login, String password);

        abstract void requestForgotPassword(String login);

        abstract void requestLoginTypes();

        abstract void registerUser(String email, String password, String deviceId);
    }
}
