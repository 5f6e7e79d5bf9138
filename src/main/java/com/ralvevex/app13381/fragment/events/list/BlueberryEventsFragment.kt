/*
 * Builds the Blueberry variant of the events list screen on top of BaseEventsFragment by filling
 * in the hooks it overrides. getLayoutRes picks the layout. onViewCreated styles the toolbar and
 * status bar after the base setup. initRecycler adds spacing after the base recycler setup.
 * getRecyclerAdapter builds a BlueberryEventAdapter from the listeners it is handed.
 */
package com.ralvevex.app13381.fragment.events.list

import android.os.Bundle
import android.view.View

import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.recycler.adapter.event.list.BaseEventAdapter
import com.ralvevex.app13381.recycler.adapter.event.list.BlueberryEventAdapter
import com.ralvevex.app13381.recycler.decoration.VerticalSpaceItemDecoration
import com.ralvevex.app13381.util.extension.android.view
import com.ralvevex.app13381.util.initEssentialStyleToolbarAndStatusBar

class BlueberryEventsFragment : BaseEventsFragment() {

    companion object {

        /**
         * Holds the fully qualified class name, so it differs from SubstanceEventsFragment.TAG.
         */
        val TAG: String = BlueberryEventsFragment::class.java.name

        fun newInstance() : BlueberryEventsFragment {
            return BlueberryEventsFragment()
        }
    }

    /**
     * Resolved from R.id.status_bar_main through the view delegate, and handed to the toolbar
     * styling call in onViewCreated.
     */
    private val statusBar: View by view(R.id.status_bar_main)

    override fun getLayoutRes(): Int
            = R.layout.fragment_events_blueberry

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after the super call, so whatever the base onViewCreated sets up exists before
        // toolbar and statusBar are styled.
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }

    override fun initRecycler() {
        super.initRecycler()
        // Calling super first keeps the base recycler setup, and the spacing decoration is added
        // on top of it.
        recyclerView.addItemDecoration(VerticalSpaceItemDecoration(context))
    }

    override fun getRecyclerAdapter(menuController: MenuController,
                       onEventItemClickListener: BaseEventAdapter.OnEventItemClickListener,
                       onEventShareItemClickListener: BaseEventAdapter.OnEventShareItemClickListener,
                       onEventAttendItemClickListener: BaseEventAdapter.OnEventAttendItemClickListener,
                       onEventLocationClickListener: BaseEventAdapter.OnEventLocationClickListener): BlueberryEventAdapter {
        // The four listeners go to the adapter unchanged and in the same order.
        return BlueberryEventAdapter(menuController,
                onEventItemClickListener,
                onEventShareItemClickListener,
                onEventAttendItemClickListener,
                onEventLocationClickListener)
    }
}
