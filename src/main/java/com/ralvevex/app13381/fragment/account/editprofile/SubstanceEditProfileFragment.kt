/*
 * Edit-profile screen that picks the birthday from a bottom panel instead of typed input,
 * validates the form, tints the gender options with the brand gradient and blocks the save button
 * while a request runs. Tapping the month, day or year field records which part is being picked in
 * panelEntity and opens the shared panel with that part's list from the presenter. The panel's
 * click callback uses panelEntity to write the choice into the right field and remember its
 * position. updateAccountObject later turns the remembered positions into a DateTime and stores it
 * on the account.
 */
package com.ralvevex.app13381.fragment.account.editprofile

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.ralvevex.app13381.R
import com.ralvevex.app13381.model.account.acountmodel.Account
import com.ralvevex.app13381.model.account.acountmodel.Gender
import com.ralvevex.app13381.model.account.acountmodel.birthdayDate
import com.ralvevex.app13381.model.account.acountmodel.setBirthday
import com.ralvevex.app13381.util.initSubstanceToolbar
import com.ralvevex.app13381.util.extension.android.view
import com.ralvevex.app13381.util.extension.android.colorizeBackgroundGradientView
import com.ralvevex.app13381.util.extension.android.colorizeBackgroundShape
import com.ralvevex.app13381.util.extension.android.colorizeBackgroundStroke
import com.ralvevex.app13381.util.extension.android.gone
import com.ralvevex.app13381.util.stylefactory.substanceButtonBg
import com.ralvevex.app13381.util.validation.AddressContainerValidator
import com.ralvevex.app13381.util.validation.CellPhoneValidator
import com.ralvevex.app13381.util.validation.EmptyEditTextValidator
import com.ralvevex.app13381.util.validation.ValidationHelper
import com.ralvevex.app13381.view.substance.SubstanceToolbarLayout

import org.joda.time.DateTime

import timber.log.Timber

class SubstanceEditProfileFragment : BaseEditProfileFragment() {

    companion object {
        fun newInstance(): SubstanceEditProfileFragment {
            return SubstanceEditProfileFragment()
        }
    }

    /**
     * Says which date part the shared panel is picking, so the one click listener can route the
     * chosen position to the right field.
     */
    enum class PanelEntity {
        MONTH,
        DAY,
        YEAR
    }

    private val substanceTb by view<SubstanceToolbarLayout>(R.id.substance_toolbar)

    private val emailTv by view<TextView>(R.id.email_label)
    private val monthEt by view<EditText>(R.id.month)
    private val dayEt by view<EditText>(R.id.day)
    private val yearEt by view<EditText>(R.id.year)
    private val maleRadio by view<View>(R.id.male_radio)
    private val femaleRadio by view<View>(R.id.female_radio)
    private val changePasswordTv by view<View>(R.id.change_password_label)

    /**
     * One panel is created in onViewCreated and reused for all three date fields; it must not be
     * used before then.
     */
    private lateinit var bottomPanel: SubstanceProfileEditBirthPanel

    /**
     * Stays null until a date field is tapped; onPanelItemClick ignores selections while it is
     * null.
     */
    private var panelEntity: PanelEntity? = null

    /**
     * Positions last chosen in the panel, in the presenter's list order. A null leaves that part
     * of the stored birthday unchanged in updateAccountObject.
     */
    private var lastDayPosition: Int? = null
    private var lastMonthPosition: Int? = null
    private var lastYearPosition: Int? = null

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)

        saveAccountBtn.background = substanceButtonBg(resources, menuController.brandGradient)

        // Month, day and year are only checked for being non-empty, because their text always
        // comes from the panel or the stored birthday.
        userInfoValidator = ValidationHelper().add(EmptyEditTextValidator(null, firstNameEt,
                R.string.WRONG_FIRST_NAME_VALIDATION))
                .add(EmptyEditTextValidator(null, lastNameEt,
                        R.string.WRONG_LAST_NAME_VALIDATION))
                .add(EmptyEditTextValidator(null, monthEt,
                        R.string.WRONG_MONTH_VALIDATION))
                .add(EmptyEditTextValidator(null, dayEt,
                        R.string.WRONG_DAY_VALIDATION))
                .add(EmptyEditTextValidator(null, yearEt,
                        R.string.WRONG_YEAR_VALIDATION))
                .add(CellPhoneValidator(null, phoneNumberEt))
                .add(AddressContainerValidator(addressContainer))

        bottomPanel = SubstanceProfileEditBirthPanel.newInstance()
        // The callback receives the chosen list position, not the value; the presenter maps it
        // back to a number.
        bottomPanel.setOnPanelItemClickListener { onPanelItemClick(it) }

        changePasswordTv.setOnClickListener(this::onChangePasswordClicked)
        dayEt.setOnClickListener(this::onDayEditClicked)
        monthEt.setOnClickListener(this::onMonthEditClicked)
        yearEt.setOnClickListener(this::onYearEditClicked)
    }

    private fun onChangePasswordClicked(view: View) {
        Timber.d("onChangePasswordClicked $view")
        menuController.navigationController.goChangePassword()
    }

    private fun onDayEditClicked(view: View) {
        Timber.d("bottomPanel<$this> fragmentManager<${fragmentManager}> $view")
        // panelEntity is set before the panel opens so the later click callback knows which field
        // to fill.
        panelEntity = PanelEntity.DAY
        showDialog(getPresenter().getDayList())
    }

    private fun onMonthEditClicked(view: View) {
        Timber.d("bottomPanel<$this> fragmentManager<${fragmentManager}> $view")
        panelEntity = PanelEntity.MONTH
        showDialog(getPresenter().getMonthList())
    }

    private fun onYearEditClicked(view: View) {
        Timber.d("bottomPanel<$this> fragmentManager<${fragmentManager}> $view")
        panelEntity = PanelEntity.YEAR
        showDialog(getPresenter().getYearList())
    }

    private fun showDialog(dateList: List<CharSequence>) {
        // If the fragment has no fragment manager, no panel is shown and the tap is ignored; the
        // list is passed after show is called.
        fragmentManager?.let {
            bottomPanel.show(it, SubstanceProfileEditBirthPanel.TAG)
            bottomPanel.setData(dateList)
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_edit_profile_substance
    }

    override fun setToolbarTitle(title: String) {
        substanceTb.setTitle(title)
    }

    override fun initToolbar() {
        initSubstanceToolbar(menuController, substanceTb, toolbar)
    }

    /**
     * This layout has no cover photo, so the bitmap is ignored.
     */
    override fun setCoverPhoto(bitmap: Bitmap) {}

    override fun setGender(gender: Gender) {
        selectedGender = gender
        // set normal all gender`s colors
        maleRadio.colorizeBackgroundShape(0)
        maleRadio.colorizeBackgroundStroke(0)
        femaleRadio.colorizeBackgroundStroke(0)
        femaleRadio.colorizeBackgroundShape(0)
        // choose gender`s color depends on selected gender
        when (gender) {
            Gender.MALE -> {
                maleRadio.colorizeBackgroundGradientView(menuController.brandGradient)
                // The unselected option gets a fixed outline color, and the selected one gets the
                // brand gradient.
                femaleRadio.colorizeBackgroundStroke(Color.parseColor("#919db5"))
            }
            Gender.FEMALE -> {
                femaleRadio.colorizeBackgroundGradientView(menuController.brandGradient)
                maleRadio.colorizeBackgroundStroke(Color.parseColor("#919db5"))
            }
        }
    }

    override fun showPhotoPlaceholder() {
        super.showPhotoPlaceholder()
        photoIv.setImageResource(R.color.image_placeholder)
    }

    override fun hideEmailLayout() {
        emailEt.gone()
        emailTv.gone()
    }

    override fun onListsFilledSuccess() {
        // If the account has no birthday, the three fields keep whatever text they already had.
        val date = birthdayDate(account)
        date?.let {
            val monthProp = it.monthOfYear()
            // The month is shown as Joda's short month name for the default locale, while the day
            // and year are shown as numbers.
            monthEt.setText(monthProp.asShortText)
            val day = it.dayOfMonth()
            dayEt.setText(day.asText)
            val year = it.year()
            yearEt.setText(year.asText)
        }
    }

    override fun updateAccountObject() {
        super.updateAccountObject()
        // The birthday is rewritten only when all three fields have text; otherwise the account
        // keeps its old value.
        if (!(monthEt.text.isEmpty() || dayEt.text.isEmpty() || yearEt.text.isEmpty())) {

            // Starting from the stored birthday, or now if there is none, lets parts the user
            // never picked keep their current values.
            var date: DateTime = birthdayDate(account) ?: DateTime.now()
            // Year and month are applied before the day so the day can be clamped against the
            // final month length.
            lastYearPosition?.let {
                date = date.withYear(getPresenter().getYearByPosition(it))
            }
            lastMonthPosition?.let {
                date = date.withMonthOfYear(getPresenter().getMonthByPosition(it))
            }
            lastDayPosition?.let {
                val day = getPresenter().getDayByPosition(it)
                val maxDay = date.dayOfMonth().maximumValue
                // A chosen day past the month's end is clamped. For example, day 31 with February
                // 2023 gives maxDay 28, so the date becomes February 28.
                date = date.withDayOfMonth(if (day > maxDay) maxDay else day)
            }
            setBirthday(account, date)
        }
    }

    private fun onPanelItemClick(position: Int) {
        panelEntity?.let {
            when (it) {
                PanelEntity.MONTH -> {
                    lastMonthPosition = position
                    val month = getPresenter().getMonthByPosition(position)
                    // The chosen month is applied to today's date only to get its localized short
                    // name; the rest of the date is not used.
                    val property = DateTime.now().withMonthOfYear(month).monthOfYear()
                    monthEt.setText(property.asShortText)
                }
                PanelEntity.DAY -> {
                    lastDayPosition = position
                    val day = getPresenter().getDayByPosition(position)
                    dayEt.setText(day.toString())
                }
                PanelEntity.YEAR -> {
                    lastYearPosition = position
                    val year = getPresenter().getYearByPosition(position)
                    yearEt.setText(year.toString())
                }
            }
        }
    }

    /**
     * Hands the saved account to the base class's success handling.
     */
    override fun onAccountSaved(account: Account) {
        Timber.d("onAccountSaved")
        onSaveAccountSuccess(account)
    }

    override fun startRequestAction() {
        // The button is disabled while a request is running so repeated taps cannot start another
        // save.
        saveAccountBtn.isClickable = false
    }

    override fun successRequestAction() {
        // After success the button becomes clickable again only after a 2000 ms delay.
        saveAccountBtn.postDelayed({ saveAccountBtn.isClickable = true }, 2000)
    }

    override fun errorRequestAction() {
        // On error the button is re-enabled at once so the user can retry.
        saveAccountBtn.isClickable = true
    }

}
