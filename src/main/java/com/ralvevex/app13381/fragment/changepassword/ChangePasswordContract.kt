/*
 * Pairs a presenter that takes the current and new passwords with a view that gets either a
 * success callback or an error with an optional id and message.
 */
package com.ralvevex.app13381.fragment.changepassword

import com.ralvevex.app13381.base.fragment.BasePresenter
import com.ralvevex.app13381.fragment.interfaces.OnDrawerOptionEnabled

interface ChangePasswordContract {

    abstract class Presenter : BasePresenter() {

        abstract fun requestChangePassword(currentPassword: String, newPassword: String)
    }

    interface View : OnDrawerOptionEnabled {

        fun onPasswordChanged()

        fun onRequestError(errorId: Int?, errorMsg: String?)
    }
}
