/*
 * Shows a product's description entries in a vertical list, leaving the layout, the options menu
 * and where the title goes to subclasses. A subclass factory stores the list in the fragment
 * arguments through getArgumentsBundle. onCreate takes the host activity as the MenuController.
 * onViewCreated then reads the list back, sets the title and fills the RecyclerView. The options
 * menu comes from the subclass menu id, and its cart counter is refreshed each time the menu is
 * prepared.
 */
package com.ralvevex.app13381.fragment.shop.productdetails.aboutproduct

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.annotation.MenuRes
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuActivity
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13381.model.shop.productdetails.Description
import com.ralvevex.app13381.recycler.adapter.shop.AboutProductRecyclerAdapter
import com.ralvevex.app13381.util.extension.android.view
import timber.log.Timber

abstract class BaseAboutProductFragment : Fragment(), OnDrawerOptionEnabled {

    companion object {
        val TAG = BaseAboutProductFragment::class.java.name

        /**
         * Written by getArgumentsBundle and read in onViewCreated, so both sides must use this
         * same key.
         */
        private const val DETAILS_LIST_PREF = "DETAILS_LIST_PREF"
    }

    private val aboutProductRv: RecyclerView by view(R.id.about_product_recycler)

    protected lateinit var menuController: MenuController

    @LayoutRes
    protected abstract fun getLayoutId(): Int

    private var aboutProductModels: ArrayList<Description>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // A host that is not a MenuActivity fails here with a ClassCastException; the menu and
        // recycler code later rely on this field being set.
        menuController = activity as MenuActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        Timber.d("onCreateView")
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Stays null when there are no arguments or the key is absent; initRecycler then leaves
        // the list without an adapter.
        aboutProductModels = arguments?.getParcelableArrayList(DETAILS_LIST_PREF)

        val title = getString(R.string.DETAILS)
        // Runs after inflation because subclasses find their toolbar through requireView, and
        // before initRecycler.
        setTitle(title)

        initRecycler()
    }

    protected abstract fun setTitle(title: String)

    @MenuRes
    protected abstract fun getMenuId(): Int

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(getMenuId(), menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // Runs on every menu preparation, so the cart badge shows the current count whenever the
        // menu is redrawn.
        menuController.productCartManager.updateCounter(menu, menuController)
        super.onPrepareOptionsMenu(menu)
    }

    override fun isDrawerEnabled() = false

    private fun initRecycler() = with(context) {
        val linearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        val mAdapter = AboutProductRecyclerAdapter(menuController)

        // A null or empty list never gets a layout manager or adapter, so the RecyclerView stays
        // blank instead of showing an empty adapter.
        aboutProductModels?.takeIf { it.isNotEmpty() }?.let {
            aboutProductRv.setLayoutManager(linearLayoutManager)
            aboutProductRv.setAdapter(mAdapter)
            mAdapter.updateList(it)
        }
    }

    /**
     * Copies into an ArrayList because Bundle.putParcelableArrayList accepts only ArrayList.
     */
    protected fun getArgumentsBundle(aboutProductModels: List<Description>) = Bundle().apply {
        putParcelableArrayList(DETAILS_LIST_PREF, ArrayList(aboutProductModels))
    }
}
