/*
 * Pairs a sign-up view, told of registration success or of failure with an error code and message,
 * with an abstract presenter that takes a first name, last name and phone number.
 */
package com.ralvevex.app13381.fragment.account.signup;

import com.ralvevex.app13381.base.fragment.BasePresenter;

public interface SignUpContract
{
    interface View
    {
        void onRegisterSuccess();
        void onRegisterError(Integer errorCode, String message);
    }

    abstract class Presenter extends BasePresenter
    {
        abstract void registerUser(String firstName, String lastName, String phoneNumber);
    }
}
