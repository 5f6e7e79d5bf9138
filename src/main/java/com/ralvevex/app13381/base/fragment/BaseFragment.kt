package com.ralvevex.app13381.base.fragment

import androidx.fragment.app.Fragment

abstract class BaseFragment : Fragment() {

    protected abstract val presenter: BasePresenter

    /**
     * Runs on every view teardown, so presenter work ends with the view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        presenter.onDestroy()
    }
}
