/*
 * Declares the edit-profile screen's view callbacks and presenter requests. The presenter loads,
 * saves and changes account data and reports back through View. It also owns the birthday day,
 * month and year lists that the view maps to and from spinner positions.
 */
package com.ralvevex.app13381.fragment.account.editprofile

import android.net.Uri

import com.ralvevex.app13381.base.fragment.BasePresenter
import com.ralvevex.app13381.db.model.feed.REditOwnerModel
import com.ralvevex.app13381.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13381.model.account.acountmodel.Account

import org.joda.time.DateTime

interface BaseEditProfileContract {

    interface View : OnDrawerOptionEnabled {

        fun onAccountReceived(serverAccount: Account)

        fun onAccountSaved(account: Account)

        fun onProfileImageChanged(imageName: String)

        fun onCoverImageChanged(imageName: String)

        /**
         * Empty by default, so a look without a password form need not implement it.
         */
        fun onPasswordChanged() {}

        /**
         * Hands the birthday choices to looks that show them in spinners; others read them from
         * the presenter when needed.
         */
        fun initBirthAdapters(days: List<CharSequence>, months: List<CharSequence>, years: List<CharSequence>) {}

        /**
         * The birthday choices are ready, so a stored birthday can be shown.
         */
        fun onListsFilledSuccess()

        /**
         * Either argument may be null, as when an upload answers with no file name.
         */
        fun showErrorToast(errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {

        abstract fun requestGetAccount()
        abstract fun requestSaveAccount(account: Account)
        abstract fun requestChangeImage(isProfileImage: Boolean, imageUri: Uri)
        abstract fun requestChangePassword(currentPassword: String, newPassword: String)
        abstract fun addEditedOwnerModel(editOwnerModel: REditOwnerModel)

        /**
         * True once the birthday lists have gone to the view after the first account load.
         */
        abstract fun isListsFilled(): Boolean
        abstract fun getDayList(): List<CharSequence>
        abstract fun getMonthList(): List<CharSequence>
        abstract fun getYearList(): List<CharSequence>
        /**
         * Positions and values convert through the same lists the get*List methods return, so a
         * spinner index maps straight back. In BaseEditProfilePresenter a value missing from its
         * list gives -1, for example a birth year older than the year list.
         */
        abstract fun getDayByPosition(position: Int): Int
        abstract fun getMonthByPosition(position: Int): Int
        abstract fun getYearByPosition(position: Int): Int
        abstract fun getPositionByDay(date: DateTime): Int
        abstract fun getPositionByMonth(date: DateTime): Int
        abstract fun getPositionByYear(date: DateTime): Int
    }
}
