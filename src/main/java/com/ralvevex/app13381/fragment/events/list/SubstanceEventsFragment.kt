/*
 * Builds the Substance variant of the events list screen on BaseEventsFragment, supplying its
 * layout, custom toolbar, row dividers and adapter. onViewCreated wires the SubstanceToolbarLayout
 * together with the standard toolbar after the base setup. setToolbarTitle sends titles to the
 * custom toolbar. initRecycler adds dividers after the base recycler setup. getRecyclerAdapter
 * builds a SubstanceEventAdapter from the listeners it receives.
 */
package com.ralvevex.app13381.fragment.events.list

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.DividerItemDecoration

import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.recycler.adapter.event.list.BaseEventAdapter
import com.ralvevex.app13381.recycler.adapter.event.list.SubstanceEventAdapter
import com.ralvevex.app13381.util.extension.android.view
import com.ralvevex.app13381.util.initSubstanceToolbar
import com.ralvevex.app13381.view.substance.SubstanceToolbarLayout

class SubstanceEventsFragment : BaseEventsFragment() {

    companion object {

        /**
         * Holds the fully qualified class name, so it differs from BlueberryEventsFragment.TAG.
         */
        val TAG: String = SubstanceEventsFragment::class.java.name

        fun newInstance() : SubstanceEventsFragment {
            return SubstanceEventsFragment()
        }
    }

    /**
     * Resolved from R.id.substance_toolbar through the view delegate; unlike the Blueberry status
     * bar, it is public.
     */
    val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)

    override fun getLayoutRes(): Int
            = R.layout.fragment_events_substance

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after the super call, so whatever the base onViewCreated sets up exists before the
        // two toolbars are wired together.
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
    }

    override fun setToolbarTitle(title: String) {
        // Titles go to the custom toolbar rather than toolbar.title, unlike in
        // BlueberryEventsFragment.
        substanceToolbar.setTitle(title)
    }

    override fun initRecycler() {
        super.initRecycler()
        // Calling super first keeps the base recycler setup, and a vertical divider between rows
        // is added on top of it.
        recyclerView.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
    }

    override fun getRecyclerAdapter(menuController: MenuController,
                       onEventItemClickListener: BaseEventAdapter.OnEventItemClickListener,
                       onEventShareItemClickListener: BaseEventAdapter.OnEventShareItemClickListener,
                       onEventAttendItemClickListener: BaseEventAdapter.OnEventAttendItemClickListener,
                       onEventLocationClickListener: BaseEventAdapter.OnEventLocationClickListener): SubstanceEventAdapter {
        // The four listeners go to the adapter unchanged and in the same order.
        return SubstanceEventAdapter(menuController,
                onEventItemClickListener,
                onEventShareItemClickListener,
                onEventAttendItemClickListener,
                onEventLocationClickListener)
    }
}
