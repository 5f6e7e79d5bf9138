/*
 * Shows a dialog for filling in only the account details still missing: name, phone and email. The
 * host activity must act as a MenuController, which is captured in onAttach and used by
 * onCreateDialog for the brand colour, the account and the presenter. onCreateDialog builds the
 * view, hides the blocks whose data already exists and wires Cancel and Done. Done hands the
 * current field values to the presenter. The presenter answers through the View methods: it can
 * flag one invalid field, close the dialog with a FinalizePurchaseEvent on success, or show an
 * error toast.
 */
package com.ralvevex.app13381.fragment.account.personalinfosetter;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

import com.ralvevex.app13381.R;
import com.ralvevex.app13381.activity.menu.MenuController;
import com.ralvevex.app13381.base.fragment.BasePresenter;
import com.ralvevex.app13381.model.account.acountmodel.Account;
import com.ralvevex.app13381.model.eventbus.shop.FinalizePurchaseEvent;
import com.ralvevex.app13381.util.Utils;
import com.ralvevex.app13381.util.extension.android.ActivityKt;
import com.ralvevex.app13381.util.extension.android.EditTextKt;
import com.ralvevex.app13381.util.toast.ShowToastHelperKt;
import com.ralvevex.app13381.view.AnimatedDialogFragment;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public class PersonalInfoSetterDialogFragment extends AnimatedDialogFragment implements PersonalInfoSetterContract.View
{
    public static final String TAG = PersonalInfoSetterDialogFragment.class.getSimpleName();

    /**
     * Each block is VISIBLE only while the matching account data is empty, and the presenter reads
     * that state back through the is*Visible methods.
     */
    private View mUserNameBlock;
    private View mPhoneBlock;
    private View mEmailBlock;

    private TextView mCancelView;
    private TextView mDoneView;

    private View mFirstNameInput;
    private EditText mFirstNameEdit;

    private View mLastNameInput;
    private EditText mLastNameEdit;

    private EditText mPhoneEdit;
    private EditText mEmailEdit;

    /**
     * Created in onCreateDialog, so it is null before then, and getPresenter returns null until
     * then.
     */
    private PersonalInfoSetterContract.Presenter mPresenter;

    /**
     * Set in onAttach; onCreateDialog reads it, so the dialog must be attached before it is built.
     */
    private MenuController mMenuController;

    /**
     * The arguments Bundle stays empty; nothing in this class reads arguments.
     */
    public static PersonalInfoSetterDialogFragment newInstance()
    {
        Bundle args = new Bundle();

        PersonalInfoSetterDialogFragment fragment = new PersonalInfoSetterDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        Timber.d("onAttach");

        // onCreateDialog later reads the brand colour and the account manager from this
        // controller.
        mMenuController = ActivityKt.castActivity(activity, MenuController.class);
    }

    @Override
    public Dialog onCreateDialog(Bundle instance)
    {
        Timber.d("onCreateDialog");
        // Inflated with no parent because the view is handed to the AlertDialog through setView
        // below.
        View view = getActivity().getLayoutInflater().inflate(R.layout.fragment_personal_info_setter, null);

        mCancelView = (TextView) view.findViewById(R.id.cancel);
        mDoneView = (TextView) view.findViewById(R.id.done);
        mUserNameBlock = view.findViewById(R.id.user_name_block);
        mFirstNameInput = view.findViewById(R.id.first_name_input);
        mFirstNameEdit = (EditText) view.findViewById(R.id.first_name_edit);
        mLastNameInput = view.findViewById(R.id.last_name_input);
        mLastNameEdit = (EditText) view.findViewById(R.id.last_name_edit);
        mEmailBlock = view.findViewById(R.id.email_block);
        mEmailEdit = (EditText) view.findViewById(R.id.email_edit);
        mPhoneBlock = view.findViewById(R.id.phone_block);
        mPhoneEdit = (EditText) view.findViewById(R.id.phone_edit);

        mCancelView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Timber.d("onCancelClicked");
                closeDialog();
            }
        });
        mDoneView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Timber.d("onDoneClicked");
                // Values are read when Done is tapped. The names are trimmed, while phone and
                // email are passed exactly as typed.
                mPresenter.attemptSetInfo(
                        firstName(),
                        lastName(),
                        phoneNumber(),
                        email()
                );
            }
        });

        // The dialog passes itself as the View, so the presenter's callbacks land on the methods
        // below.
        mPresenter = new PersonalInfoSetterPresenter(this, mMenuController);

        int brandColor = mMenuController.getBrandColor();
        mCancelView.setTextColor(brandColor);
        mDoneView.setTextColor(brandColor);

        // Only the blocks whose account data is still missing are shown
        Account account = mMenuController.getAccountManager().restoreAccount();
        // The name block appears if either name part is missing. For example, first name "Ann"
        // with a null last name still shows both name fields.
        boolean isUserNameEmpty = Utils.isEmptyOrNullString(account.getFirstName()) || Utils.isEmptyOrNullString(account.getLastName());
        boolean isPhoneEmpty = Utils.isEmptyOrNullString(account.getPhoneNumber());
        boolean isEmailEmpty = Utils.isEmptyOrNullString(account.getEmail());

        setViewVisibility(mUserNameBlock, isUserNameEmpty);
        setViewVisibility(mPhoneBlock, isPhoneEmpty);
        setViewVisibility(mEmailBlock, isEmailEmpty);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);
        AlertDialog dialog = builder.create();
        // Window features must be requested before the dialog's content is installed, which
        // AlertDialog does only when it is first shown.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    /**
     * Exposes the presenter created in onCreateDialog to the base dialog class.
     */
    @Override
    protected BasePresenter getPresenter()
    {
        return mPresenter;
    }

    /**
     * true gives VISIBLE and false gives GONE, so a hidden block takes no space in the layout.
     */
    private void setViewVisibility(View visibleView, boolean flag)
    {
        visibleView.setVisibility(flag ? View.VISIBLE : View.GONE);
    }

    /**
     * GONE and INVISIBLE both count as not visible here.
     */
    private boolean isViewVisible(View visibleView)
    {
        return visibleView.getVisibility() == View.VISIBLE;
    }

    private String firstName()
    {
        return EditTextKt.trimmedText(mFirstNameEdit);
    }

    private String lastName()
    {
        return EditTextKt.trimmedText(mLastNameEdit);
    }

    /**
     * Unlike the name getters above, no trimming is applied, so surrounding spaces reach the
     * presenter.
     */
    private String phoneNumber()
    {
        return mPhoneEdit.getText().toString();
    }

    private String email()
    {
        return mEmailEdit.getText().toString();
    }

    /**
     * Used by both Cancel and the success callback to dismiss the dialog.
     */
    @Override
    public void closeDialog()
    {
        Timber.d("closeDialog");
        getDialog().dismiss();
    }

    @Override
    public void showFirstNameInvalid()
    {
        showEditTextError(mFirstNameEdit, R.string.WRONG_FIRST_NAME_VALIDATION);
    }

    @Override
    public void showLastNameInvalid()
    {
        showEditTextError(mLastNameEdit, R.string.WRONG_LAST_NAME_VALIDATION);
    }

    @Override
    public void showPhoneInvalid()
    {
        showEditTextError(mPhoneEdit, R.string.WRONG_PHONE_NUMBER_VALIDATION);
    }

    @Override
    public void showEmailInvalid()
    {
        showEditTextError(mEmailEdit, R.string.WRONG_EMAIL_VALIDATION);
    }

    /**
     * True only when all three blocks are enabled, whatever their visibility. Nothing in this
     * class changes the enabled state, so the result reflects the inflated layout.
     */
    @Override
    public boolean isContactInfoEnabled()
    {
        return mUserNameBlock.isEnabled() && mPhoneBlock.isEnabled() && mEmailBlock.isEnabled();
    }

    @Override
    public boolean isUserNameVisible()
    {
        return isViewVisible(mUserNameBlock);
    }

    @Override
    public boolean isPhoneVisible()
    {
        return isViewVisible(mPhoneBlock);
    }

    @Override
    public boolean isEmailVisible()
    {
        return isViewVisible(mEmailBlock);
    }

    /**
     * Sets the error text and moves focus to the field. If several fields are flagged in a row,
     * focus ends on the last one flagged.
     */
    private void showEditTextError(EditText editText, @StringRes int errorTextRes)
    {
        editText.setError(getResources().getString(errorTextRes));
        editText.requestFocus();
    }

    /**
     * The dialog is dismissed first, then the event is posted on the default EventBus to any
     * subscriber.
     */
    @Override
    public void onChangeContactInfoSuccess()
    {
        closeDialog();
        final EventBus eventBus = EventBus.getDefault();
        eventBus.post(new FinalizePurchaseEvent());
    }

    /**
     * The error code and message go straight to the shared error-toast helper, shown on the host
     * activity.
     */
    @Override
    public void showErrorMessage(Integer errorCode, String errorMsg)
    {
        ShowToastHelperKt.showErrorToast(getActivity(), errorCode, errorMsg);
    }
}
