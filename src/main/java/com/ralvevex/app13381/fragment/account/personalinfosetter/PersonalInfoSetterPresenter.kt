/*
 * Validates the contact fields entered in a dialog and sends the valid ones to the server. Only
 * fields the view reports as visible are checked and copied into the request. The first failing
 * check marks its field in the view and stops the submit. After the server accepts the request,
 * the same visible fields are written to the stored account. When contact info is disabled, the
 * dialog simply closes.
 */
package com.ralvevex.app13381.fragment.account.personalinfosetter

import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.model.account.ClientContactInfo
import com.ralvevex.app13381.util.validation.isValidCellPhone
import com.ralvevex.app13381.util.validation.isValidEmail

import timber.log.Timber

class PersonalInfoSetterPresenter(private val view: PersonalInfoSetterContract.View, menuController: MenuController) :
        PersonalInfoSetterContract.Presenter() {

    /**
     * These are assigned at the start of attemptSetInfo. The success callback in
     * requestChangeContactInfo reads them, so they must be set before any request is made.
     */
    private lateinit var lastName : String
    private lateinit var firstName : String
    private lateinit var phoneNumber : String
    private lateinit var email : String
    private val myAccountRepository = menuController.myAccountRepository
    private val accountManager = menuController.accountManager

    /**
     * Each validator returns its result and, on failure, also tells the view to mark that field
     * invalid.
     */
    private fun isFirstNameValid() : Boolean {
        val res = firstName.isNotEmpty()
        if (!res) {
            Timber.d("isFirstNameValid, firstName[$firstName] is wrong")
            view.showFirstNameInvalid()
        }
        return res
    }

    private fun isLastNameValid() : Boolean {
        val res = lastName.isNotEmpty()
        if (!res) {
            Timber.d("isLastNameValid, lastName[$lastName] is wrong")
            view.showLastNameInvalid()
        }
        return res
    }

    private fun isPhoneValid(): Boolean {
        val res = phoneNumber.isValidCellPhone()
        if (!res) {
            Timber.d("isPhoneValid, phone[$phoneNumber] is wrong")
            view.showPhoneInvalid()
        }
        return res
    }

    private fun isEmailValid(): Boolean {
        val res = email.isValidEmail()
        if (!res) {
            Timber.d("isEmailValid, email[$email] is wrong")
            view.showEmailInvalid()
        }
        return res
    }

    override fun attemptSetInfo(firstName: String, lastName: String, phoneNumber: String, email: String) {
        Timber.d("attemptSetInfo")
        this.firstName = firstName
        this.lastName = lastName
        this.phoneNumber = phoneNumber
        this.email = email

        if (view.isContactInfoEnabled()) {
            val clientContactInfo = ClientContactInfo()

            if (view.isUserNameVisible()) {
                // Because && short-circuits, an invalid first name means the last name is never
                // checked, so only the first-name error is shown.
                if (isFirstNameValid() && isLastNameValid()) {
                    clientContactInfo.firstName = this.firstName
                    clientContactInfo.lastName = this.lastName
                } else {
                    // Returning here sends no request and leaves the dialog open for correction.
                    return
                }
            }

            if (view.isPhoneVisible()) {
                if (isPhoneValid()) {
                    clientContactInfo.phoneNumber = this.phoneNumber
                } else {
                    return
                }
            }

            if (view.isEmailVisible()) {
                if (isEmailValid()) {
                    clientContactInfo.email = this.email
                } else {
                    return
                }
            }

            // If none of the fields is visible, an empty ClientContactInfo is still sent.
            requestChangeContactInfo(clientContactInfo)
        } else {
            view.closeDialog()
        }
    }

    private fun requestChangeContactInfo(clientContactInfo: ClientContactInfo) {
        Timber.d("requestChangeContactInfo")
        // Visibility is checked again when the callback runs, and the values come from the
        // presenter's fields. The account therefore receives whatever the latest attemptSetInfo
        // call assigned.
        myAccountRepository.changeContactInfo(clientContactInfo, coroutineContext, {
            view.onChangeContactInfoSuccess()
            if (view.isUserNameVisible())
                accountManager.setAccountUserName(this.firstName, this.lastName)
            if (view.isPhoneVisible())
                accountManager.setAccountPhoneNumber(this.phoneNumber)
            if (view.isEmailVisible())
                accountManager.setAccountEmail(this.email)
        }, view::showErrorMessage)
    }
}
