/*
 * Drives the edit-profile screen that has a collapsing toolbar, a cover photo, birthday spinners
 * and an optional password change, and it relies on the base class for the shared form flow.
 * onViewCreated builds two validator chains: one for user info, which it hands to the inherited
 * userInfoValidator, and one for the password fields. On save, saveChanges checks the password
 * fields when the box is ticked and the base then saves. onAccountSaved either asks the presenter
 * to change the password or finishes, and onPasswordChanged clears the form before finishing. Each
 * birthday spinner starts with a "nothing selected" row, so its positions are one higher than the
 * presenter's list indexes.
 */
package com.ralvevex.app13381.fragment.account.editprofile

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatSpinner
import androidx.core.content.res.ResourcesCompat

import com.ralvevex.app13381.R
import com.ralvevex.app13381.adapter.NothingSelectedSpinnerAdapter
import com.ralvevex.app13381.model.account.acountmodel.Account
import com.ralvevex.app13381.model.account.acountmodel.birthdayDate
import com.ralvevex.app13381.model.account.acountmodel.setBirthday
import com.ralvevex.app13381.model.account.acountmodel.Gender
import com.ralvevex.app13381.util.initCollapsingToolbar
import com.ralvevex.app13381.util.extension.android.colorizeDrawable
import com.ralvevex.app13381.util.extension.android.gone
import com.ralvevex.app13381.util.extension.android.hideKeyboard
import com.ralvevex.app13381.util.extension.android.showSuccessToast
import com.ralvevex.app13381.util.extension.android.view
import com.ralvevex.app13381.util.extension.android.visible
import com.ralvevex.app13381.util.extension.android.visibleIf
import com.ralvevex.app13381.util.stylefactory.roundCheckbox
import com.ralvevex.app13381.util.validation.AddressContainerValidator
import com.ralvevex.app13381.util.validation.BaseValidator
import com.ralvevex.app13381.util.validation.CellPhoneValidator
import com.ralvevex.app13381.util.validation.ConfirmPasswordValidator
import com.ralvevex.app13381.util.validation.EmptyEditTextValidator
import com.ralvevex.app13381.util.validation.NothingSelectedSpinnerValidator
import com.ralvevex.app13381.util.validation.PasswordValidator
import com.ralvevex.app13381.util.validation.ValidationHelper
import com.ralvevex.app13381.view.cpb.CircularProgressButton
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.textfield.TextInputLayout

import org.joda.time.DateTime

import timber.log.Timber

/**
 * Supplies the views, validators and toolbar behaviour for the base edit-profile fragment. Names
 * it uses but does not declare, such as firstNameEt, addressContainer, account, saveAccountBtn and
 * selectedGender, are inherited.
 */
class BlueberryEditProfileFragment : BaseEditProfileFragment() {

    private val appBar: AppBarLayout by view(R.id.appbar)
    private val toolbarLayout: CollapsingToolbarLayout by view(R.id.collapse_toolbar)
    private val photoFl: FrameLayout by view(R.id.photo_holder)
    private val photoBtn: ImageView  by  view(R.id.photo_button)
    private val coverPhotoIv: ImageView  by  view(R.id.cover_photo)
    private val coverCancelIv: ImageView  by  view(R.id.cover_cancel)
    private val captureCoverIv: ImageView  by  view(R.id.capture_cover)

    private val firstNameTi: TextInputLayout  by  view(R.id.first_name_layout)
    private val lastNameTi: TextInputLayout  by view(R.id.last_name_layout)
    private val emailTi: TextInputLayout  by  view(R.id.email_layout)
    private val phoneTi: TextInputLayout  by  view(R.id.phone_layout)

    private val monthSpn: AppCompatSpinner  by  view(R.id.month_spinner)
    private val daySpn: AppCompatSpinner  by  view(R.id.day_spinner)
    private val yearSpn: AppCompatSpinner  by  view(R.id.year_spinner)

    private val changePasswordChk: AppCompatCheckBox by view(R.id.change_password_check)
    private val currentPasswordTi: TextInputLayout by view(R.id.current_password_layout)
    private val newPasswordTi: TextInputLayout by view(R.id.new_password_layout)
    private val confirmNewPasswordTi: TextInputLayout by view(R.id.confirm_new_password_layout)
    private val changePasswordContainer: View by view(R.id.change_password_container)
    private val currentPasswordEt: EditText by view(R.id.current_password)
    private val newPasswordEt: EditText by view(R.id.new_password)
    private val confirmNewPasswordEt: EditText by view(R.id.confirm_new_password)
    /**
     * Assigned in onViewCreated. saveChanges and onAccountSaved read it, so they must not run
     * before the view exists.
     */
    private lateinit var changePasswordValidationHelper: BaseValidator

    /**
     * Remembers whether the photo holder is currently scaled to zero. The offset listener then
     * starts an animation only when the threshold is crossed, not on every offset callback.
     */
    private var isPhotoHidden: Boolean = false

    /**
     * The same object as the inherited saveAccountBtn, cast in onViewCreated. It drives the
     * progress states for save requests.
     */
    private lateinit var saveAccountCircularButton: CircularProgressButton

    override fun getLayoutRes(): Int {
        return R.layout.fragment_edit_profile_blueberry
    }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        // The birthday validators pass only when a real entry is picked, because position 0 of
        // each spinner is the "nothing selected" row.
        val firstNameValidator = EmptyEditTextValidator(firstNameTi, firstNameEt, R.string.WRONG_FIRST_NAME_VALIDATION)
        val lastNameValidator = EmptyEditTextValidator(lastNameTi, lastNameEt, R.string.WRONG_LAST_NAME_VALIDATION)
        val monthValidator = NothingSelectedSpinnerValidator(monthSpn, R.string.WRONG_MONTH_VALIDATION)
        val dayValidator = NothingSelectedSpinnerValidator(daySpn, R.string.WRONG_DAY_VALIDATION)
        val yearValidator = NothingSelectedSpinnerValidator(yearSpn, R.string.WRONG_YEAR_VALIDATION)
        val phoneValidator = CellPhoneValidator(phoneTi, phoneNumberEt)
        val addressContainerValidator = AddressContainerValidator(addressContainer)

        // Each add returns the helper, so the calls can be chained. The chain here covers names,
        // all three birthday spinners, the phone and the address container.
        val validator = ValidationHelper()
        validator.add(firstNameValidator)
                .add(lastNameValidator)
                .add(monthValidator)
                .add(dayValidator)
                .add(yearValidator)
                .add(phoneValidator)
                .add(addressContainerValidator)

        userInfoValidator = validator

        // A PasswordValidator is built for each of the three fields. The extra
        // ConfirmPasswordValidator gets both the new and confirm fields and reports into the
        // confirm layout.
        val currentPasswordValidator = PasswordValidator(currentPasswordEt, currentPasswordTi)
        val newPasswordValidator = PasswordValidator(newPasswordEt, newPasswordTi)
        val confirmNewPasswordValidator = PasswordValidator(confirmNewPasswordEt, confirmNewPasswordTi)
        val confirmPasswordValidator = ConfirmPasswordValidator(confirmNewPasswordTi, newPasswordEt, confirmNewPasswordEt)

        changePasswordValidationHelper = ValidationHelper().add(currentPasswordValidator)
                .add(newPasswordValidator)
                .add(confirmNewPasswordValidator)
                .add(confirmPasswordValidator)

        // Clears both the account's stored cover name and any pending captured cover, so neither
        // one survives into the next save.
        coverCancelIv.setOnClickListener {
            account.coverImageName = null
            pendingCoverPhoto = null
            showCoverPlaceholder()
        }

        captureCoverIv.setOnClickListener { attemptMakingPhoto(false) }

        // Ticking the box shows the password container and unticking it hides it. The checkbox
        // drawable is tinted with the brand color.
        changePasswordChk.run {
            setButtonDrawable(roundCheckbox(context, menuController.brandColor))
            setOnCheckedChangeListener { _, isChecked -> toggleChangePasswordInputs(isChecked) }
        }

        photoBtn.background.colorizeDrawable(menuController.brandColor)
        // The cast throws if the layout's save button is not a CircularProgressButton.
        // Indeterminate mode lets setProgressStart show an ongoing spinner without a percentage.
        saveAccountCircularButton = saveAccountBtn as CircularProgressButton
        saveAccountCircularButton.setIndeterminateProgressMode(true)
        saveAccountCircularButton.setFilledStyle(menuController.brandColor)
        maleBtn.background.colorizeDrawable(menuController.brandColor)
        femaleBtn.background.colorizeDrawable(menuController.brandColor)
        initPasswordsFields()
    }

    override fun onStart() {
        super.onStart()
        // Resets the flag on each start so that, after a return to the screen, the next collapsed
        // offset animates the photo holder again.
        isPhotoHidden = false
    }

    private fun toggleChangePasswordInputs(isVisible: Boolean) {
        Timber.d("toggleChangePasswordInputs $isVisible")
        // Hides the keyboard before the container changes, so a focused password field does not
        // leave the keyboard open after its container goes away.
        activity?.hideKeyboard()
        changePasswordContainer.visibleIf(isVisible)
    }

    private fun initPasswordsFields() {
        // When the fragment has no context, the typeface is null and every field falls back to its
        // default font.
        val montserratRegular = context?.let { ResourcesCompat.getFont(it, R.font.montserrat_regular) }
        currentPasswordEt.typeface = montserratRegular
        newPasswordEt.typeface = montserratRegular
        confirmNewPasswordEt.typeface = montserratRegular
        currentPasswordTi.typeface = montserratRegular
        newPasswordTi.typeface = montserratRegular
        confirmNewPasswordTi.typeface = montserratRegular
    }

    /**
     * Only the current and new passwords are sent. The confirm field is used only by the
     * validator.
     */
    private fun requestChangePassword() {
        Timber.d("requestChangePassword")
        val oldPassword = currentPasswordEt.text.toString()
        val newPassword = newPasswordEt.text.toString()
        getPresenter().requestChangePassword(oldPassword, newPassword)
    }

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }

    override fun initToolbar() {
        initCollapsingToolbar(menuController, toolbarLayout, toolbar)
        initAppBarListener()
    }

    private fun initAppBarListener() {
        // The offset is 0 when fully expanded and grows more negative as the bar collapses.
        // Refresh is allowed only at 0. For example, at -40 the photo stays visible; at -150 it
        // scales to zero and the flag is set; back at -100 it scales up again, because -100 >=
        // -100.
        appBar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
            refreshLayout.isEnabled = verticalOffset == 0
            if (verticalOffset < PROFILE_ANIMATION_OFFSET && !isPhotoHidden) {
                photoFl.animate().scaleX(0f).scaleY(0f).start()
                isPhotoHidden = true
            } else if (verticalOffset >= PROFILE_ANIMATION_OFFSET && isPhotoHidden) {
                photoFl.animate().scaleX(1f).scaleY(1f).start()
                isPhotoHidden = false
            }
        })
    }

    override fun initBirthAdapters(days: List<CharSequence>, months: List<CharSequence>, years: List<CharSequence>) {
        Timber.d("initBirthAdapters $days $months $years")
        daySpn.adapter = createSpinnerAdapter(days, R.string.DAY)
        monthSpn.adapter = createSpinnerAdapter(months, R.string.MONTH)
        yearSpn.adapter = createSpinnerAdapter(years, R.string.YEAR)
    }

    /**
     * Returns null when the fragment is detached, which leaves the spinner without an adapter. The
     * wrapper puts the hint text from nothingItemStringId at position 0, above the data rows.
     */
    private fun createSpinnerAdapter(data: List<CharSequence>, nothingItemStringId: Int): NothingSelectedSpinnerAdapter? {
        val context = context ?: return null
        val arrayAdapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, data)
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        return NothingSelectedSpinnerAdapter(arrayAdapter, R.layout.country_spinner_item, context, getString(nothingItemStringId))
    }

    override fun onAccountReceived(serverAccount: Account) {
        super.onAccountReceived(serverAccount)

        val coverImageName = serverAccount.coverImageName
        // isNullOrEmpty rules out null, which is what makes the following !! hold. An empty or
        // missing name shows the placeholder with the capture button.
        if (!coverImageName.isNullOrEmpty()) {
            menuController.imageDownloader.downloadArtyGeekImage(coverPhotoIv, coverImageName!!, R.drawable.image_placeholder)
            showCoverPhoto()
        } else {
            showCoverPlaceholder()
        }

        // Selection needs both the presenter's lists and a birthday. If the lists are not ready
        // yet, onListsFilledSuccess makes the selection once they are.
        if (getPresenter().isListsFilled() && serverAccount.birthday != null) {
            selectSpinnerItems(serverAccount)
        }
    }

    /**
     * For example, if the presenter places the month at index 2, the spinner selects position 3.
     * When birthdayDate() returns null, no spinner changes.
     */
    private fun selectSpinnerItems(account: Account) {
        // Position 0 of each spinner is the "nothing selected" item
        account.birthdayDate()?.apply {
            monthSpn.setSelection(getPresenter().getPositionByMonth(this) + 1)
            daySpn.setSelection(getPresenter().getPositionByDay(this) + 1)
            yearSpn.setSelection(getPresenter().getPositionByYear(this) + 1)
        }
    }

    /**
     * Reads the fragment's account field, the counterpart of onAccountReceived for the case where
     * the lists arrive after the account.
     */
    override fun onListsFilledSuccess() {
        if (account.birthday != null) {
            selectSpinnerItems(account)
        }
    }

    override fun hideEmailLayout() {
        emailTi.gone()
    }

    private fun showCoverPlaceholder() {
        coverPhotoIv.setImageResource(R.drawable.background_profile_toolbar)
        captureCoverIv.visible()
        coverCancelIv.gone()
    }

    private fun showCoverPhoto() {
        captureCoverIv.gone()
        coverCancelIv.visible()
    }

    /**
     * The birthday is written only when all three spinners are off position 0; otherwise the
     * account keeps its old value. Positions are lowered by one to match the presenter's indexes.
     * The year is set before the day is clamped, so February's length follows the chosen year. For
     * example, day 31 with February of a non-leap year becomes day 28. The time of day comes from
     * DateTime.now().
     */
    override fun updateAccountObject() {
        super.updateAccountObject()
        if (monthSpn.selectedItemPosition != 0 && daySpn.selectedItemPosition != 0 && yearSpn.selectedItemPosition != 0) {
            var time = DateTime.now()
            val year = getPresenter().getYearByPosition(yearSpn.selectedItemPosition - 1)
            val month = getPresenter().getMonthByPosition(monthSpn.selectedItemPosition - 1)
            val day = getPresenter().getDayByPosition(daySpn.selectedItemPosition - 1)
            time = time.withYear(year).withMonthOfYear(month)
            // Clamp the day to the last day of the selected month
            time = if (day <= time.dayOfMonth().maximumValue) {
                time.withDayOfMonth(day)
            } else {
                time.withDayOfMonth(time.dayOfMonth().maximumValue)
            }
            account.setBirthday(time)
        }
    }

    /**
     * Marks the choice by full opacity on the chosen button and half opacity on the other one.
     */
    override fun setGender(gender: Gender) {
        selectedGender = gender
        when (gender) {
            Gender.MALE -> {
                maleBtn.alpha = 1f
                femaleBtn.alpha = 0.5f
            }
            Gender.FEMALE -> {
                maleBtn.alpha = 0.5f
                femaleBtn.alpha = 1f
            }
        }
    }

    private fun shouldChangePassword(): Boolean {
        return changePasswordChk.isChecked
    }

    /**
     * The overlay photo button is hidden while a real profile photo is shown, and shown again with
     * the placeholder.
     */
    override fun showProfilePhoto() {
        super.showProfilePhoto()
        photoBtn.gone()
    }

    override fun showPhotoPlaceholder() {
        super.showPhotoPlaceholder()
        photoBtn.visible()
        photoIv.setImageResource(R.drawable.placeholder_user_image)
    }

    /**
     * Switches the controls to the cover-present state, which shows the cancel button and hides
     * the capture button.
     */
    override fun setCoverPhoto(bitmap: Bitmap) {
        coverPhotoIv.setImageBitmap(bitmap)
        showCoverPhoto()
    }

    /**
     * These three overrides map the request lifecycle onto the circular button's start, success
     * and error states.
     */
    override fun startRequestAction() {
        saveAccountCircularButton.setProgressStart()
    }

    override fun successRequestAction() {
        saveAccountCircularButton.setProgressSuccess()
    }

    override fun errorRequestAction() {
        saveAccountCircularButton.setProgressError()
    }

    override fun saveChanges() {
        // Password fields are checked here only when the change-password box is ticked;
        // onAccountSaved checks them again before requesting the change.
        if (!shouldChangePassword()) {
            super.saveChanges()
            return
        }

        // An invalid password section stops the save entirely, so account changes are not sent
        // either.
        if (!changePasswordValidationHelper.isValid) {
            return
        }
        super.saveChanges()
    }

    override fun onPasswordChanged() {
        Timber.d("onPasswordChanged")
        showSuccessToast(R.string.YOUR_PASSWORD_WAS_CHANGED)
        // Unticking the box also fires the checked listener, which hides the password container.
        // Null is passed because no saved account object is available here.
        currentPasswordEt.text.clear()
        newPasswordEt.text.clear()
        confirmNewPasswordEt.text.clear()
        changePasswordChk.isChecked = false
        onSaveAccountSuccess(null)
    }

    override fun onAccountSaved(account: Account) {
        Timber.d("onAccountSaved")
        // The password is changed only after the account save succeeds. When the box is unticked,
        // or the fields fail their second check, the save finishes with the returned account.
        if (shouldChangePassword() && changePasswordValidationHelper.isValid) {
            requestChangePassword()
        } else {
            onSaveAccountSuccess(account)
        }
    }

    companion object {
        /**
         * Compared against the app bar's vertical offset. Offsets below it hide the photo holder,
         * and offsets at or above it show it.
         */
        private const val PROFILE_ANIMATION_OFFSET = -100

        /**
         * Creates the fragment with no arguments.
         */
        fun newInstance(): BlueberryEditProfileFragment = BlueberryEditProfileFragment()
    }
}
