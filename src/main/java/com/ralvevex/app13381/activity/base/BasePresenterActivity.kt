/*
 * Ties a presenter's lifetime to the activity by calling its onDestroy after the activity's own.
 */
package com.ralvevex.app13381.activity.base

import com.ralvevex.app13381.base.fragment.BasePresenter

abstract class BasePresenterActivity : BaseActivity() {

    protected abstract fun getPresenter(): BasePresenter

    override fun onDestroy() {
        super.onDestroy()
        getPresenter().onDestroy()
    }
}
