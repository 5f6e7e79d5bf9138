/*
 * Holds the shared logic for a paged, pull-to-refresh list of gallery albums, while subclasses
 * supply the layout and toolbar styling. onViewCreated builds the presenter, sets up the list and
 * refresh views, and asks for the first page. The presenter reports back through the success and
 * error callbacks. Scrolling to the bottom asks for the next page, and the isLoading and isLast
 * flags stop duplicate requests and requests past the final page.
 */
package com.ralvevex.app13381.fragment.gallery.albums

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.base.fragment.BaseFragment
import com.ralvevex.app13381.base.fragment.BasePresenter
import com.ralvevex.app13381.model.PaginationResponse
import com.ralvevex.app13381.model.gallery.Album
import com.ralvevex.app13381.recycler.RecyclerBottomScrolledListener
import com.ralvevex.app13381.recycler.adapter.gallery.GalleryAlbumAdapter
import com.ralvevex.app13381.util.extension.takeIfNotNullNorEmpty
import com.ralvevex.app13381.util.extension.android.castActivity
import com.ralvevex.app13381.util.extension.android.view
import com.ralvevex.app13381.util.toast.showErrorToast
import com.ralvevex.app13381.view.PlaceholderView
import com.ralvevex.app13381.view.RecyclerViewWithEmptyPlaceholder

import timber.log.Timber

abstract class BaseGalleryAlbumsFragment : BaseFragment(), GalleryAlbumsContract.View {

    /**
     * Built again in each onViewCreated with this view and the menu controller, so it always
     * belongs to the current view.
     */
    private lateinit var presenter: GalleryAlbumsContract.Presenter
    /**
     * Taken from the host activity in onAttach, which must implement MenuController; it supplies
     * the brand color and is passed to the presenter and adapter.
     */
    protected lateinit var menuController: MenuController
    val toolbar: Toolbar by view(R.id.toolbar)
    val refreshLayout: SwipeRefreshLayout by view(R.id.swipe_refresh)
    val recycler: RecyclerViewWithEmptyPlaceholder by view(R.id.recycler_view)
    val placeholder: PlaceholderView by view(R.id.empty_placeholder)
    private lateinit var adapter: GalleryAlbumAdapter

    /**
     * True from the moment a request is sent until either callback arrives; it blocks further page
     * requests from scrolling.
     */
    private var isLoading: Boolean = false
    /**
     * Copied from the latest successful response; once true, scrolling no longer asks for more
     * pages until a refresh brings a new value.
     */
    private var isLast: Boolean = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.d("onAttach")
        menuController = context.castActivity()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
            = inflater.inflate(layoutId, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")

        presenter = GalleryAlbumsPresenter(this, menuController)

        initToolbar()
        initRecycler()
        initRefreshLayout()

        // First load runs as a non-pagination request, so the adapter list is replaced rather than
        // appended to.
        getAlbumPaginationInfo()
    }

    abstract val layoutId: Int

    internal abstract fun initToolbar()

    private fun initRecycler(): RecyclerViewWithEmptyPlaceholder {
        placeholder.setColor(menuController.brandColor)
        recycler.setHasFixedSize(true)
        recycler.setEmptyView(placeholder)
        recycler.layoutManager = LinearLayoutManager(activity)
        adapter = GalleryAlbumAdapter(menuController)
        recycler.adapter = adapter

        val layoutManager = recycler.layoutManager as LinearLayoutManager
        // The listener calls onScrolled on this fragment when the list reaches its bottom.
        recycler.addOnScrollListener(RecyclerBottomScrolledListener(layoutManager, this))
        return recycler
    }

    private fun initRefreshLayout(): SwipeRefreshLayout {
        refreshLayout.setColorSchemeColors(menuController.brandColor)
        refreshLayout.setOnRefreshListener(this)
        return refreshLayout
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        // If the presenter's server title is null or empty, the localized photo gallery title is
        // used instead.
        toolbar.title = presenter.serverTitle().takeIfNotNullNorEmpty() ?: getString(R.string.PHOTO_GALLERY)
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        // Stops the spinner when the fragment leaves the screen, so it is not left running if a
        // request is still pending.
        refreshLayout.isRefreshing = false
        refreshLayout.destroyDrawingCache()
        refreshLayout.clearAnimation()
    }

    override fun onRefresh() {
        getAlbumPaginationInfo()
    }

    override fun onAlbumsPaginationInfoRequestSuccess(response: PaginationResponse<Album>,
                                                      isPagination: Boolean) {

        Timber.d("onAlbumsPaginationInfoRequestSuccess")

        refreshLayout.isRefreshing = false
        isLoading = false

        // Taken on success only; an error leaves the previous value in place.
        isLast = response.isLast

        val albums = response.data
        // A null or empty page shows the placeholder text; an empty refresh also clears the adapter.
        if (albums != null && albums.isNotEmpty()) {
            adapter.updateList(albums, isPagination)
        } else {
            // For a later page that comes back empty, the albums already shown are kept and only
            // the placeholder text is updated.
            if (!isPagination && albums != null) {
                adapter.updateList(albums, isPagination)
            }
            placeholder.showText()
        }
    }

    override fun onAlbumsPaginationInfoRequestError(errorId: Int?, errorMsg: String?) {
        Timber.d("onAlbumsPaginationInfoRequestError")

        refreshLayout.isRefreshing = false
        isLoading = false

        // On error, the placeholder text appears only when nothing is shown, so loaded albums stay
        // visible.
        if (adapter.isEmpty()) {
            placeholder.showText()
        }
        showErrorToast(context!!, errorId, errorMsg)
    }

    override fun onScrolled() {
        // Example: with isLast false and isLoading false, a bottom scroll requests the next page;
        // while that request is running, isLoading is true and further scrolls do nothing.
        if (!isLast && !isLoading) {
            getAlbumPaginationInfo(true)
        }
    }

    /**
     * When isPagination is false (first load or refresh), the result replaces the list; when true,
     * the result is added as the next page.
     */
    private fun getAlbumPaginationInfo(isPagination: Boolean = false) {
        Timber.d("getFeedPaginationInfo")
        // A null count leaves the page size to the presenter.
        presenter.requestAlbumPaginationInfo(null, isPagination)
        refreshLayout.isRefreshing = true
        isLoading = true
    }

    override fun isDrawerEnabled(): Boolean = true

    override fun getPresenter(): BasePresenter = presenter

    companion object {
        val TAG: String = BaseGalleryAlbumsFragment::class.java.simpleName
    }
}
