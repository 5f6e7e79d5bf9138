/*
 * Pairs the dialog's result callbacks with a presenter that submits the three values, any of which
 * may be null.
 */
package com.ralvevex.app13381.fragment.account.usernamephonesetter

import com.ralvevex.app13381.base.fragment.BasePresenter

interface UserNamePhoneContract {

    interface View {
        fun onChangeContactInfoSuccess()
        fun showErrorToast(errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {
        abstract fun attemptSetInfo(firstName: String?, secondName: String?, phoneNumber: String?)
    }
}
