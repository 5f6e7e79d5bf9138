/*
 * Provides one concrete layout for the base login dialog. initSignInButton finds the login,
 * sign-up and forgot-password progress buttons, shows them, tints them with the brand colour and
 * routes their clicks to the base class handlers. The getters then hand the same buttons back to
 * the base class, which reads them right after initSignInButton.
 */
package com.ralvevex.app13381.fragment.account.logindialog;

import android.view.View;

import androidx.annotation.NonNull;

import com.ralvevex.app13381.R;
import com.ralvevex.app13381.view.cpb.CircularProgressButton;

import static com.ralvevex.app13381.util.ColorButtonHelperKt.colorizeCircularButtons;

public class BlueberryLoginDialogFragment extends BaseLoginDialogFragment {

    /**
     * These fields shadow the base class's private fields of the same names. The base class only
     * sees them through the getters below.
     */
    private CircularProgressButton mForgotPasswordBtn;
    private CircularProgressButton mSignUpButton;
    private CircularProgressButton mLoginButton;

    public static BlueberryLoginDialogFragment newInstance() {
        return new BlueberryLoginDialogFragment();
    }

    @Override
    void initSignInButton(@NonNull View rootView) {
        mLoginButton = (CircularProgressButton) rootView.findViewById(R.id.login_button);
        mSignUpButton = (CircularProgressButton) rootView.findViewById(R.id.sign_up_button);
        mForgotPasswordBtn = (CircularProgressButton) rootView.findViewById(R.id.forgot_password_button);

        // All three buttons are forced visible regardless of their state in the layout.
        mSignUpButton.setVisibility(View.VISIBLE);
        mLoginButton.setVisibility(View.VISIBLE);
        mForgotPasswordBtn.setVisibility(View.VISIBLE);

        // mBaseContract is already set because the base onAttach runs before onCreateDialog calls
        // this method.
        int brandColor = mBaseContract.getBrandColor();
        colorizeCircularButtons(brandColor, mForgotPasswordBtn, mLoginButton, mSignUpButton);


        mSignUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSignUpButtonClicked();
            }
        });

        mLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onLoginButtonClicked();
            }
        });

        mForgotPasswordBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onForgotPasswordClicked();
            }
        });
    }

    @Override
    CircularProgressButton getSignInButton() {
        return mLoginButton;
    }

    @Override
    CircularProgressButton getSignUpButton() {
        return mSignUpButton;
    }

    @Override
    CircularProgressButton getResetButton() {
        return mForgotPasswordBtn;
    }

    /**
     * This layout must contain every id the base initViews looks up, plus the three button ids
     * found above.
     */
    @Override
    int getLayoutResId() {
        return R.layout.dialog_blueberry_fragment_login;
    }
}
