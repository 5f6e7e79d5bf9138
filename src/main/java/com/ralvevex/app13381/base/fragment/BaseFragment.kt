/*
 * Fragment base that calls the subclass presenter's onDestroy once its view is destroyed.
 */
package com.ralvevex.app13381.base.fragment

import androidx.fragment.app.Fragment

abstract class BaseFragment : Fragment() {

    protected abstract fun getPresenter(): BasePresenter

    override fun onDestroyView() {
        super.onDestroyView()
        getPresenter().onDestroy()
    }
}
