package com.ralvevex.app13381.fragment.account.editprofile

import android.net.Uri

import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.db.model.feed.REditOwnerModel
import com.ralvevex.app13381.db.repository.feed.EditOwnerRepository
import com.ralvevex.app13381.model.account.acountmodel.Account

import org.joda.time.DateTime

import timber.log.Timber

/**
 * Loads and saves the profile, uploads its pictures and changes the password. The birthday
 * choices are days 1-31, the twelve months and the last YEARS_COUNT years, newest first; a
 * position is an index into those lists.
 */
class BaseEditProfilePresenter(private val view: BaseEditProfileContract.View,
                               private val menuController: MenuController)
    : BaseEditProfileContract.Presenter() {

    companion object {
        const val YEARS_COUNT = 100
    }

    private val days = (1..31).toList()
    private val months = (1..12).toList()
    private val years = DateTime.now().year.let { current -> (current downTo current - YEARS_COUNT + 1).toList() }
    private var isListsFilled = false
    private var editOwnerRepository: EditOwnerRepository? = null

    /**
     * The birthday choices go to the view after the first account, so a stored birthday can be
     * selected in them.
     */
    override fun requestGetAccount() {
        Timber.d("requestGetAccount")
        menuController.myAccountRepository.getAccount(coroutineContext, {
            view.onAccountReceived(it)
            if (!isListsFilled) {
                view.initBirthAdapters(getDayList(), getMonthList(), getYearList())
                isListsFilled = true
                view.onListsFilledSuccess()
            }
        }, view::showErrorToast)
    }

    /**
     * The stored account is replaced by the server's answer before the view hears of it.
     */
    override fun requestSaveAccount(account: Account) {
        Timber.d("requestSaveAccount")
        menuController.myAccountRepository.saveAccount(account, coroutineContext, {
            menuController.accountManager.storeAccount(it)
            view.onAccountSaved(it)
        }, view::showErrorToast)
    }

    override fun requestChangeImage(isProfileImage: Boolean, imageUri: Uri) {
        Timber.d("requestChangeImage, isProfileImage $isProfileImage")
        menuController.fileRepository.uploadImage(imageUri, coroutineContext, { files ->
            val imageName = files?.firstOrNull()?.fileName
            when {
                imageName == null -> view.showErrorToast(null, null)
                isProfileImage -> view.onProfileImageChanged(imageName)
                else -> view.onCoverImageChanged(imageName)
            }
        }, view::showErrorToast)
    }

    override fun requestChangePassword(currentPassword: String, newPassword: String) {
        Timber.d("requestChangePassword")
        menuController.myAccountRepository.changePassword(currentPassword, newPassword, coroutineContext,
                view::onPasswordChanged, view::showErrorToast)
    }

    /**
     * Left for the feed, which applies the new name and pictures to the owner's posts.
     */
    override fun addEditedOwnerModel(editOwnerModel: REditOwnerModel) {
        val repository = editOwnerRepository ?: EditOwnerRepository().also {
            editOwnerRepository = it
            addCloseable(it)
        }
        repository.add(editOwnerModel)
    }

    override fun isListsFilled() = isListsFilled

    override fun getDayList(): List<CharSequence> = days.map { it.toString() }

    override fun getMonthList(): List<CharSequence> =
            months.map { DateTime.now().withDayOfMonth(1).withMonthOfYear(it).monthOfYear().asText }

    override fun getYearList(): List<CharSequence> = years.map { it.toString() }

    override fun getDayByPosition(position: Int) = days[position]

    override fun getMonthByPosition(position: Int) = months[position]

    override fun getYearByPosition(position: Int) = years[position]

    override fun getPositionByDay(date: DateTime) = days.indexOf(date.dayOfMonth)

    override fun getPositionByMonth(date: DateTime) = months.indexOf(date.monthOfYear)

    override fun getPositionByYear(date: DateTime) = years.indexOf(date.year)
}
