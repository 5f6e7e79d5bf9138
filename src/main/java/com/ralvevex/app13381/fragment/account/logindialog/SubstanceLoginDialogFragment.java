/*
 * Gives a login dialog variant with its own layout and plain buttons in place of circular progress
 * buttons. newInstance creates it, and the base fragment calls the overridden hooks for the layout
 * id and for wiring the buttons. initSignInButton finds the login, sign-up and forgot-password
 * buttons and gives each the same brand-gradient background. It routes each button's clicks to the
 * base class's matching handler.
 */
package com.ralvevex.app13381.fragment.account.logindialog;

import android.view.View;
import android.widget.Button;

import com.ralvevex.app13381.R;
import com.ralvevex.app13381.util.stylefactory.ButtonStyleFactoryKt;
import com.ralvevex.app13381.view.cpb.CircularProgressButton;

public class SubstanceLoginDialogFragment extends BaseLoginDialogFragment {

    public static SubstanceLoginDialogFragment newInstance() {
        return new SubstanceLoginDialogFragment();
    }


    @Override
    int getLayoutResId() {
        return R.layout.dialog_substance_fragment_login;
    }

    @Override
    void initSignInButton(View view) {
        Button loginButton = view.findViewById(R.id.login_button);
        Button signUpButton = view.findViewById(R.id.sign_up_button);
        Button forgotPasswordButton = view.findViewById(R.id.forgot_password_button);

        // Only login and sign-up are made visible here, so the forgot-password button keeps the
        // visibility its layout gives it.
        loginButton.setVisibility(View.VISIBLE);
        signUpButton.setVisibility(View.VISIBLE);
        setButtonsBackground(loginButton, signUpButton, forgotPasswordButton);

        // Each click only delegates to the inherited handler, so the request flow itself is
        // handled by the base fragment.
        signUpButton.setOnClickListener((View v) -> onSignUpButtonClicked());
        loginButton.setOnClickListener((View v) -> onLoginButtonClicked());
        forgotPasswordButton.setOnClickListener((View v) -> onForgotPasswordClicked());
    }

    private void setButtonsBackground(Button... buttons) {
        for (Button button : buttons) {
            // The factory is called once per button, so each button gets the result of its own
            // call built from the brand gradient of mBaseContract.
            button.setBackground(ButtonStyleFactoryKt.substanceButtonBg(getResources(), mBaseContract.getBrandGradient()));
        }
    }

    /**
     * All three progress-button getters return null, because this variant wires plain Button views
     * in initSignInButton.
     */
    @Override
    CircularProgressButton getSignInButton() {
        return null;
    }

    @Override
    CircularProgressButton getResetButton() {
        return null;
    }

    @Override
    CircularProgressButton getSignUpButton() {
        return null;
    }
}
