/*
 * Styles the shared checkout screen in the violet theme. It uses fixed violet-green and grey
 * resource colours for button states and checkboxes, brandColor for the login and confirm buttons,
 * and a violet divider between payment methods. selectButton and unSelectButton recolour a button
 * through colorizeButtonComponentsBg: green and white when selected, white and grey when not.
 * Purchase progress flips confirmPurchaseViewFlipper forward on start and back on error or
 * success. The toolbar and status bar are set up only after the base view setup has run.
 */
package com.ralvevex.app13381.fragment.shop.finalize

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.Button

import androidx.core.content.ContextCompat

import com.ralvevex.app13381.R
import com.ralvevex.app13381.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13381.recycler.decoration.LineDividerItemDecorator
import com.ralvevex.app13381.util.showTextViewsAsMandatoryBlack
import com.ralvevex.app13381.util.initVioletToolbarAndStatusBar
import com.ralvevex.app13381.util.extension.android.colorizeBackgroundStroke
import com.ralvevex.app13381.util.extension.android.colorizeBackgroundShape
import com.ralvevex.app13381.util.stylefactory.colorizeButtonComponentsBg
import com.ralvevex.app13381.util.stylefactory.rectangleCheckbox

import kotlinx.android.synthetic.main.fragment_finalize_purchase_violet.*

import java.util.ArrayList

class VioletFinalizePurchaseFragment : BaseFinalizePurchaseFragment() {

    companion object {

        @JvmStatic
        fun newInstance(cart: List<ProductModel>): VioletFinalizePurchaseFragment {
            return VioletFinalizePurchaseFragment().apply {
                // Copies the cart into a new ArrayList first, so the bundled list is separate from
                // the caller's list and later edits to it do not carry over.
                arguments = getArgumentsBundle(ArrayList(cart))
            }
        }
    }

    /**
     * Resolved lazily because it needs a context; a first read before the fragment is attached
     * throws through context!!.
     */
    private val selectedColor: Int by lazy {
        ContextCompat.getColor(context!!, R.color.violet_green)
    }

    private val unselectedColor: Int by lazy {
        ContextCompat.getColor(context!!, R.color.battleship_grey_text)
    }

    /**
     * Same colour resource as selectedColor, so the terms and privacy text matches the selected
     * buttons and checkboxes rather than brandColor.
     */
    override val termsAndPrivacyTextColor: Int by lazy {
        ContextCompat.getColor(context!!, R.color.violet_green)
    }

    override fun getLayoutId() = R.layout.fragment_finalize_purchase_violet

    override fun setMandatoryFields() {
        showTextViewsAsMandatoryBlack(
                phoneTv,
                firstNameTv,
                lastNameTv,
                emailTv)
    }

    override fun selectButton(button: Button) {
        button.colorizeButtonComponentsBg(
                selectedColor,
                selectedColor,
                Color.WHITE)
    }

    override fun unSelectButton(button: Button) {
        button.colorizeButtonComponentsBg(
                Color.WHITE,
                unselectedColor,
                unselectedColor)
    }

    override fun initButtonsBackground() {
        // The login and confirm buttons follow brandColor, while the checkboxes below use the
        // fixed selectedColor.
        logInBtn.colorizeBackgroundStroke(brandColor)
        confirmPurchaseBtn.colorizeBackgroundShape(brandColor)
        agreeWithTermsCb.setButtonDrawable(context!!.rectangleCheckbox(selectedColor))
        createAccountCb.setButtonDrawable(context!!.rectangleCheckbox(selectedColor))
    }

    override fun initPaymentProviderRecycler() {
        // Runs the base setup of the payment provider list before this method adds its own
        // decoration.
        super.initPaymentProviderRecycler()

        // addItemDecoration appends to the recycler's decorations, so each call of this method
        // adds one more divider decorator to rvPaymentTypes.
        rvPaymentTypes.addItemDecoration(
                LineDividerItemDecorator(
                        ContextCompat.getDrawable(context!!, R.drawable.recycler_payment_methods_divider_violet)))
    }

    override fun setProgressStart() {
        confirmPurchaseViewFlipper.showNext()
    }

    /**
     * Error and success both step back to the child that was shown before setProgressStart, so
     * each start call needs exactly one of them.
     */
    override fun setProgressError() {
        confirmPurchaseViewFlipper.showPrevious()
    }

    override fun setProgressSuccess() {
        confirmPurchaseViewFlipper.showPrevious()
    }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        // Toolbar and status bar styling uses menuController and runs after super.onViewCreated.
        initVioletToolbarAndStatusBar(menuController, toolbar,
                statusBar)
    }
}
