/*
 * Defines the loyalty screen contract: the view receives the loyalty list, and the presenter is
 * asked to load it.
 */
package com.ralvevex.app13381.fragment.history.myloyalty

import com.ralvevex.app13381.base.fragment.BasePresenter
import com.ralvevex.app13381.model.account.MyLoyaltyModel

interface MyLoyaltyContract {
    interface View {
        fun onLoyaltyReceived(loyalties: List<MyLoyaltyModel>)
    }

    abstract class Presenter : BasePresenter() {
        abstract fun requestMyLoyaltyList()
    }
}
