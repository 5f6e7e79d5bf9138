/*
 * Declares one hook that a subclass implements to start private login from a Context.
 */
package com.ralvevex.app13381.model.template.abstracttemplate

import android.content.Context

abstract class AbstractPrivateLoginTemplate {
    abstract fun startPrivateLoginActivity(context: Context)
}
