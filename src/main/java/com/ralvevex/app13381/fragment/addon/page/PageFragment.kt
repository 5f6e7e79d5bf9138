/*
 * Shows one tab's sections in a RecyclerView and loads more as the user scrolls. The arguments
 * give the tab id and the sharing flag, and the hosting activity supplies the MenuController.
 * onViewCreated builds the presenter and the list, then asks for the first page. Each success
 * replaces sectionsPaginationResponse, which is the state that the load-more check and the next
 * request's cursor read. The isLoading flag stops overlapping requests.
 */
package com.ralvevex.app13381.fragment.addon.page

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.fragment.BasePaginationListFragment
import com.ralvevex.app13381.model.PaginationResponse
import com.ralvevex.app13381.model.addon.TabSectionsItem
import com.ralvevex.app13381.recycler.adapter.page.SectionRecyclerAdapter
import com.ralvevex.app13381.recycler.decoration.SpaceAfterItemsDecoration
import com.ralvevex.app13381.util.extension.android.view
import com.ralvevex.app13381.util.toast.showErrorToast

class PageFragment : BasePaginationListFragment(), PageContract.View {

    private val sectionsRv by view<RecyclerView>(R.id.sections_recycler_view)

    private lateinit var presenter: PagePresenter
    private lateinit var menuController: MenuController
    private lateinit var sectionRecyclerAdapter: SectionRecyclerAdapter
    private lateinit var sectionsRecyclerLayoutManager: LinearLayoutManager
    /**
     * Holds only the latest page. isNeedToLoadMore and loadMoreItems read it, so they must not run
     * before the first getSectionsSuccess, or the lateinit access throws.
     */
    private lateinit var sectionsPaginationResponse: PaginationResponse<TabSectionsItem>

    private var tabId = 0

    private var isLoading = false

    override fun getLayoutResId(): Int {
        return R.layout.fragment_page
    }

    companion object {
        private const val TAB_ITEM_ID_ARG = "TAB_ITEM_ID_ARG"
        private const val IS_SHOW_SHARING_ARG = "IS_SHOW_SHARING_ARG"

        fun newInstance(tabId: Int, isShowSharing: Boolean): PageFragment {
            return PageFragment().apply {
                arguments = Bundle().apply {
                    putInt(TAB_ITEM_ID_ARG, tabId)
                    putBoolean(IS_SHOW_SHARING_ARG, isShowSharing)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The hosting activity must implement MenuController, or this cast throws
        // ClassCastException.
        menuController = activity as MenuController
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter must exist before requestSectionList uses it, so the order of these three
        // calls matters.
        presenter = PagePresenter(this, menuController)
        initRecycler()
        requestSectionList()
    }

    private fun requestSectionList() {

        // Throws if the fragment was not created through newInstance, because arguments would be
        // null.
        tabId = arguments!!.getInt(TAB_ITEM_ID_ARG)

        // A null cursor with pagination false asks for the first page of the tab.
        presenter.getSections(tabId, null, false)
    }

    private fun initRecycler() {

        // Sharing defaults to off when there are no arguments.
        val isShowSharing = arguments?.getBoolean(IS_SHOW_SHARING_ARG) ?: false

        sectionsRecyclerLayoutManager = LinearLayoutManager(context)
        sectionRecyclerAdapter = SectionRecyclerAdapter(menuController, isShowSharing)

        sectionsRv.run {
            adapter = sectionRecyclerAdapter
            layoutManager = sectionsRecyclerLayoutManager
            addOnScrollListener(getRecyclerListener(sectionsRecyclerLayoutManager, this@PageFragment))

            val sectionPadding = resources.getDimension(R.dimen.bottom_page_recycler_item_section_padding).toInt()
            addItemDecoration(SpaceAfterItemsDecoration(sectionPadding))

            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        }
    }

    override fun getSectionsSuccess(sections: PaginationResponse<TabSectionsItem>, pagination: Boolean) {

        isLoading = false

        sectionsPaginationResponse = sections

        // The pagination flag tells the adapter whether these items follow the ones already shown
        // or start the list.
        sectionRecyclerAdapter.updateItems(sections.data, pagination)
    }

    override fun getSectionsFail(errorId: Int?, errorMsg: String?) {
        isLoading = false
        // The error toast needs a context, so the fragment must still be attached here.
        showErrorToast(context!!, errorId, errorMsg)
    }

    override fun getPresenter(): PagePresenter {
        return presenter
    }

    override fun isNeedToLoadMore(): Boolean {
        val lastVisiblePosition = sectionsRecyclerLayoutManager.findLastCompletelyVisibleItemPosition()
        val nextPosition = lastVisiblePosition + 1

        val itemCount = sectionRecyclerAdapter.itemCount

        // The fragment loads more only when the last item is fully on screen. For example, last
        // completely visible position 9 gives nextPosition 10, which equals an itemCount of 10, so
        // it loads if no request is running and the response is not marked last.
        return !isLoading && !sectionsPaginationResponse.isLast && nextPosition == itemCount
    }

    override fun loadMoreItems() {

        // Set before the request so scroll events during it do not start a second one; cleared in
        // getSectionsSuccess and getSectionsFail.
        isLoading = true

        // The id of the last section in the latest page is the cursor for the next request. last()
        // throws if that page came back empty.
        presenter.getSections(tabId, sectionsPaginationResponse.data.last().id, true)
    }

}
