/*
 * Starts the private login flow by delegating to LoginTwoActivity.show with whatever Context the
 * caller supplies, keeping no state of its own.
 */
package com.ralvevex.app13381.model.template.privatelogin

import android.content.Context

import com.ralvevex.app13381.activity.privateapp.LoginTwoActivity
import com.ralvevex.app13381.model.template.abstracttemplate.AbstractPrivateLoginTemplate

class LoginTwoTemplate : AbstractPrivateLoginTemplate() {

    override fun startPrivateLoginActivity(context: Context) {
        LoginTwoActivity.show(context)
    }
}
