/*
 * Styles the shared checkout screen in the substance theme. It supplies its own layout and paints
 * the buttons, the coupon button and the checkboxes from the menu controller's brand gradient and
 * brand colour. It also marks the phone, name and email labels as mandatory. A selected button
 * gets a gradient fill with white text, and an unselected one gets a gradient stroke with black
 * text. Purchase progress flips confirmPurchaseViewFlipper forward on start and back on error or
 * success, so each start call pairs with exactly one ending call.
 */
package com.ralvevex.app13381.fragment.shop.finalize

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.Button

import com.ralvevex.app13381.R
import com.ralvevex.app13381.model.settings.brandgradient.BrandGradient
import com.ralvevex.app13381.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13381.util.showTextViewsAsMandatoryBlack
import com.ralvevex.app13381.util.initSubstanceToolbar
import com.ralvevex.app13381.util.stylefactory.substanceButtonBg
import com.ralvevex.app13381.util.stylefactory.substanceButtonStrokeBg
import com.ralvevex.app13381.util.stylefactory.rectangleCheckbox
import com.ralvevex.app13381.view.coupon.SubstanceCouponView

import kotlinx.android.synthetic.main.fragment_finalize_purchase_substance.*

class SubstanceFinalizePurchaseFragment : BaseFinalizePurchaseFragment() {

    companion object {

        /**
         * Packs the cart into the fragment's arguments through the inherited getArgumentsBundle,
         * so the cart is still there if the system recreates the fragment.
         */
        @JvmStatic
        fun newInstance(cart: List<ProductModel>): SubstanceFinalizePurchaseFragment {
            return SubstanceFinalizePurchaseFragment().apply {
                arguments = getArgumentsBundle(cart)
            }
        }
    }

    // Read from menuController on first access only, so a gradient change after that first read
    // never reaches buttons painted later.
    private val brandGradientColor: BrandGradient by lazy {
        menuController.brandGradient
    }

    // Copies brandColor once, on first read, so the terms and privacy text keeps the brand colour
    // that was current at that moment.
    override val termsAndPrivacyTextColor: Int by lazy {
        brandColor
    }

    override fun getLayoutId() = R.layout.fragment_finalize_purchase_substance

    override fun setMandatoryFields() {
        showTextViewsAsMandatoryBlack(
                phoneTv,
                firstNameTv,
                lastNameTv,
                emailTv)
    }

    override fun selectButton(button: Button) {
        button.background = button.resources.substanceButtonBg(brandGradientColor)
        button.setTextColor(Color.WHITE)
    }

    override fun unSelectButton(button: Button) {
        button.background = button.resources.substanceButtonStrokeBg(brandGradientColor)
        button.setTextColor(Color.BLACK)
    }

    override fun initButtonsBackground() {
        logInBtn.background = resources.substanceButtonStrokeBg(brandGradientColor)
        (couponView as SubstanceCouponView).setApplyCouponButtonColor(brandGradientColor)
        // context!! throws if the fragment is not attached when the buttons are initialised.
        agreeWithTermsCb.setButtonDrawable(context!!.rectangleCheckbox(brandColor))
        createAccountCb.setButtonDrawable(context!!.rectangleCheckbox(brandColor))
        confirmPurchaseBtn.background = resources.substanceButtonBg(brandGradientColor)
    }

    override fun setProgressStart() {
        confirmPurchaseViewFlipper.showNext()
    }

    // Error and success both step back to the child that was shown before setProgressStart flipped
    // forward.
    override fun setProgressError() {
        confirmPurchaseViewFlipper.showPrevious()
    }

    override fun setProgressSuccess() {
        confirmPurchaseViewFlipper.showPrevious()
    }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        initSubstanceToolbar(menuController,
                substanceToolbar, toolbar)
    }
}
