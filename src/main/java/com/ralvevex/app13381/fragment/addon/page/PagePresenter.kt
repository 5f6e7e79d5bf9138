package com.ralvevex.app13381.fragment.addon.page

import com.ralvevex.app13381.activity.menu.MenuController

class PagePresenter(
        private val view: PageContract.View,
        private val menuController: MenuController
) : PageContract.Presenter() {

    override fun getSections(tabId: Int, lastSectionId: Int?, isPagination: Boolean) {
        // Runs the request in the presenter's coroutineContext. Each callback gives the result to
        // the view first and then hides the loading indicator, so the indicator is cleared on both
        // success and failure.
        menuController.addonRepository.getTabSections(tabId, lastSectionId, coroutineContext, { sections ->
            view.getSectionsSuccess(sections, isPagination)
            view.hideLoading()
        }, { errorId, errorMsg ->
            view.getSectionsFail(errorId, errorMsg)
            view.hideLoading()
        })
    }

}
