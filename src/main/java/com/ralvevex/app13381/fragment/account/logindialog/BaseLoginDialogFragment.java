/*
 * Shows a login dialog with three pages in a ViewFlipper (sign up, login and forgot password).
 * Each page has its own validator set, and valid input goes to a presenter built in
 * onCreateDialog. Results come back through the overridden LoginDialogContact.View methods, which
 * set the progress buttons to success or error and run the follow-up step through one shared
 * PendingUIExecutor. Subclasses supply the layout and the three progress buttons. onCreateDialog
 * calls initSignInButton before it reads the buttons through the getters. Social providers loaded
 * by the presenter fill a horizontal list, and tapping an active one cancels the dialog and
 * replaces the fragment in R.id.content_frame.
 */
package com.ralvevex.app13381.fragment.account.logindialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvevex.app13381.R;
import com.ralvevex.app13381.activity.base.BaseContract;
import com.ralvevex.app13381.base.fragment.BasePresenter;
import com.ralvevex.app13381.fragment.account.websociallogin.WebSocialLoginFragment;
import com.ralvevex.app13381.model.about.TermsOfUse;
import com.ralvevex.app13381.model.eventbus.login.LogInEvent;
import com.ralvevex.app13381.model.network.LoginTypeModel;
import com.ralvevex.app13381.recycler.adapter.login.LoginTypesAdapter;
import com.ralvevex.app13381.util.PendingUIExecutor;
import com.ralvevex.app13381.util.TermsLabelType;
import com.ralvevex.app13381.util.TextMandatoryUtilsKt;
import com.ralvevex.app13381.util.UniqueDeviceIdentifierProviderKt;
import com.ralvevex.app13381.util.extension.android.ActivityKt;
import com.ralvevex.app13381.util.toast.ToastType;
import com.ralvevex.app13381.util.validation.BaseValidator;
import com.ralvevex.app13381.util.validation.ConfirmPasswordValidator;
import com.ralvevex.app13381.util.validation.EmailValidator;
import com.ralvevex.app13381.util.validation.PasswordValidator;
import com.ralvevex.app13381.util.validation.ValidationHelper;
import com.ralvevex.app13381.view.AnimatedDialogFragment;
import com.ralvevex.app13381.view.cpb.CircularProgressButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

import static com.ralvevex.app13381.util.PrivacyPolicyHelperKt.setTermsLabelLinkSpan;
import static com.ralvevex.app13381.util.extension.android.ActivityKt.hideKeyboard;
import static com.ralvevex.app13381.util.toast.ShowToastHelperKt.showErrorToast;
import static com.ralvevex.app13381.util.toast.ShowToastHelperKt.showToast;

/**
 * Abstract base for the login dialog variants. A subclass only picks the layout and finds the
 * progress buttons in it. All validation, page switching and presenter callbacks live here.
 */
public abstract class BaseLoginDialogFragment extends AnimatedDialogFragment implements LoginDialogContact.View {

    public static final String TAG = BaseLoginDialogFragment.class.getSimpleName();

    /**
     * These are ViewFlipper child indices passed to setDisplayedChild, so they must match the
     * order of the three pages in the subclass layout.
     */
    public static final int SIGN_UP_CHILD = 0;
    public static final int LOGIN_CHILD = 1;
    public static final int FORGOT_PASSWORD_CHILD = 2;

    /**
     * Set in onAttach from the host activity. It is read in onCreateDialog for the presenter,
     * brand colour, terms config and feed template, so it must be set before then.
     */
    protected BaseContract mBaseContract;

    private AlertDialog mAlertDialog;

    private FragmentManager mFragmentManager;
    private Fragment mCurrentFragment;

    private TextInputLayout mEmailLayout;
    private EditText mEmailEdit;
    private TextInputLayout mPasswordLayout;
    private EditText mPasswordEdit;
    private TextView mLoginOrText;
    private LinearLayout goToSignUpBtn;
    private RecyclerView rvSocialLogin;
    private TextView mGoToSignUpTvPrefix;
    private TextView mGoToSignUpTvSuffix;
    private TextInputLayout mSignUpEmailLayout;
    private EditText mSignUpEmailEdit;
    private TextInputLayout mSignUpPasswordLayout;
    private EditText mSignUpPasswordEdit;
    private TextInputLayout mConfirmPasswordLayout;
    private EditText mConfirmPasswordEt;
    private TextView mTermsTv;
    private LinearLayout goToSignInBtn;
    private TextView mGoToSignInPrefixTv;
    private TextView mGoToSignInSuffixTv;
    private TextView mTitleTv;
    private ViewFlipper mViewFlipper;

    private TextInputLayout mForgotPasswordLayout;
    private TextInputEditText mForgotPasswordEt;
    private CircularProgressButton mForgotPasswordBtn;
    private TextView mForgotToSignInSuffixTv;

    private CircularProgressButton mSignUpButton;
    private CircularProgressButton mLoginButton;

    /**
     * One validator set per page, built in onCreateDialog from the views found in initViews.
     * isValid gates every request, so nothing reaches the presenter from a page whose fields fail.
     */
    private BaseValidator mLoginValidationHelper;
    private BaseValidator mEmailValidationHelper;
    private BaseValidator mSignUpValidationHelper;

    private LoginTypesAdapter loginTypesAdapter;

    /**
     * Shared by every result callback. Each callback's follow-up step, such as cancelling the
     * dialog or showing a toast, is handed to runPending instead of running directly.
     */
    private PendingUIExecutor mAfterMorphingExecutor = new PendingUIExecutor(1100L);

    /**
     * Created in onCreateDialog, so getPresenter returns null before the dialog is built.
     */
    private LoginDialogContact.Presenter mPresenter;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The host activity must implement BaseContract. onAttach runs before onCreateDialog,
        // which relies on this field being set.
        mBaseContract = ActivityKt.castActivity(activity, BaseContract.class);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated with no parent because the AlertDialog becomes the container through
        // builder.setView below.
        View view = getActivity().getLayoutInflater().inflate(getLayoutResId(), null);

        initViews(view);

        // Created only after initViews, so any View callback the presenter makes can already reach
        // the found views.
        mPresenter = new LoginDialogFragmentPresenter(this, mBaseContract);

        // Login
        mLoginValidationHelper = new ValidationHelper()
                .add(new EmailValidator(mEmailEdit, mEmailLayout))
                .add(new PasswordValidator(mPasswordEdit, mPasswordLayout));

        // Sign up
        mSignUpValidationHelper = new ValidationHelper()
                .add(new EmailValidator(mSignUpEmailEdit, mSignUpEmailLayout))
                .add(new PasswordValidator(mSignUpPasswordEdit, mSignUpPasswordLayout))
                .add(new ConfirmPasswordValidator(mConfirmPasswordLayout, mSignUpPasswordEdit, mConfirmPasswordEt));

        // Forgot password
        mEmailValidationHelper = new ValidationHelper()
                .add(new EmailValidator(mForgotPasswordEt, mForgotPasswordLayout));

        // This manager is used later to replace R.id.content_frame when the user leaves for social
        // login or returns after login.
        mFragmentManager = getFragmentManager();
        // The fragment showing in R.id.content_frame when the dialog opens. backToPreviousFragment()
        // puts it back after login; if it is null, a new feed fragment is used instead.
        mCurrentFragment = mFragmentManager.findFragmentById(R.id.content_frame);
        // These calls run in a fixed order. Links must be set up first. initSignInButton must run
        // before the getters below read the buttons. initRecycler must create loginTypesAdapter
        // before requestLoginTypes, or onGetLoginTypesSuccess would have no adapter to fill.
        initGoToSingInUpBtn();
        initSignInButton(view);
        initRecycler();
        mPresenter.requestLoginTypes();

        TextMandatoryUtilsKt.showInputsLayoutAsMandatory(mForgotPasswordLayout, mEmailLayout, mSignUpEmailLayout,
                mPasswordLayout, mSignUpPasswordLayout, mConfirmPasswordLayout);

        // The base copies the subclass buttons into its own fields. Every later use checks for
        // null, so a subclass may return null for a button it does not have.
        mForgotPasswordBtn = getResetButton();
        mSignUpButton = getSignUpButton();
        mLoginButton = getSignInButton();

        initTermsText();
        setupViewFlipper();

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);
        mAlertDialog = builder.create();
        // Removes the dialog's own title area. Page titles are shown in mTitleTv instead and
        // changed with each page switch.
        mAlertDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return mAlertDialog;
    }

    /**
     * Finds every view the base class uses and wires the page links. Each link sets the flipper
     * page and the title together, so the title always matches the visible page.
     */
    private void initViews(@NonNull View rootView) {
        mViewFlipper = (ViewFlipper) rootView.findViewById(R.id.dialog_login_view_flipper);

        mTitleTv = (TextView) rootView.findViewById(R.id.popup_title_tv);

        mEmailLayout = (TextInputLayout) rootView.findViewById(R.id.email_layout);
        mEmailEdit = (EditText) rootView.findViewById(R.id.email_edit);

        mPasswordLayout = (TextInputLayout) rootView.findViewById(R.id.password_layout);
        mPasswordEdit = (EditText) rootView.findViewById(R.id.password_edit);

        mLoginOrText = (TextView) rootView.findViewById(R.id.login_or_text);

        goToSignUpBtn = (LinearLayout) rootView.findViewById(R.id.go_to_sign_up_btn);
        mGoToSignUpTvPrefix = (TextView) rootView.findViewById(R.id.tv_go_to_sign_up_prefix);
        mGoToSignUpTvSuffix = (TextView) rootView.findViewById(R.id.tv_go_to_sign_up_suffix);
        rvSocialLogin = (RecyclerView) rootView.findViewById(R.id.rv_login_types);

        mSignUpEmailLayout = (TextInputLayout) rootView.findViewById(R.id.sign_up_email_layout);
        mSignUpEmailEdit = (EditText) rootView.findViewById(R.id.sign_up_email_edit);

        mSignUpPasswordLayout = (TextInputLayout) rootView.findViewById(R.id.sign_up_password_layout);
        mSignUpPasswordEdit = (EditText) rootView.findViewById(R.id.sign_up_password_edit);

        mConfirmPasswordLayout = (TextInputLayout) rootView.findViewById(R.id.confirm_password_layout);
        mConfirmPasswordEt = (EditText) rootView.findViewById(R.id.confirm_password_edit);

        mTermsTv = (TextView) rootView.findViewById(R.id.terms_tv);

        goToSignInBtn = (LinearLayout) rootView.findViewById(R.id.go_to_sign_in_btn);
        mGoToSignInPrefixTv = (TextView) rootView.findViewById(R.id.tv_go_to_sign_in_prefix);
        mGoToSignInSuffixTv = (TextView) rootView.findViewById(R.id.tv_go_to_sign_in_suffix);

        mForgotPasswordLayout = (TextInputLayout) rootView.findViewById(R.id.forgot_email_layout);
        mForgotPasswordEt = (TextInputEditText) rootView.findViewById(R.id.forgot_email_edit);
        mForgotToSignInSuffixTv = (TextView) rootView.findViewById(R.id.go_to_sign_in_dialog_suffix_tv);

        // This is the back link on the forgot-password page. It returns to the login page.
        rootView.findViewById(R.id.go_to_sign_in_btn_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewFlipper.setDisplayedChild(LOGIN_CHILD);
                mTitleTv.setText(R.string.LOGIN_DIALOG_TITLE);
            }
        });

        // dismiss() leads to onDismiss below, which also hides the keyboard.
        rootView.findViewById(R.id.close_login_dialog_popup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        rootView.findViewById(R.id.forgot_password_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewFlipper.setDisplayedChild(FORGOT_PASSWORD_CHILD);
                mTitleTv.setText(mTitleTv.getContext().getString(R.string.FORGOT_PASSWORD));
            }
        });

        goToSignInBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mViewFlipper.setDisplayedChild(LOGIN_CHILD);
                mTitleTv.setText(R.string.LOGIN_DIALOG_TITLE);
            }
        });

        goToSignUpBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mViewFlipper.setDisplayedChild(SIGN_UP_CHILD);
                mTitleTv.setText(R.string.SIGNUP_DIALOG_TITLE);
            }
        });
    }

    /**
     * The adapter takes its click callback as a Kotlin Function1, so the handler must return
     * Unit.INSTANCE.
     */
    private void initRecycler() {
        loginTypesAdapter = new LoginTypesAdapter(mBaseContract, new Function1<LoginTypeModel, Unit>() {
            @Override
            public Unit invoke(LoginTypeModel item) {
                return socialClickHandler(item);
            }
        });

        // The list is a single horizontal row. Fixed size lets items be added without re-measuring
        // the RecyclerView.
        rvSocialLogin.setHasFixedSize(true);
        rvSocialLogin.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        rvSocialLogin.setAdapter(loginTypesAdapter);
        rvSocialLogin.setNestedScrollingEnabled(false);
    }

    /**
     * An active provider cancels the dialog, sets the activity title and swaps content_frame to a
     * web login fragment. The fragment is then told which provider to load. An inactive provider
     * only shows a "coming soon" toast, and the dialog stays open.
     */
    private Unit socialClickHandler(LoginTypeModel model) {
        if (model.isActive()) {
            WebSocialLoginFragment newFragment = WebSocialLoginFragment.Companion.newInstance(this);
            setToolbarTitle(R.string.SIGN_IN);
            goToFragment(newFragment);
            newFragment.loadSocialLogin(model.getProvider());
        } else {
            showToast(getContext(), R.string.COMING_SOON, ToastType.INFO);
        }
        return Unit.INSTANCE;
    }

    /**
     * Sets the text of both page-switch links and the terms label. Each link suffix, and the
     * forgot page's back link, is coloured with the brand colour so the tappable part stands out.
     */
    private void initGoToSingInUpBtn() {
        goToSignInBtn.setVisibility(View.VISIBLE);
        goToSignUpBtn.setVisibility(View.VISIBLE);

        mTermsTv.setText(mTermsTv.getContext().getString(R.string.SUBMIT_AGREE));

        mGoToSignInPrefixTv.setText(mGoToSignInPrefixTv.getContext().getString(R.string.HAVE_ACCOUNT_SIMPLE_PREFIX));
        mGoToSignInSuffixTv.setText(mGoToSignInSuffixTv.getContext().getString(R.string.HAVE_ACCOUNT_SIMPLE_SUFFIX));
        mGoToSignInSuffixTv.setTextColor(mBaseContract.getBrandColor());

        mGoToSignUpTvPrefix.setText(mGoToSignUpTvPrefix.getContext().getString(R.string.DONT_HAVE_ACCOUNT_PREFIX));
        mGoToSignUpTvSuffix.setText(mGoToSignUpTvPrefix.getContext().getString(R.string.DONT_HAVE_ACCOUNT_SUFFIX));
        mGoToSignUpTvSuffix.setTextColor(mBaseContract.getBrandColor());


        mForgotToSignInSuffixTv.setTextColor(mBaseContract.getBrandColor());
    }

    /**
     * Turns the sign-up terms label into a link built from the terms-of-use file name and text in
     * the app config storage.
     */
    private void initTermsText() {
        TermsOfUse termsOfUse = mBaseContract.getAppConfigStorage().getTermsOfUse();
        // The label sits on the sign-up page; without a label type the helper would set no text.
        setTermsLabelLinkSpan(mTermsTv, getActivity().getSupportFragmentManager(), termsOfUse.getFileName(),
                                    termsOfUse.getText(), null, TermsLabelType.SIGN_UP, null);
    }

    /**
     * Only an in-animation is set, so the new page fades in while the old one leaves with no
     * animation.
     */
    private void setupViewFlipper() {
        mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fade_in));
    }

    /**
     * These hooks are package-private, so subclasses must sit in this package. The three getters
     * are called right after initSignInButton, and getLayoutResId is called first, at inflation.
     */
    abstract CircularProgressButton getResetButton();
    abstract CircularProgressButton getSignUpButton();
    abstract CircularProgressButton getSignInButton();

    abstract void initSignInButton(@NonNull View rootView);

    abstract int getLayoutResId();

    /**
     * Public so subclass click listeners can call it. If validation fails, nothing is sent.
     * Otherwise the button starts its progress state before the request so the morph begins at
     * once.
     */
    public void onLoginButtonClicked() {
        if (mLoginValidationHelper.isValid()) {
            if (mLoginButton != null) {
                mLoginButton.setProgressStart();
            }
            login();
        }
    }

    public void onSignUpButtonClicked() {
        if (mSignUpValidationHelper.isValid()) {
            if (mSignUpButton != null) {
                mSignUpButton.setProgressStart();
            }
            registerUser();
        }
    }

    /**
     * The email is read only after it validates. The reply arrives in onForgotRequestSuccess or
     * onForgotRequestError.
     */
    public void onForgotPasswordClicked() {
        Timber.d("onForgotPasswordClicked");
        if (mEmailValidationHelper.isValid()) {
            if (mForgotPasswordBtn != null) {
                mForgotPasswordBtn.setProgressStart();
            }
            String email = mForgotPasswordEt.getText().toString();
            mPresenter.requestForgotPassword(email);
        }
    }

    /**
     * Hides the keyboard and clears focus before sending, so no field stays active while the
     * request runs. The device id from the provider goes with the sign-up request.
     */
    private void registerUser() {
        hideKeyboard(getActivity());

        String email = mSignUpEmailEdit.getText().toString();
        String password = mSignUpPasswordEdit.getText().toString();

        mSignUpEmailEdit.clearFocus();
        mSignUpPasswordEdit.clearFocus();

        String deviceId = UniqueDeviceIdentifierProviderKt.getDeviceId(getContext());
        mPresenter.registerUser(email, password, deviceId);
    }

    /**
     * Sets the host activity's title, not mTitleTv, because the dialog is cancelled right after
     * this call.
     */
    private void setToolbarTitle(int resId) {
        hideKeyboard(getActivity());
        getActivity().setTitle(resId);
    }

    private void login() {
        hideKeyboard(getActivity());

        String email = mEmailEdit.getText().toString();
        String password = mPasswordEdit.getText().toString();

        mEmailEdit.clearFocus();
        mPasswordEdit.clearFocus();

        mPresenter.requestLogin(email, password);
    }

    /**
     * Cancels the dialog first, then replaces content_frame. The transaction reuses the fragment's
     * own tag, which is null for a fragment never added before.
     */
    private void goToFragment(@NonNull final Fragment fragment) {
        mAlertDialog.cancel();
        mFragmentManager.beginTransaction()
                .replace(R.id.content_frame, fragment, fragment.getTag())
                .commit();
    }

    /**
     * Success is shared by login and sign-up, so both buttons morph, and only when both exist.
     * Cancelling the dialog and posting LogInEvent wait in runPending.
     */
    @Override
    public void onLoginSuccess() {
        if (mLoginButton != null && mSignUpButton != null) {
            mLoginButton.setProgressSuccess();
            mSignUpButton.setProgressSuccess();
        }

        mAfterMorphingExecutor.runPending(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                mAlertDialog.cancel();
                //Notify all listeners about successful login event.
                EventBus.getDefault().post(new LogInEvent());
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * Unlike success, the error morph itself runs inside the deferred block. The error toast
     * follows, showing errorId or errorMsg through showErrorToast.
     */
    @Override
    public void onLoginError(final Integer errorId, final String errorMsg) {
        mAfterMorphingExecutor.runPending(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                if (mLoginButton != null && mSignUpButton != null) {
                    mLoginButton.setProgressError();
                    mSignUpButton.setProgressError();
                }

                showErrorToast(getContext(), errorId, errorMsg);
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * The button shows success at once. The deferred step toasts and moves the user back to the
     * login page with its title, so they can sign in with the new password.
     */
    @Override
    public void onForgotRequestSuccess() {
        if (mForgotPasswordBtn != null) mForgotPasswordBtn.setProgressSuccess();

        mAfterMorphingExecutor.runPending(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                showToast(getContext(), R.string.WE_SEND_YOU_NEW_PASSWORD, ToastType.SUCCESS);
                mViewFlipper.setDisplayedChild(LOGIN_CHILD);
                mTitleTv.setText(R.string.LOGIN_DIALOG_TITLE);
                return Unit.INSTANCE;
            }
        });
    }

    @Override
    public void onForgotRequestError(final Integer errorId, final String errorMsg) {
        mAfterMorphingExecutor.runPending(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                if (mForgotPasswordBtn != null) mForgotPasswordBtn.setProgressError();

                showErrorToast(getContext(), errorId, errorMsg);
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * The cancel is deferred, but backToPreviousFragment runs at once, and its goToFragment
     * already cancels the dialog. The fragment swap therefore does not wait for the executor.
     */
    @Override
    public void onLoginCompleted() {
        mAfterMorphingExecutor.runPending(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                mAlertDialog.cancel();
                return Unit.INSTANCE;
            }
        });

        backToPreviousFragment();
    }

    /**
     * Hides the keyboard on every dismissal path, including the close button and cancel.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        hideKeyboard(getActivity());
        super.onDismiss(dialog);
    }

    /**
     * Restores whatever was in content_frame when the dialog opened. For example, if the dialog
     * opened over an empty frame, mCurrentFragment is null and a new feed fragment from the feed
     * template is shown instead.
     */
    private void backToPreviousFragment() {
        if (mCurrentFragment != null) {
            goToFragment(mCurrentFragment);
        } else {
            goToFragment(mBaseContract.getFeedTemplate().createFeedFragment());
        }
    }

    /**
     * Hands the presenter to the base dialog class. It is null until onCreateDialog has run.
     */
    @Override
    protected BasePresenter getPresenter() {
        return mPresenter;
    }

    /**
     * Appends the provider list to the adapter, so repeated replies would add duplicates.
     */
    @Override
    public void onGetLoginTypesSuccess(@NonNull List<LoginTypeModel> models) {
        Timber.d(": LoginTypes = %s", models);
        loginTypesAdapter.addAll(models);
    }

    @Override
    public void onGetLoginTypesError(Integer errorId, String errorMsg) {
        // A failure only logs and toasts. The social row stays empty and the email pages still
        // work.
        Timber.e(": onGetLoginTypesError");
        showErrorToast(getContext(), errorId, errorMsg);
    }
}
