/*
 * Adds a login button to the base feed view. Its taps go to the sign-in screen through
 * menuController. After the base binding, each bindModel passes the button to initLoginButton,
 * which does nothing unless a subclass overrides it.
 */
package com.ralvevex.app13381.view.feed

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import com.ralvevex.app13381.R
import com.ralvevex.app13381.model.feed.FeedModel

abstract class BaseFeedUnavailableView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BaseFeedView(context, attrs, defStyleAttr) {

    private lateinit var loginButton: TextView

    override fun init() {
        super.init()
        loginButton = findViewById(R.id.login_button)
        loginButton.setOnClickListener { menuController.navigationController.goLoginSignIn() }
    }

    override fun bindModel(model: FeedModel) {
        super.bindModel(model)
        initLoginButton(loginButton)
    }

    protected open fun  initLoginButton(loginButton: TextView) {}
}
