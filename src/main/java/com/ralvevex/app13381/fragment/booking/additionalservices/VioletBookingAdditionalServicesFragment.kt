/*
 * Shows one booking service's title, image or placeholder, duration and price, and lists its
 * additional services for the user to toggle before going on to the booking calendar. The service
 * arrives as a parcelable in the fragment arguments set by newInstance. onAttach takes the host as
 * the MenuController, and onViewCreated builds the presenter, then wires the button, the list and
 * the filled views, in that order. Toggles from the adapter go straight to the presenter, whose
 * collected ids are read when the next button is pressed.
 */
package com.ralvevex.app13381.fragment.booking.additionalservices

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.base.fragment.BaseFragment
import com.ralvevex.app13381.model.booking.bookingservice.BookingService
import com.ralvevex.app13381.recycler.adapter.booking.service.additionalservice.AdditionalServiceAdapter
import com.ralvevex.app13381.recycler.decoration.VerticalSpaceItemDecoration
import com.ralvevex.app13381.util.extension.android.view
import com.ralvevex.app13381.util.extension.android.visibleIf
import com.ralvevex.app13381.util.initActionBar
import com.ralvevex.app13381.util.stylefactory.violetDreamsButton
import timber.log.Timber

class VioletBookingAdditionalServicesFragment : BaseFragment(), BookingAdditionalServicesContract.View {

    private val toolbar: Toolbar by view(R.id.appbar)
    private val titleTv: TextView by view(R.id.additional_service_title)
    private val imageView: ImageView by view(R.id.additional_service_image)
    private val placeholderIv: ImageView by view(R.id.placeholder)
    private val durationTv: TextView by view(R.id.booking_additional_service_duration)
    private val priceTv: TextView by view(R.id.booking_additional_service_price)
    private val additionalServicesRv: RecyclerView by view(R.id.recycler_additional_services)
    private val nextBtn: Button by view(R.id.next_button)

    private lateinit var menuController: MenuController
    private lateinit var additionalRecyclerAdapter: AdditionalServiceAdapter
    private lateinit var presenter: BookingAdditionalServicesContract.Presenter

    override fun isDrawerEnabled(): Boolean = false

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The cast throws ClassCastException if the host context does not implement
        // MenuController, so only such hosts can show this fragment.
        menuController = context as MenuController
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")
        return inflater.inflate(R.layout.fragment_booking_additional_services_violet, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Timber.d("onViewCreated")

        initActionBar(menuController, toolbar)

        val bookingService = arguments?.getParcelable<BookingService>(EXTRA_BOOKING_SERVICE)
        // Without the argument the method stops here, leaving the presenter unassigned and the
        // views unfilled.
        bookingService ?: return

        // The presenter must exist before the three calls below, because the button listener, the
        // adapter callback and the formatting all go through it.
        presenter = BookingAdditionalServicesPresenter(menuController, bookingService)

        initViews(bookingService)
        initAdditionalRecyclerView()
        fillViews(bookingService)
    }

    override fun onResume() {
        super.onResume()
        // Blanks the toolbar title on every resume, after super.onResume has run.
        toolbar.title = ""
    }

    override fun getPresenter(): BookingAdditionalServicesContract.Presenter = presenter

    private fun initViews(bookingService: BookingService) {
        with(nextBtn) {
            background = resources.violetDreamsButton(menuController.brandColor)
            // The ids are read from the presenter at click time, so the list passed on holds every
            // toggle made up to that moment.
            setOnClickListener {
                Timber.d("onNextButtonClick")
                menuController.navigationController.goBookingCalendar(
                        presenter.serviceId,
                        bookingService.title,
                        bookingService.description,
                        presenter.additionalServiceIds
                )
            }
        }
    }

    private fun initAdditionalRecyclerView() {
        additionalServicesRv.setHasFixedSize(true)
        additionalServicesRv.layoutManager = LinearLayoutManager(additionalServicesRv.context, RecyclerView.VERTICAL, false)
        // The bound reference fixes the current presenter instance as the handler for each item's
        // add or remove toggle.
        additionalRecyclerAdapter = AdditionalServiceAdapter(menuController, presenter::additionalServiceItemClick)
        additionalServicesRv.addItemDecoration(VerticalSpaceItemDecoration(additionalServicesRv.context))
        additionalServicesRv.adapter = additionalRecyclerAdapter
    }

    private fun fillViews(bookingService: BookingService) {
        titleTv.text = bookingService.title
        // A null or empty image string counts as missing, so the placeholder is shown and no
        // download starts; otherwise the image view is shown and loaded.
        val isImageAvailable = !bookingService.image.isNullOrEmpty()
        placeholderIv.visibleIf(!isImageAvailable)
        imageView.visibleIf(isImageAvailable)
        if (isImageAvailable) {
            menuController.imageDownloader.downloadArtyGeekImage(imageView, bookingService.image)
        }
        durationTv.text = presenter.getFormattedDuration(bookingService.duration)
        priceTv.text = presenter.getFormattedPrice(bookingService.prices)
        // The adapter receives the additional services last, after the init step has attached it
        // to the list.
        additionalRecyclerAdapter.setAdditionalServices(bookingService.additionalServices)
    }

    companion object {

        val TAG = VioletBookingAdditionalServicesFragment::class.java.simpleName

        private const val EXTRA_BOOKING_SERVICE = "EXTRA_BOOKING_SERVICE"

        /**
         * Storing the service in the arguments bundle lets the framework hand it back to
         * onViewCreated when it recreates the fragment.
         */
        fun newInstance(bookingService: BookingService): VioletBookingAdditionalServicesFragment {
            val fragment = VioletBookingAdditionalServicesFragment()
            val arguments = Bundle()
            arguments.putParcelable(EXTRA_BOOKING_SERVICE, bookingService)
            fragment.arguments = arguments
            return fragment
        }
    }
}
