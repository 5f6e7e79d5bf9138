/*
 * Shows a bottom sheet that lists delivery providers and passes the one the user taps to a
 * callback. newInstance puts the list into the arguments bundle and keeps the callback in a field.
 * onCreate takes the host activity as the MenuController. onViewCreated then builds the list and
 * its lazily created adapter from those values. The callback is not saved in the bundle, so an
 * instance that the system recreates has no callback and closes itself.
 */
package com.ralvevex.app13381.fragment.shop.finalize.deliveryprovider

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuActivity
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.model.settings.deliveryprovider.DeliveryProvider
import com.ralvevex.app13381.recycler.adapter.shop.finalize.delivery.DeliveryProviderRecyclerAdapter
import com.ralvevex.app13381.recycler.decoration.LineDividerItemDecorator
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import kotlinx.android.synthetic.main.dialog_fragment_delivery_provider.*

import timber.log.Timber

class DeliveryProviderDialogFragment : BottomSheetDialogFragment() {

    private lateinit var menuController: MenuController

    /**
     * This is set only through newInstance. It is never restored after recreation, which is why
     * onViewCreated checks isInitialized.
     */
    private lateinit var onSelectDeliveryProviderListener: (DeliveryProvider) -> Unit

    /**
     * The adapter is created on first access. Touching it before onCreate has set menuController,
     * or before the listener is set, throws UninitializedPropertyAccessException.
     */
    val recyclerAdapter: DeliveryProviderRecyclerAdapter by lazy {
        DeliveryProviderRecyclerAdapter(menuController, onSelectDeliveryProviderListener)
    }

    companion object {
        val TAG: String = DeliveryProviderDialogFragment::class.java.simpleName

        /**
         * setUpFragment stores the provider list under this bundle key, and initRecycler reads it
         * back.
         */
        private const val DELIVERY_PROVIDES_PREF = "DELIVERY_PROVIDES_PREF"

        fun newInstance(deliveryProviders: ArrayList<DeliveryProvider>,
                        listener: (DeliveryProvider) -> Unit): DeliveryProviderDialogFragment {
            return DeliveryProviderDialogFragment().apply {
                setUpFragment(deliveryProviders, listener)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The cast throws if the host is not a MenuActivity.
        menuController = activity as MenuActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_fragment_delivery_provider, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A restored dialog (e.g. after rotation) was never given its data and listener, so it closes.
        if (!::onSelectDeliveryProviderListener.isInitialized) {
            dismissAllowingStateLoss()
            return
        }
        Timber.d("onViewCreated")
        initRecycler()
        closeDialogIv.setOnClickListener { dismiss() }
    }

    private fun initRecycler() {
        // This is null when no arguments were set, and it is passed to addAll unchanged.
        val deliveryProviders = arguments?.getParcelableArrayList<DeliveryProvider>(DELIVERY_PROVIDES_PREF)
        // Built with the fragment's context, not the RecyclerView's
        val linearLayoutManager = LinearLayoutManager(context)

        recyclerView.apply {
            layoutManager = linearLayoutManager
            adapter = recyclerAdapter
            val divider = ContextCompat.getDrawable(context, R.drawable.recycler_payment_methods_divider_violet)
            addItemDecoration(LineDividerItemDecorator(divider))
        }

        // The items are added only after the adapter and divider are attached to the RecyclerView.
        recyclerAdapter.addAll(deliveryProviders)
    }

    private fun setUpFragment(deliveryProviders: ArrayList<DeliveryProvider>, listener: (DeliveryProvider) -> Unit)  {
        onSelectDeliveryProviderListener = listener
        // This replaces any earlier arguments. The list stored here survives recreation, but the
        // listener assigned above does not.
        arguments = Bundle().apply {
            putParcelableArrayList(DELIVERY_PROVIDES_PREF, deliveryProviders)
        }
    }
}
