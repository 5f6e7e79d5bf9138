/*
 * A bottom sheet lists one category's extra services side by side, with a Next button. The host
 * calls setAdditions, which packs the services, category name and description into the fragment
 * arguments, and sets the listeners. When the view is created, the panel reads those arguments
 * back, builds the adapter and fills it. Item clicks reach the item listener through the adapter,
 * and Next passes the stored name and description to its listener. Every dismissal tells the
 * collapse listener, if one is set.
 */
package com.ralvevex.app13381.fragment.booking.services

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.model.booking.AdditionalService
import com.ralvevex.app13381.recycler.adapter.booking.service.additionalservice.AdditionalServiceAdapter
import com.ralvevex.app13381.recycler.decoration.HorizontalSpaceItemDecoration
import com.ralvevex.app13381.util.extension.android.castActivity
import com.ralvevex.app13381.util.extension.android.view
import com.ralvevex.app13381.util.stylefactory.substanceButtonBg
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.widget.Button
import timber.log.Timber

/**
 * All three listeners must be set before the view is created, since they are lateinit and read
 * without checks. A panel the system restores has none, so it closes at once.
 */
class SubstanceBookingAdditionalServicesPanelFragment : BottomSheetDialogFragment() {

    private val additionalServicesRv: RecyclerView by view(R.id.recycler_additional_services)
    private val nextBtn: Button by view(R.id.next_button)

    /**
     * initAdditionalRecyclerView builds this, so it needs menuController from onAttach and the
     * item-click listener set first.
     */
    private lateinit var additionalRecyclerAdapter: AdditionalServiceAdapter

    /**
     * Both values come from the arguments, not from the setters, so setAdditions must run before
     * the view is created.
     */
    private lateinit var categoryName: String
    private lateinit var description: String

    private lateinit var onBookingServiceNextButtonClickListener: OnBookingServiceNextButtonClickListener
    private lateinit var onAdditionalServiceItemClickListener: OnAdditionalServiceItemClickListener
    private lateinit var onPanelCollapsedListener: OnPanelCollapsedListener
    private lateinit var menuController: MenuController

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.d("onAttach")

        // The host activity must act as MenuController, because it supplies the brand gradient and
        // is handed to the adapter.
        menuController = context.castActivity(MenuController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_booking_additional_services_panel, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A restored panel (e.g. after rotation) has no listeners, and its host builds a new one.
        if (!::onBookingServiceNextButtonClickListener.isInitialized) {
            dismissAllowingStateLoss()
            return
        }

        // The adapter has to exist before the arguments are read, because the block at the end of
        // this method loads data into it.
        initAdditionalRecyclerView()

        // The `!!` throws if setAdditions never stored a category name, so a panel shown without
        // setAdditions fails here.
        categoryName = arguments?.getString(EXTRA_CATEGORY_NAME)!!
        // A missing description becomes an empty string and is passed that way to the Next
        // listener.
        description = arguments?.getString(EXTRA_DESCRIPTION) ?: ""
        nextBtn.background = substanceButtonBg(nextBtn.resources, menuController.brandGradient)
        nextBtn.setOnClickListener { onBookingServiceNextButtonClickListener.onBookingServiceNextButtonClicked(categoryName, description) }

        arguments?.let {
            // A missing service list falls back to an empty list, and toList hands the adapter a
            // read-only copy.
            val additionalServices = it.getParcelableArrayList<AdditionalService>(EXTRA_ADDITIONAL_SERVICES)?.toList()
                    ?: emptyList()
            additionalRecyclerAdapter.setAdditionalServices(additionalServices)
            // Runs on every view creation, right after the new list is set.
            additionalRecyclerAdapter.unSelectAll()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Fires on every dismissal of the dialog, whatever its cause, once the listener is set.
        if (::onPanelCollapsedListener.isInitialized) onPanelCollapsedListener.onPanelCollapsed()
    }

    private fun initAdditionalRecyclerView() {
        additionalServicesRv.setHasFixedSize(true)
        additionalServicesRv.layoutManager = LinearLayoutManager(additionalServicesRv.context, LinearLayoutManager.HORIZONTAL, false)
        // The bound reference fixes the listener as it stands now, so a later
        // setOnAdditionalServiceClickListener call does not reach an adapter that already exists.
        additionalRecyclerAdapter = AdditionalServiceAdapter(menuController, onAdditionalServiceItemClickListener::onAdditionalServiceItemClick)
        additionalServicesRv.addItemDecoration(HorizontalSpaceItemDecoration(additionalServicesRv.context))
        additionalServicesRv.adapter = additionalRecyclerAdapter
    }

    /**
     * The setters only store the listener and must run before the view is created.
     */
    fun setOnNextButtonClickListener(onBookingServiceNextButtonClickListener: OnBookingServiceNextButtonClickListener) {
        this.onBookingServiceNextButtonClickListener = onBookingServiceNextButtonClickListener
    }

    fun setOnAdditionalServiceClickListener(onAdditionalServiceItemClickListener: OnAdditionalServiceItemClickListener) {
        this.onAdditionalServiceItemClickListener = onAdditionalServiceItemClickListener
    }

    fun setOnPanelCollapsedListener(onPanelCollapsedListener: OnPanelCollapsedListener) {
        this.onPanelCollapsedListener = onPanelCollapsedListener
    }

    /**
     * The list must be an ArrayList at runtime, because it is cast and not copied. Fragment
     * arguments can only be replaced before the panel's state is saved, so this call belongs
     * before the panel is shown.
     */
    fun setAdditions(additionalServices: List<AdditionalService>, categoryName: String, description: String) {
        val bundle = Bundle().apply {
            putParcelableArrayList(EXTRA_ADDITIONAL_SERVICES, additionalServices as ArrayList<AdditionalService>)
            putString(EXTRA_CATEGORY_NAME, categoryName)
            putString(EXTRA_DESCRIPTION, description)
        }
        // Replaces any earlier arguments as a whole, so the three values are always set together.
        arguments = bundle
    }

    companion object {
        val TAG: String = SubstanceBookingAdditionalServicesPanelFragment::class.java.simpleName

        private const val EXTRA_CATEGORY_NAME = "EXTRA_CATEGORY_NAME"
        private const val EXTRA_DESCRIPTION = "EXTRA_DESCRIPTION"
        private const val EXTRA_ADDITIONAL_SERVICES = "EXTRA_ADDITIONAL_SERVICES"

        /**
         * The new panel has no arguments or listeners, so setAdditions and all three setters must
         * follow before it is shown.
         */
        fun newInstance() = SubstanceBookingAdditionalServicesPanelFragment()
    }

    interface OnAdditionalServiceItemClickListener {
        fun onAdditionalServiceItemClick(additionalServiceId: Int, isAdd: Boolean)
    }

    interface OnPanelCollapsedListener {
        fun onPanelCollapsed()
    }

    interface OnBookingServiceNextButtonClickListener {
        /**
         * Gets the category name and description exactly as setAdditions stored them. The
         * description is empty when none was stored.
         */
        fun onBookingServiceNextButtonClicked(categoryName: String, description: String)
    }
}
