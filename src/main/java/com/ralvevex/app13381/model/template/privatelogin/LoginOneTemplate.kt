/*
 * Starts the private login flow by delegating to LoginOneActivity.show with whatever Context the
 * caller supplies, keeping no state of its own.
 */
package com.ralvevex.app13381.model.template.privatelogin

import android.content.Context

import com.ralvevex.app13381.activity.privateapp.LoginOneActivity
import com.ralvevex.app13381.model.template.abstracttemplate.AbstractPrivateLoginTemplate

class LoginOneTemplate : AbstractPrivateLoginTemplate() {

    override fun startPrivateLoginActivity(context: Context) {
        LoginOneActivity.show(context)
    }
}
