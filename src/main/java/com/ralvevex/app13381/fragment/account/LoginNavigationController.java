/*
 * Callbacks that move the login flow between its steps, including social login.
 */
package com.ralvevex.app13381.fragment.account;

public interface LoginNavigationController {
    void goLogin();
    void goSignIn();
    void goForgetPassword();
    void goSocialLogin(String socialId);
}
