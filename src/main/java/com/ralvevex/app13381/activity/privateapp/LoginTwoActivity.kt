/*
 * Login screen variant that uses the brand color for the button with white text, and shows a
 * horizontal row of social links below the form. Validation uses the email and password validators
 * with only their fields given. After the base setup, onCreate resizes the window for the keyboard
 * and fills the link list from the stored app config.
 */
package com.ralvevex.app13381.activity.privateapp

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.WindowManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13381.R
import com.ralvevex.app13381.recycler.adapter.about.SocialLinkRecyclerAdapter
import com.ralvevex.app13381.util.extension.android.view
import com.ralvevex.app13381.util.validation.BaseValidator
import com.ralvevex.app13381.util.validation.EmailValidator
import com.ralvevex.app13381.util.validation.PasswordValidator
import com.ralvevex.app13381.util.validation.ValidationHelper

class LoginTwoActivity : BasePrivateLoginActivity() {

    private val socialLinksRv: RecyclerView by view(R.id.social_links_recycler)

    override fun getLayoutRes(): Int = R.layout.activity_login_two

    /**
     * Rebuilt on each click by the base class; unlike LoginOneActivity, no error labels or colors
     * are passed.
     */
    override fun getValidationHelper(): BaseValidator {
        return ValidationHelper()
                .add(EmailValidator(emailEt))
                .add(PasswordValidator(passwordEt))
    }

    override fun getLoginButtonFilledColor(): Int = brandColor

    override fun getLoginButtonTextColor(): Int = Color.WHITE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Resizing keeps the form and button reachable above the soft keyboard.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        socialLinksRv.setHasFixedSize(true)
        socialLinksRv.layoutManager = LinearLayoutManager(socialLinksRv.context,
                LinearLayoutManager.HORIZONTAL,
                /* reverseLayout= */ false)
        socialLinksRv.isNestedScrollingEnabled = false
        val adapter = SocialLinkRecyclerAdapter(this)
        // Links with an empty url are dropped, so only usable entries get an item.
        adapter.addAll(appConfigStorage.socialLinks
                .filter { it.url.isNotEmpty() })
        socialLinksRv.adapter = adapter
    }

    companion object {
        fun show(context: Context) {
            val intent = Intent(context, LoginTwoActivity::class.java)
            context.startActivity(intent)
        }
    }

}
