/*
 * Lets the user view and edit account settings: notifications, app language and currency. On view
 * creation the fragment restores the local account, creates the presenter and requests settings by
 * device id, and a successful load fills the controls. Save builds a new AccountSettings from the
 * controls. If it equals the stored settings, the fragment takes the success path without a
 * request; otherwise it sends it to the presenter. The follow-up to success or error is run
 * through a PendingUIExecutor. onPause cancels it and onResume submits it again until it has run.
 */
package com.ralvevex.app13381.fragment.account.mysettings;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ralvevex.app13381.R;
import com.ralvevex.app13381.activity.menu.MenuController;
import com.ralvevex.app13381.base.fragment.BaseFragment;
import com.ralvevex.app13381.base.fragment.BasePresenter;
import com.ralvevex.app13381.model.account.AccountSettings;
import com.ralvevex.app13381.model.account.acountmodel.Account;
import com.ralvevex.app13381.model.settings.AccountLanguage;
import com.ralvevex.app13381.util.LanguageUtilsKt;
import com.ralvevex.app13381.util.PendingUIExecutor;
import com.ralvevex.app13381.util.ToolbarInitializerKt;
import com.ralvevex.app13381.util.UniqueDeviceIdentifierProviderKt;
import com.ralvevex.app13381.util.Utils;
import com.ralvevex.app13381.util.extension.android.ActivityKt;
import com.ralvevex.app13381.util.stylefactory.CheckboxStyleFactoryKt;
import com.ralvevex.app13381.util.toast.ShowToastHelperKt;
import com.ralvevex.app13381.util.toast.ToastType;
import com.ralvevex.app13381.view.cpb.CircularProgressButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import timber.log.Timber;

public class MySettingsFragment extends BaseFragment implements MySettingsContract.View {

    public static final String TAG = MySettingsFragment.class.getSimpleName();

    /**
     * Runs the follow-up after a save result, with 1100L passed to PendingUIExecutor.
     */
    private PendingUIExecutor mAfterMorphingExecutor = new PendingUIExecutor(1100L);
    /**
     * Holds the follow-up of the latest save result while it has not run; each follow-up sets it
     * back to null at its end, so onResume does not submit it again.
     */
    private Function0<Unit> mPendingRunnable;
    private MenuController mMenuController;
    private MySettingsContract.Presenter mPresenter;

    private Account mAccount; // restored account
    private AccountSettings mSettings; // account received from server
    private AccountSettings mEditedSettings; // account edited by user

    private List<AccountLanguage> mLanguages = new ArrayList<>();
    /**
     * Holds the language in effect when settings loaded. After a save it is compared with the
     * edited language to decide whether to recreate the activity.
     */
    private AccountLanguage mInitialLanguage;
    private String mDeviceId;
    private String mTitle;

    private Toolbar mToolbar;
    private LinearLayout mContentContainer;
    private AppCompatCheckBox mNotificationCheck;
    private View mLanguageDivider;
    private View mChooseLanguageLabel;
    private Spinner mLanguageSpinner;
    private View mCurrencyLabel;
    private Spinner mCurrencySpinner;
    private SwipeRefreshLayout mRefreshLayout;
    private CircularProgressButton mSaveAccountButton;

    public static MySettingsFragment newInstance() {
        MySettingsFragment fragment = new MySettingsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Timber.d("onAttach");
        // The host activity serves as MenuController for the toolbar, presenter, account manager,
        // brand colour and navigation.
        mMenuController = ActivityKt.castActivity(getActivity(), MenuController.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Timber.d("onCreateView");
        return inflater.inflate(R.layout.fragment_my_settings, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Timber.d("onViewCreated");

        View statusBarStub = view.findViewById(R.id.status_bar_stub);
        mToolbar = view.findViewById(R.id.toolbar);
        mContentContainer = view.findViewById(R.id.content_container);
        mNotificationCheck = view.findViewById(R.id.notification_check);
        mChooseLanguageLabel = view.findViewById(R.id.choose_language_label);
        mLanguageSpinner = view.findViewById(R.id.language_spinner);
        mLanguageDivider = view.findViewById(R.id.language_divider);
        mCurrencyLabel = view.findViewById(R.id.currency_label);
        mCurrencySpinner = view.findViewById(R.id.currency_spinner);
        mRefreshLayout = view.findViewById(R.id.settings_swipe_refresh);
        mSaveAccountButton = view.findViewById(R.id.save_account);

        // Is used as the toolbar title whenever the presenter's server title is null or empty.
        mTitle = getResources().getString(R.string.MY_SETTINGS);

        mSaveAccountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Timber.d("onSaveAccountClicked");
                requestSaveAccount();
            }
        });

        ToolbarInitializerKt.initEssentialStyleToolbarAndStatusBar(mMenuController, mToolbar, statusBarStub);

        // A new presenter is created on each view creation, and getPresenter returns null before
        // that.
        mPresenter = new MySettingsPresenter(this, mMenuController);
        // May be null; requestSaveAccount then compares against the server-loaded settings
        // instead.
        mAccount = mMenuController.getAccountManager().restoreAccount();

        mRefreshLayout.setOnRefreshListener(mOnRefreshListener);

        mSaveAccountButton.setIndeterminateProgressMode(true);
        mSaveAccountButton.setFilledStyle(mMenuController.getBrandColor());
        StateListDrawable drawable = CheckboxStyleFactoryKt.roundCheckbox(getContext(), mMenuController.getBrandColor());
        mNotificationCheck.setButtonDrawable(drawable);

        // The device id is read once here and reused for the first load, for each refresh and for
        // saving.
        mDeviceId = UniqueDeviceIdentifierProviderKt.getDeviceId(getContext());

        // Must run before the request, because getDefaultLanguage and the language spinner read
        // mLanguages when the load succeeds.
        initLanguages();
        mPresenter.requestGetAccountSettings(mDeviceId);
    }

    /**
     * Reads mPresenter only when a refresh happens, so the presenter created later in
     * onViewCreated is used.
     */
    private SwipeRefreshLayout.OnRefreshListener mOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            mPresenter.requestGetAccountSettings(mDeviceId);
        }
    };

    private void initLanguages() {
        mLanguages = LanguageUtilsKt.getLanguageCodes();
    }

    @Override
    public void onGetAccountSuccess(AccountSettings settings, boolean hideCurrency, boolean restricted) {
        Timber.d("onGetAccountSuccess, " + settings);
        mRefreshLayout.setRefreshing(false);
        // The content container is only made visible here, after a successful load.
        mContentContainer.setVisibility(View.VISIBLE);
        mSettings = settings;
        initView(hideCurrency, restricted);
    }

    @Override
    public void onGetAccountError(Integer errorId, String errorMsg) {
        Timber.e("onGetAccountError");
        mRefreshLayout.setRefreshing(false);
        ShowToastHelperKt.showErrorToast(getContext(), errorId, errorMsg);
    }

    private void initView(boolean hideCurrency, boolean restricted) {
        mNotificationCheck.setChecked(mSettings.getShowNotifications());
        mInitialLanguage = mSettings.getLanguage();

        // The device locale wins over the server's language. For example, a server value of German
        // on an English device makes both mInitialLanguage and mSettings hold the English entry. A
        // later save is then compared against English.
        AccountLanguage defaultLanguage = getDefaultLanguage();
        if (!mInitialLanguage.equals(defaultLanguage)) {
            mInitialLanguage = defaultLanguage;
            mSettings.setLanguage(defaultLanguage);
        }

        initLanguageSpinner();
        // Hiding happens if either flag is set. The spinner is still filled, so its selected
        // position still feeds toCurrencyId on save.
        if (hideCurrency || restricted) {
            mCurrencySpinner.setVisibility(View.GONE);
            mCurrencyLabel.setVisibility(View.GONE);
        }
        initCurrencySpinner(mSettings.getCurrencyId());
    }

    private AccountLanguage getDefaultLanguage() {
        // Locale.getLanguage gives the lowercase language code, which is then looked up among
        // mLanguages.
        String defaultLanguageCode = Locale.getDefault().getLanguage();
        return LanguageUtilsKt.getLanguageByShortName(defaultLanguageCode, mLanguages);
    }

    @Override
    public void onSaveAccountSuccess() {
        Timber.d("onSaveAccountSuccess");
        // The success state is shown at once, while the toast and navigation wait for the
        // executor.
        mSaveAccountButton.setProgressSuccess();
        mPendingRunnable = new Function0<Unit>() {
            @Override
            public Unit invoke() {
                ShowToastHelperKt.showToast(getContext(), R.string.YOUR_SETTINGS_ARE_SAVED, ToastType.SUCCESS);
                // The activity is recreated only when the saved language differs from the loaded
                // one. Navigation home is requested in either case.
                if (!mInitialLanguage.equals(mEditedSettings.getLanguage())) {
                    getActivity().recreate();
                }
                mMenuController.getNavigationController().goHomePage();
                mPendingRunnable = null;
                return Unit.INSTANCE;
            }
        };
        mAfterMorphingExecutor.runPending(mPendingRunnable);
    }

    @Override
    public void onSaveAccountError(final Integer errorId, final String errorMsg) {
        Timber.e("onSaveAccountError");
        mPendingRunnable = new Function0<Unit>() {
            @Override
            public Unit invoke() {
                // Unlike success, the error state of the button is set only when the deferred
                // runnable runs.
                mSaveAccountButton.setProgressError();
                ShowToastHelperKt.showErrorToast(getContext(), errorId, errorMsg);
                mPendingRunnable = null;
                return Unit.INSTANCE;
            }
        };
        mAfterMorphingExecutor.runPending(mPendingRunnable);
    }

    @Override
    public void onResume() {
        super.onResume();
        Timber.d("onResume");
        String screenTitle = mPresenter.serverScreenTitle();
        mToolbar.setTitle(Utils.isEmptyOrNullString(screenTitle) ? mTitle : screenTitle);
        // Submits again the follow-up that onPause cancelled, so the toast and navigation happen
        // once the fragment is back in front.
        if (mPendingRunnable != null) {
            mAfterMorphingExecutor.runPending(mPendingRunnable);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Timber.d("onPause");
        if (mPendingRunnable != null) {
            mAfterMorphingExecutor.cancel();
        }
    }

    @Override
    protected BasePresenter getPresenter() {
        return mPresenter;
    }

    private void initSpinnerAdapter(Spinner spinner, List<String> items, int selectedIndex) {
        spinner.setAdapter(new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_list_item_1, items));
        spinner.setSelection(selectedIndex);
    }

    private void initLanguageSpinner() {
        if (mPresenter.canChangeAppLocale()) {
            mChooseLanguageLabel.setVisibility(View.VISIBLE);
            mLanguageSpinner.setVisibility(View.VISIBLE);
            mLanguageDivider.setVisibility(View.VISIBLE);
            AccountLanguageAdapter adapter = new AccountLanguageAdapter(
                    getActivity(), android.R.layout.simple_list_item_1, mLanguages);
            mLanguageSpinner.setAdapter(adapter);
            mLanguageSpinner.setSelection(mLanguages.indexOf(mInitialLanguage));
        }
    }

    private void initCurrencySpinner(int currencyId) {
        initSpinnerAdapter(mCurrencySpinner, mPresenter.currencyCodes(), mPresenter.toSpinnerId(currencyId));
    }

    /**
     * Builds a fresh row from the given resource for both the closed and the drop-down view, and
     * labels android.R.id.text1 with the language's full name.
     */
    private static class AccountLanguageAdapter extends ArrayAdapter<AccountLanguage> {

        private final LayoutInflater mInflater;
        private final List<AccountLanguage> mItems;
        private final int mResource;

        AccountLanguageAdapter(Context context, int resource, List<AccountLanguage> objects) {
            // The text field id 0 has no effect here, since both view getters are overridden and
            // set the label themselves.
            super(context, resource, 0, objects);
            mInflater = LayoutInflater.from(context);
            mResource = resource;
            mItems = objects;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return createItemView(position, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return createItemView(position, parent);
        }

        private View createItemView(int position, ViewGroup parent) {
            final View view = mInflater.inflate(mResource, parent, false);
            TextView labelView = view.findViewById(android.R.id.text1);
            labelView.setText(mItems.get(position).getLanguageFullName());
            return view;
        }
    }

    private void updateAccountSettings() {
        Timber.d("updateAccountObject");
        mEditedSettings = new AccountSettings();

        // If language change is not allowed, the language stays the initial one, so the hidden
        // spinner's selection is never read.
        AccountLanguage selectedLanguage = mPresenter.canChangeAppLocale()
                ? (AccountLanguage) mLanguageSpinner.getSelectedItem()
                : mInitialLanguage;
        mEditedSettings.setShowNotifications(mNotificationCheck.isChecked());
        mEditedSettings.setLanguage(selectedLanguage);
        // Currency is derived from the stored id plus the spinner position, so hidden currency
        // controls still give a value.
        int newCurrencyId = mPresenter.toCurrencyId(mSettings.getCurrencyId(),
                mCurrencySpinner.getSelectedItemPosition());
        mEditedSettings.setCurrencyId(newCurrencyId);
    }

    private void requestSaveAccount() {
        Timber.d("requestSaveAccount");
        // Must run before the comparison below, which reads mEditedSettings.
        updateAccountSettings();
        mSaveAccountButton.setProgressStart();

        AccountSettings settings;
        // A restored local account is preferred as the baseline for detecting changes.
        if (mAccount != null) {
            settings = mAccount.getAccountSettings();
        } else {
            settings = mSettings;
        }
        requestUpdateAccountSettingsIfNeed(settings);
    }

    private void requestUpdateAccountSettingsIfNeed(AccountSettings settings) {
        // Equal settings skip the network, but the success path still shows the saved toast and
        // navigates home.
        if (!settings.equals(mEditedSettings)) {
            mPresenter.requestSaveAccountSettings(mEditedSettings, mDeviceId);
        } else {
            onSaveAccountSuccess(); // just return to Home
        }
    }

    @Override
    public boolean isDrawerEnabled() {
        return true;
    }
}
