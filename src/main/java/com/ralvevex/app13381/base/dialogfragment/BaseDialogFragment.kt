/*
 * Dialog base that calls the subclass presenter's onDestroy once the view is destroyed, ending the
 * presenter's coroutines, subscriptions and closeables.
 */
package com.ralvevex.app13381.base.dialogfragment

import androidx.fragment.app.DialogFragment

import com.ralvevex.app13381.base.fragment.BasePresenter

abstract class BaseDialogFragment : DialogFragment() {

    protected abstract fun getPresenter(): BasePresenter

    override fun onDestroyView() {
        super.onDestroyView()
        getPresenter().onDestroy()
    }
}
