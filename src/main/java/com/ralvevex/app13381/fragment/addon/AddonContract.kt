/*
 * Defines how the addon page screen's presenter and view talk. The presenter loads app pages,
 * looks up titles and sends share emails. The view hears each outcome through a matching success
 * or error callback, and it also serves as the swipe-refresh listener and drawer-option handler.
 */
package com.ralvevex.app13381.fragment.addon

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app13381.base.fragment.BasePresenter
import com.ralvevex.app13381.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13381.model.addon.AppPageModel
import com.ralvevex.app13381.model.addon.PageEmailModel

interface AddonContract {

    abstract class Presenter : BasePresenter() {
        abstract fun requestAppPages()
        abstract fun getTitle(pageId: Int): String
        abstract fun sendSharingEmail(pageEmailModel: PageEmailModel)
    }

    interface View: SwipeRefreshLayout.OnRefreshListener,
            OnDrawerOptionEnabled {
        fun onAddonRequestSuccess(model: AppPageModel)
        /**
         * Both the error id and the message are nullable, so handlers must cope with getting
         * either one alone or neither.
         */
        fun onAddonRequestError(errorId: Int?, errorMsg: String?)
        fun onSharePageSuccess()
        fun onSharePageFail(errorId: Int?, errorMsg: String?)
    }

}
