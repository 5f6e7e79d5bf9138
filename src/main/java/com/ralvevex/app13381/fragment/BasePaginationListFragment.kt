/*
 * Base for list screens that load more items as the user scrolls. A subclass supplies the layout,
 * which must contain a view with id pb_loading, and decides through isNeedToLoadMore whether
 * another page is wanted. When the scroll callback fires and more is needed, the spinner is shown
 * and loadMoreItems runs. Once loading finishes, hideLoading keeps the spinner up for one more
 * second before hiding it.
 */
package com.ralvevex.app13381.fragment

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.recyclerview.widget.LinearLayoutManager
import com.ralvevex.app13381.R
import com.ralvevex.app13381.base.fragment.BaseFragment
import com.ralvevex.app13381.recycler.RecyclerBottomScrolledListener
import com.ralvevex.app13381.recycler.RecyclerTopScrolledListener
import com.ralvevex.app13381.util.extension.android.gone
import com.ralvevex.app13381.util.extension.android.isVisible
import com.ralvevex.app13381.util.extension.android.visible

abstract class BasePaginationListFragment : BaseFragment(), BasePaginationListView, RecyclerBottomScrolledListener.BottomScrolledListener,
    RecyclerTopScrolledListener.TopScrolledListener {
    /**
     * Set in onViewCreated; calling showLoading or hideLoading before that throws, because the
     * property is lateinit.
     */
    private lateinit var pbLoading: ProgressBar

    companion object {
        const val PROGRESS_LOADING_DISMISS_DELAY = 1000L
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutResId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        pbLoading = view.findViewById(R.id.pb_loading)
    }

    protected abstract fun getLayoutResId(): Int

    protected fun getRecyclerListener(
        layoutManager: LinearLayoutManager,
        listener: RecyclerBottomScrolledListener.BottomScrolledListener
    ): RecyclerBottomScrolledListener {
        return RecyclerBottomScrolledListener(layoutManager, listener)
    }

    protected abstract fun isNeedToLoadMore(): Boolean

    protected abstract fun loadMoreItems()

    override fun onScrolled() {
        if(isNeedToLoadMore()) {
            showLoading()
            loadMoreItems()
        }
    }

    protected fun showLoading() {
        pbLoading.visible()
    }

    override fun hideLoading() {
        if(pbLoading.isVisible()) {
            // Handler() binds to the calling thread's looper, so this must run on a thread that
            // has one, such as the main thread. A spinner that is already hidden gets no delayed
            // post.
            Handler().postDelayed({ pbLoading.gone() }, PROGRESS_LOADING_DISMISS_DELAY)
        }
    }
}
