/*
 * Shows an album's files in a paged, swipe-to-refresh RecyclerView, or every gallery file when no
 * album argument is given. onViewCreated reads the album, creates the presenter, sets up the
 * toolbar, recycler and refresh layout, then requests the first page. Later pages are requested
 * from the over-scroll listener, using the id of the last loaded item as the cursor. Presenter
 * results arrive through onAlbumFilesPaginationInfoRequestSuccess or onRequestError, which reset
 * the refreshing and isLoading flags that the scroll listener reads. Subclasses supply the layout,
 * toolbar setup, layout manager and optional item sizes and styling.
 */
package com.ralvevex.app13381.fragment.gallery.items

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app13381.R
import com.ralvevex.app13381.base.fragment.BasePresenter
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.base.fragment.BaseFragment
import com.ralvevex.app13381.model.PaginationResponse
import com.ralvevex.app13381.model.gallery.Album
import com.ralvevex.app13381.model.gallery.albumfile.AlbumFile
import com.ralvevex.app13381.recycler.RecyclerOverScrollListener
import com.ralvevex.app13381.recycler.adapter.gallery.GalleryPhotoAdapter
import com.ralvevex.app13381.util.extension.takeIfNotNullNorEmpty
import com.ralvevex.app13381.util.extension.android.view
import com.ralvevex.app13381.util.toast.showErrorToast
import com.ralvevex.app13381.view.PlaceholderView
import com.ralvevex.app13381.view.RecyclerViewWithEmptyPlaceholder

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter

import timber.log.Timber

abstract class BaseGalleryFilesFragment : BaseFragment(), GalleryFilesContract.View {

    protected lateinit var presenter: GalleryFilesContract.Presenter
    override fun getPresenter(): BasePresenter = presenter
    protected val statusBar by view<View>(R.id.status_bar)
    protected val toolbar by view<Toolbar>(R.id.toolbar)
    /**
     * The activity cast happens on first access, so it must come after attach, and it throws if
     * the host activity is not a MenuController.
     */
    protected val menuController by lazy { activity as MenuController }

    internal var album: Album? = null
    internal var paginationResponse: PaginationResponse<AlbumFile>? = null
    internal var isLoading: Boolean = false

    internal val refreshLayout by view<SwipeRefreshLayout>(R.id.swipe_refresh)
    internal val recycler by view<RecyclerViewWithEmptyPlaceholder>(R.id.recycler)
    private val placeholder by view<PlaceholderView>(R.id.empty_placeholder)

    /**
     * Holds every page loaded so far, in order; albumFiles exposes it read-only and is what the
     * item click hands to navigation.
     */
    private val albumFilesList = ArrayList<AlbumFile>()
    protected val albumFiles: List<AlbumFile>
        get() = albumFilesList
    private val adapter: GalleryPhotoAdapter by lazy {
        GalleryPhotoAdapter(menuController) { viewPosition ->
            val imageView = recycler.layoutManager?.findViewByPosition(viewPosition)?.findViewById<ImageView>(R.id.imageView)
            menuController.navigationController.goGalleryItem(imageView!!, albumFiles, viewPosition)
        }.apply { setHasStableIds(true) }
    }
    private var itemSizes: List<ViewGroup.LayoutParams>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The enter transition resumes only in the success callback, after the first items are
        // set.
        postponeEnterTransition()

        return inflater.inflate(getLayoutIdRes(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")

        // A null album selects all-files mode, which also enables the drawer and picks the toolbar
        // title in onResume.
        album = arguments?.getParcelable(ALBUM_EXTRA)

        presenter = GalleryFilesPresenter(this, menuController)

        initToolbar()
        initRecycler()
        initRefreshLayout()
        album?.also {
            presenter.requestAlbumItems(it.id, null, null, false)
        } ?: run {
            presenter.requestAlbumAllItems(null, null, false)
        }
    }

    override fun isDrawerEnabled(): Boolean {
        return album == null
    }

    open fun getItemSizes(): List<ViewGroup.LayoutParams>? {
        return null
    }

    protected fun initRecycler() {
        placeholder.setColor(menuController.brandColor)
        recycler.setEmptyView(placeholder)

        recycler.layoutManager = recycler.createLayoutManager()
        recycler.addOnScrollListener(RecyclerOverScrollListener(recycler.layoutManager!!) {
            // isLoading blocks a second page request while one is in flight, and isLast == false
            // rejects both a missing response (none yet, or cleared by an error) and a final page.
            if (!isLoading) {
                if (paginationResponse?.isLast == false) {
                    isLoading = true
                    refreshLayout.isRefreshing = true
                    album?.also {
                        // The cursor comes from the latest page only, so a non-last page must
                        // contain at least one item.
                        presenter.requestAlbumItems(it.id, paginationResponse!!.data.last().id, null, true)
                    } ?: let {
                        recycler.let {
                            presenter.requestAlbumAllItems(paginationResponse!!.data.last().id, null, true)
                        }
                    }
                }
            }
        })

        // wrap for changing default animation
        // (see itemView.setAlpha(), itemView.animate()....)
        val alphaAdapter = AlphaInAnimationAdapter(adapter)
        // With false, items animate every time they are bound, not only the first time.
        alphaAdapter.setFirstOnly(false)

        recycler.adapter = alphaAdapter
        recycler.setHasFixedSize(true)

        styleRecyclerView(recycler)
    }

    protected open fun styleRecyclerView(recycler: RecyclerViewWithEmptyPlaceholder) {}

    private fun initRefreshLayout() = refreshLayout.apply {
        setColorSchemeColors(menuController.brandColor)
        // The fragment itself handles pulls through onRefresh.
        setOnRefreshListener(this@BaseGalleryFilesFragment)
    }

    abstract fun initToolbar()

    protected abstract fun RecyclerViewWithEmptyPlaceholder.createLayoutManager(): RecyclerView.LayoutManager

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        album?.also {
            toolbar.title = it.name
        } ?: run {
            // A null or empty server title falls back to the string resource.
            toolbar.title = presenter.serverTitle().takeIfNotNullNorEmpty() ?: getString(R.string.PHOTO_GALLERY)
        }
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        // Clears the spinner so it is not left showing if a request is still pending.
        refreshLayout.isRefreshing = false
        refreshLayout.destroyDrawingCache()
        refreshLayout.clearAnimation()
    }

    override fun onRefresh() {
        Timber.d("onRefresh")
        refreshLayout.isRefreshing = true

        // Reloads from the first page with isPagination false, so the success callback replaces
        // the list instead of appending.
        album?.also {
            presenter.requestAlbumItems(it.id, null, null, false)
        } ?: run {
            presenter.requestAlbumAllItems(null, null, false)
        }
    }

    final override fun onAlbumFilesPaginationInfoRequestSuccess(
        response: PaginationResponse<AlbumFile>,
        isPagination: Boolean
    ) {
        Timber.d("onAlbumFilesPaginationInfoRequestSuccess")
        refreshLayout.isRefreshing = false
        isLoading = false
        this.paginationResponse = response

        // Example: with 20 items shown, a paged response of 20 gives 40, while a refresh response
        // of 20 leaves exactly 20.
        if (isPagination.not()) albumFilesList.clear()
        albumFilesList.addAll(response.data)

        // Sizes are recomputed after the list is updated, so an override can base them on
        // albumFiles.
        itemSizes = getItemSizes()
        adapter.setItems(albumFilesList, itemSizes)
        placeholder.showText()
        startPostponedEnterTransition()
    }

    override fun onRequestError(errorId: Int?, errorMsg: String?) {
        Timber.e("onRequestError")
        refreshLayout.isRefreshing = false
        isLoading = false
        placeholder.showText()
        showErrorToast(context!!, errorId, errorMsg)
        // Dropping the response stops further paging until a refresh or first-page load succeeds.
        paginationResponse = null
    }

    protected abstract fun getLayoutIdRes(): Int

    /**
     * Produces the arguments read in onViewCreated; passing null gives all-files mode.
     */
    protected fun getArgumentsBundle(album: Album?): Bundle {
        return Bundle().apply {
            putParcelable(ALBUM_EXTRA, album)
        }
    }

    companion object {
        @JvmStatic
        val TAG: String = BaseGalleryFilesFragment::class.java.simpleName
        private const val ALBUM_EXTRA = "ALBUM_EXTRA"
    }
}
