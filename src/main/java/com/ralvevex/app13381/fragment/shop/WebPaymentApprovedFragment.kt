/*
 * Shows the confirmation screen after a web payment succeeds, with a styled toolbar and a single
 * thanks button. In onCreate the host activity is cast to MenuController. That controller supplies
 * the brand colour for styling, and it is handed to PaymentCompletionHelper when the button is
 * pressed. A fromShop flag, which newInstance stores in the arguments, decides whether the press
 * completes a shop purchase or a booking.
 */
package com.ralvevex.app13381.fragment.shop

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment

import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuActivity
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.activity.menu.PaymentCompletionHelper
import com.ralvevex.app13381.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13381.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app13381.util.stylefactory.filledRoundedButtonBg

import timber.log.Timber

class WebPaymentApprovedFragment : Fragment(), OnDrawerOptionEnabled {

    private lateinit var menuController: MenuController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The host must be a MenuActivity. The cast runs in onCreate, so menuController is set
        // before onViewCreated and the click handler use it.
        menuController = activity as MenuActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_web_payment_approved, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")

        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        val statusBar = requireView().findViewById<View>(R.id.statusBar)
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)

        requireView().findViewById<TextView>(R.id.thanksBtn).let { btn ->
            btn.background = filledRoundedButtonBg(btn.resources, menuController.brandColor)
            btn.setOnClickListener { onThanksClicked() }
        }
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")

        // The title is set on every resume rather than once, so the Payment title is reapplied
        // whenever the screen returns to the front.
        requireView().findViewById<Toolbar>(R.id.toolbar).title = getString(R.string.PAYMENT)
    }

    private fun onThanksClicked() {
        Timber.d("onThanksClicked")
        // A fragment created without arguments reads false here. For example, a bare constructor
        // call with no Bundle ends in onBookingCompleted.
        val fromShop = arguments?.getBoolean(EXTRA_FROM_SHOP) ?: false
        if (fromShop) {
            PaymentCompletionHelper.onPurchaseCompleted(menuController)
        } else {
            PaymentCompletionHelper.onBookingCompleted(menuController)
        }
    }

    override fun isDrawerEnabled() = false

    companion object {
        private const val EXTRA_FROM_SHOP = "EXTRA_FROM_SHOP"
        val TAG: String = WebPaymentApprovedFragment::class.java.simpleName

        /**
         * Use this factory rather than the constructor, because the flag reaches onThanksClicked
         * only through the arguments Bundle.
         */
        fun newInstance(fromShop: Boolean): WebPaymentApprovedFragment {
            val fragment = WebPaymentApprovedFragment()
            val bundle = Bundle()
            bundle.putBoolean(EXTRA_FROM_SHOP, fromShop)
            fragment.arguments = bundle
            return fragment
        }
    }
}
