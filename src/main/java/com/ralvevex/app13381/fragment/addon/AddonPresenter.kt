/*
 * Forwards the addon page screen's load and share requests to the addon repository and hands each
 * result back to the view. The repository, the title storage and the fixed page id all come from
 * the menu controller and constructor.
 */
package com.ralvevex.app13381.fragment.addon

import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.component.network.repository.AddonRepository
import com.ralvevex.app13381.model.addon.AppPageModel
import com.ralvevex.app13381.model.addon.PageEmailModel

import timber.log.Timber

class AddonPresenter(private val view: AddonContract.View,
                     private val menuController: MenuController,
                     private val pageId: Int): AddonContract.Presenter() {

    private val addonRepository: AddonRepository = menuController.addonRepository

    /**
     * Set only by a successful page request; as a lateinit property, reading it earlier throws.
     */
    private lateinit var appPage: AppPageModel

    override fun requestAppPages() {
        Timber.d("requestAppPages")
        // Caches the model before notifying the view on success, and passes failures straight to
        // the view's error callback.
        addonRepository.getAppPages(pageId, coroutineContext, {model ->
            appPage = model
            view.onAddonRequestSuccess(model)
        }, view::onAddonRequestError)
    }

    /**
     * This pageId parameter shadows the constructor's one, so the title is looked up for whatever
     * id the caller passes.
     */
    override fun getTitle(pageId: Int) = menuController.menuConfigStorage.findNavigationItemTitleById(pageId)

    override fun sendSharingEmail(pageEmailModel: PageEmailModel) {
        addonRepository.sendSharePage(pageEmailModel, coroutineContext, {
            view.onSharePageSuccess()
        }, view::onSharePageFail)
    }
}
