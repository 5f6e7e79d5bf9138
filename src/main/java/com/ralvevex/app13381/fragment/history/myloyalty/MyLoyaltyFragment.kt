/*
 * Fragment that shows the user's loyalty entries in a card with a divided vertical list. On attach
 * it takes the hosting context as the MenuController. After its view is created, it sets up the
 * list and adapter, then creates the presenter and asks it for the list. The presenter's answer
 * arrives in onLoyaltyReceived, which fills the adapter or hides the card.
 */
package com.ralvevex.app13381.fragment.history.myloyalty

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.base.fragment.BaseFragment
import com.ralvevex.app13381.model.account.MyLoyaltyModel
import com.ralvevex.app13381.recycler.adapter.loyalty.ProfileLoyaltyAdapter
import com.ralvevex.app13381.recycler.decoration.LineDividerItemDecorator
import com.ralvevex.app13381.util.extension.android.gone
import com.ralvevex.app13381.util.extension.android.view
import com.ralvevex.app13381.util.extension.android.visible

import timber.log.Timber

class MyLoyaltyFragment : BaseFragment(), MyLoyaltyContract.View {
    private val card: CardView by view(R.id.card)
    private val recycler: RecyclerView by view(R.id.recycler)
    /**
     * Set in onAttach, so it is available before onViewCreated runs.
     */
    private lateinit var menuController: MenuController
    private lateinit var recyclerAdapter: ProfileLoyaltyAdapter
    /**
     * Assigned only in onViewCreated, so calling getPresenter before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var presenter: MyLoyaltyContract.Presenter


    override fun getPresenter(): MyLoyaltyContract.Presenter {
        return presenter
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The hosting activity must implement MenuController; any other host causes a
        // ClassCastException here.
        menuController = context as MenuController
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): android.view.View =
        inflater.inflate(R.layout.fragment_history_recycler_layout_blueberry, container, false)!!

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        val dividerDrawable = ContextCompat.getDrawable(recycler.context!!, R.drawable.recycler_profile_line_divider)
        recycler.addItemDecoration(LineDividerItemDecorator(dividerDrawable))
        recycler.layoutManager = LinearLayoutManager(activity)
        // The adapter is created before the presenter requests data, so onLoyaltyReceived always
        // has an adapter to fill.
        recyclerAdapter = ProfileLoyaltyAdapter(menuController)
        recycler.adapter = recyclerAdapter
        presenter = MyLoyaltyPresenter(this, menuController)
        presenter.requestMyLoyaltyList()
    }

    override fun onLoyaltyReceived(loyalties: List<MyLoyaltyModel>) {
        // An empty list hides the whole card instead of showing an empty list.
        if (loyalties.isNotEmpty()) {
            card.visible()
            recyclerAdapter.setLoyalties(loyalties)
        } else {
            card.gone()
        }
    }

    companion object {
        fun newInstance() =
            MyLoyaltyFragment()
    }
}
