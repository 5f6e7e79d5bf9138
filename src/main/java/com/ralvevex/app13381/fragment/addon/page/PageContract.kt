/*
 * Defines the view and presenter roles for a tab's list of sections that loads page by page. The
 * presenter fetches sections, and the view gets either a page of results or an error id and
 * message.
 */
package com.ralvevex.app13381.fragment.addon.page

import com.ralvevex.app13381.base.fragment.BasePresenter
import com.ralvevex.app13381.fragment.BasePaginationListView
import com.ralvevex.app13381.model.PaginationResponse
import com.ralvevex.app13381.model.addon.TabSectionsItem

interface PageContract {

    interface View : BasePaginationListView {
        /**
         * pagination is true when this page follows items already shown, and false for the first
         * load.
         */
        fun getSectionsSuccess(sections: PaginationResponse<TabSectionsItem>, pagination: Boolean)
        fun getSectionsFail(errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {
        abstract fun getSections(tabId: Int, lastSectionId: Int?, isPagination: Boolean)
    }
}
