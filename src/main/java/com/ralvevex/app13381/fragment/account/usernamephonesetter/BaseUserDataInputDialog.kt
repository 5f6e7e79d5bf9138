/*
 * Collects a first name, last name and phone number in a dialog, checks them, and passes them to a
 * UserNamePhonePresenter. Subclasses supply the layout and decide how validation errors are shown.
 * The MenuController and stored account are read in onAttach. The layout is inflated in
 * onCreateDialog and reused as the fragment view. The presenter and click listeners are set up in
 * onViewCreated. A ViewFlipper moves forward one screen when a request starts, back one when the
 * presenter reports an error, and to its last child on success.
 */
package com.ralvevex.app13381.fragment.account.usernamephonesetter

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.ViewFlipper

import androidx.appcompat.app.AlertDialog

import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.base.fragment.BasePresenter
import com.ralvevex.app13381.fragment.account.personalinfosetter.PersonalInfoSetterDialogFragment
import com.ralvevex.app13381.model.account.acountmodel.Account
import com.ralvevex.app13381.util.extension.android.castActivity
import com.ralvevex.app13381.util.extension.android.view
import com.ralvevex.app13381.util.toast.showErrorToast
import com.ralvevex.app13381.util.validation.isValidCellPhone
import com.ralvevex.app13381.view.AnimatedDialogFragment

abstract class BaseUserDataInputDialog : AnimatedDialogFragment(), UserNamePhoneContract.View {
    /**
     * Used as the fragment tag when UserDataPopupHelper shows the popup; its value is the simple
     * name of PersonalInfoSetterDialogFragment.
     */
    companion object {
        @JvmStatic
        val TAG: String = PersonalInfoSetterDialogFragment::class.java.simpleName
    }

    protected val updateUserDataBtn: Button by view(R.id.update_user_data_button)

    /**
     * Inflated in onCreateDialog and returned from onCreateView, so the same view is both the
     * dialog content and the fragment view that onViewCreated receives.
     */
    protected lateinit var root: View

    protected val userNameEt: EditText by view(R.id.user_name_et)
    protected val userSecondNameEt: EditText by view(R.id.user_second_name_et)
    protected val userPhoneEt: EditText by view(R.id.user_phone_et)
    protected val doneBtn: Button by view(R.id.doneBtn)
    protected val skipBtn: TextView by view(R.id.skipButton)
    protected val viewFlipper: ViewFlipper by view(R.id.user_data_fields_view_flipper)

    protected lateinit var menuController: MenuController
    private var account: Account? = null
    private lateinit var presenter: UserNamePhonePresenter
    private lateinit var alertDialog: AlertDialog

    /**
     * Working copies of the three inputs: initViews seeds them from the account, and each update
     * click overwrites them from the text fields.
     */
    private var userName: String? = null
    private var userSecondName: String? = null
    private var userPhone: String? = null

    abstract val layoutId: Int
    protected abstract fun showFirstNameInvalidError()
    protected abstract fun showSecondNameInvalidError()
    protected abstract fun showPhoneInvalidError()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The hosting activity must implement MenuController. The account is restored here so it
        // is ready before onCreateDialog and onViewCreated run.
        menuController = context.castActivity(MenuController::class.java)
        account = menuController.accountManager.restoreAccount()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        root = activity!!.layoutInflater.inflate(layoutId, null)
        val builder = AlertDialog.Builder(activity!!)
        builder.setView(root)
        alertDialog = builder.create()
        // Drops the title bar; this is done right after create(), before the dialog is shown.
        alertDialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        return alertDialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter is a lateinit created here, so getPresenter must not be called before
        // onViewCreated.
        presenter = UserNamePhonePresenter(this, menuController)
        initViews()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return root
    }

    private fun initViews() {
        account?.let {
            userName = it.firstName
            userPhone = it.phoneNumber
            userSecondName = it.lastName
        }

        val dismissButtons = arrayOf<View>(skipBtn, doneBtn)
        // Skip and done both only close the dialog; neither sends anything to the presenter.
        dismissButtons.forEach { it.setOnClickListener { view -> dismiss() } }

        updateUserDataBtn.setOnClickListener { onUpdateUserDataClicked() }
        setupViewFlipper()
    }

    private fun setupViewFlipper() {
        viewFlipper.inAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_in)
    }

    private fun onUpdateUserDataClicked() {
        userName = userNameEt.text.toString().trim()
        userSecondName = userSecondNameEt.text.toString().trim()
        // The names are trimmed, but the phone text goes to the validator exactly as typed.
        userPhone = userPhoneEt.text.toString()

        // Because of the short-circuit, the phone is checked only when both names pass.
        // areNameFieldsValid also stops at the first empty name, so one click shows at most one
        // error.
        if (areNameFieldsValid() && isPhoneValid()) {
            updateData()
        }
    }

    private fun updateData() {
        // Advance to the progress screen while the request is running
        viewFlipper.displayedChild = viewFlipper.displayedChild + 1
        presenter.attemptSetInfo(userName, userSecondName, userPhone)
    }

    private fun areNameFieldsValid(): Boolean {
        return when {
            userName.isNullOrEmpty() -> {
                showFirstNameInvalidError()
                false
            }
            userSecondName.isNullOrEmpty() -> {
                showSecondNameInvalidError()
                false
            }
            else -> true
        }
    }

    private fun isPhoneValid(): Boolean {
        if (!userPhone.isValidCellPhone()) {
            showPhoneInvalidError()
            return false
        }
        return true
    }

    /**
     * Jumps to the last child whatever the current index, so with three children it shows index 2.
     */
    override fun onChangeContactInfoSuccess() {
        // The last child of the flipper is the success screen
        viewFlipper.displayedChild = viewFlipper.childCount - 1
    }

    override fun showErrorToast(errorId: Int?, errorMsg: String?) {
        // Steps back from the progress screen, for example from 1 to 0 when the update started
        // from index 0.
        viewFlipper.displayedChild = viewFlipper.displayedChild - 1
        context!!.showErrorToast(errorId, errorMsg)
    }

    override fun getPresenter(): BasePresenter = presenter
}
