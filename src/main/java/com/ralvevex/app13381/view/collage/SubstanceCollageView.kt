/*
 * Shows server attachments as a horizontally scrolling, snapping strip with a pager indicator. The
 * constructor inflates the layout, builds the adapter with a width taken from the screen size, and
 * wires the layout manager, snap helper, scroll listener and indicator onto the recycler. When a
 * scroll settles, the first fully visible position goes to both the adapter and the indicator.
 * setAttachments resets both before loading a new list, and the menu controller is passed straight
 * through to the adapter.
 */
package com.ralvevex.app13381.view.collage

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.model.serverattachment.ServerAttachment
import com.ralvevex.app13381.recycler.adapter.shop.GalleryScrollAdapter
import com.ralvevex.app13381.util.GravityStartSnapHelper
import com.ralvevex.app13381.util.extension.android.view
import com.ralvevex.app13381.view.IndefinitePagerIndicator

class SubstanceCollageView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), BaseCollageView {

    private val recyclerView by view<RecyclerView>(R.id.files_recycler)
    private val pagerIndicator by view<IndefinitePagerIndicator>(R.id.pager_indicator)

    private val recyclerAdapter: GalleryScrollAdapter

    init {
        // Inflated before the recycler and indicator are used, because both are looked up by id
        // inside this layout.
        View.inflate(context, R.layout.substance_collage_layout, this)
        // The adapter receives 65% of the screen width in pixels, using integer math: a 1080 px
        // wide screen gives 1080 * 65 / 100 = 702.
        recyclerAdapter = with(context.resources.displayMetrics.widthPixels) {
            GalleryScrollAdapter(this * 65 / 100)
        }
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, RecyclerView.HORIZONTAL, false)
        recyclerView.adapter = recyclerAdapter
        GravityStartSnapHelper().attachToRecyclerView(recyclerView)
        // The cast holds because a LinearLayoutManager was assigned just above.
        recyclerView.addOnScrollListener(onScrollListener(recyclerView.layoutManager as LinearLayoutManager))
        pagerIndicator.attachToRecyclerView(recyclerView)
    }

    private fun onScrollListener(layoutManager: LinearLayoutManager): RecyclerView.OnScrollListener =
            object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // The listener reacts only once scrolling has settled, so the adapter and
                    // indicator are not updated during the drag or fling. Both receive the same
                    // first fully visible position.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        updateSelectedApp(layoutManager.findFirstCompletelyVisibleItemPosition())
                        pagerIndicator.onScrolledRecyclerStateChanged(layoutManager.findFirstCompletelyVisibleItemPosition())
                    }
                }
            }

    private fun updateSelectedApp(position: Int) {
        recyclerAdapter.updateItemByPosition(position)
    }

    override fun setMenuController(menuController: MenuController) {
        recyclerAdapter.setMenuController(menuController)
    }

    override fun setAttachments(attachments: List<ServerAttachment>) {
        // Indicator and adapter are reset before the new list is handed to the adapter, so the
        // reset applies to the old list's state and not the new one's.
        pagerIndicator.resetState()
        recyclerAdapter.resetState()
        recyclerAdapter.setAttachments(attachments)
    }
}
