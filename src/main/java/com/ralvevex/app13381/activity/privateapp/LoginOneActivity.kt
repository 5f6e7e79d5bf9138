/*
 * Login screen variant with a white-filled button and black text, started through its companion
 * show(). Its validator checks the email and password fields, with an error label beside each and
 * two colors taken from resources. After the base setup, onCreate fills in the app name.
 */
package com.ralvevex.app13381.activity.privateapp

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ralvevex.app13381.R
import com.ralvevex.app13381.util.extension.android.view
import com.ralvevex.app13381.util.validation.BaseValidator
import com.ralvevex.app13381.util.validation.EmailValidator
import com.ralvevex.app13381.util.validation.PasswordValidator
import com.ralvevex.app13381.util.validation.ValidationHelper

class LoginOneActivity : BasePrivateLoginActivity() {

    private val appNameView: TextView by view(R.id.app_name_view)
    private val emailErrorView: TextView by view(R.id.email_error_label)
    private val passwordErrorView: TextView by view(R.id.password_error_label)

    override fun getLayoutRes(): Int = R.layout.activity_login_one

    /**
     * The base class calls this on every button click, so a new ValidationHelper and new colors
     * are built each time.
     */
    override fun getValidationHelper(): BaseValidator {
        val mainColor = ContextCompat.getColor(this,
                R.color.login_one_default_color)
        val errorColor = ContextCompat.getColor(this,
                R.color.login_one_error_color)
        return ValidationHelper()
                .add(EmailValidator(emailEt,
                        null,
                        emailErrorView,
                        mainColor,
                        errorColor))
                .add(PasswordValidator(passwordEt,
                        null,
                        passwordErrorView,
                        mainColor,
                        errorColor))
    }

    override fun getLoginButtonFilledColor(): Int = Color.WHITE

    override fun getLoginButtonTextColor(): Int = Color.BLACK

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate, which has already set the layout this view is found in.
        appNameView.text = getString(R.string.app_name)
    }

    companion object {

        /**
         * Builds an explicit intent with no extras, since the screen needs no input.
         */
        fun show(context: Context) {
            val intent = Intent(context, LoginOneActivity::class.java)
            context.startActivity(intent)
        }

    }

}
