/*
 * Contract between the sign-in screen and its presenter: the presenter starts login and login-type
 * requests, and the view receives a success or error callback, with a possibly null error id and
 * message.
 */
package com.ralvevex.app13381.fragment.account.login

import com.ralvevex.app13381.base.fragment.BasePresenter
import com.ralvevex.app13381.model.network.LoginTypeModel

interface LoginContract {

    interface View {

        fun onLoginSuccess()

        fun onLoginError(errorId: Int?, errorMsg: String?)

        fun onGetLoginTypesSuccess(loginTypes: List<LoginTypeModel>)

        fun onGetLoginTypesError(errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {

        abstract fun requestLogin(email: String, password: String)

        abstract fun requestLoginTypes()
    }
}
