/*
 * Blueberry-styled variant of the finalize-purchase screen that fills in the hooks declared by
 * BaseFinalizePurchaseFragment: layout id, mandatory-field marking, selected and unselected button
 * looks, and the confirm button's progress states. Both color fields are resolved lazily through
 * context!!, so they must first be read while the fragment is attached. The progress methods and
 * initButtonsBackground look up the confirm button through view!! on every call, so they can only
 * run while the fragment's view exists.
 */
package com.ralvevex.app13381.fragment.shop.finalize

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.core.content.ContextCompat
import com.ralvevex.app13381.R
import com.ralvevex.app13381.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13381.util.colorizeButtons
import com.ralvevex.app13381.util.showTextViewsAsMandatoryRed
import com.ralvevex.app13381.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app13381.util.extension.android.colorizeBackgroundStroke
import com.ralvevex.app13381.util.stylefactory.blueberryBorderedButtonBg
import com.ralvevex.app13381.util.stylefactory.filledRoundedButtonBg
import com.ralvevex.app13381.util.stylefactory.roundCheckbox
import com.ralvevex.app13381.view.coupon.BlueberryCouponView
import com.ralvevex.app13381.view.cpb.CircularProgressButton

class BlueberryFinalizePurchaseFragment : BaseFinalizePurchaseFragment() {

    /**
     * Resolved once, on first use, then cached; reading it before attach or after detach throws,
     * because context!! is null then.
     */
    private val unselectedColor by lazy { ContextCompat.getColor(context!!, R.color.blueberry_black) }

    override fun getLayoutId() = R.layout.fragment_finalize_purchase_blueberry
    /**
     * Lazy like unselectedColor, with the same rule that it must first be read while a context is
     * attached.
     */
    override val termsAndPrivacyTextColor by lazy { ContextCompat.getColor(context!!, R.color.violet_green) }

    companion object {
        @JvmStatic
        fun newInstance(cart: List<ProductModel>): BlueberryFinalizePurchaseFragment {
            val fragment = BlueberryFinalizePurchaseFragment()
            val argument = fragment.getArgumentsBundle(cart)
            fragment.arguments = argument
            return fragment
        }
    }

    override fun setMandatoryFields() {
        showTextViewsAsMandatoryRed(phoneTv, firstNameTv, lastNameTv, emailTv)
    }

    /**
     * Selected state uses a filled background in brandColor with white text, while unSelectButton
     * switches to a bordered background with unselectedColor text.
     */
    override fun selectButton(button: Button) {
        button.background = filledRoundedButtonBg(button.resources, brandColor)
        colorizeButtons(brandColor, button)
        button.setTextColor(Color.WHITE)
    }

    override fun unSelectButton(button: Button) {
        button.background = blueberryBorderedButtonBg(button.resources, brandColor)
        button.setTextColor(unselectedColor)
    }

    override fun initButtonsBackground() {
        logInBtn.colorizeBackgroundStroke(brandColor)
        (couponView as BlueberryCouponView).setApplyCouponButtonColor(brandColor)
        agreeWithTermsCb.setButtonDrawable(roundCheckbox(context!!, menuController.brandColor))
        createAccountCb.setButtonDrawable(roundCheckbox(context!!, menuController.brandColor))
        // The confirm button is looked up by id here and in each progress method, so
        // R.id.confirmPurchaseButton must be present in fragment_finalize_purchase_blueberry.
        view!!.findViewById<CircularProgressButton>(R.id.confirmPurchaseButton).apply {
            setIndeterminateProgressMode(true)
            setFilledStyle(menuController.brandColor)
        }
    }

    /**
     * Each progress state only forwards to the confirm button and throws if the view has been
     * destroyed.
     */
    override fun setProgressStart() {
        view!!.findViewById<CircularProgressButton>(R.id.confirmPurchaseButton).setProgressStart()
    }

    override fun setProgressError() {
        view!!.findViewById<CircularProgressButton>(R.id.confirmPurchaseButton).setProgressError()
    }

    override fun setProgressSuccess() {
        view!!.findViewById<CircularProgressButton>(R.id.confirmPurchaseButton).setProgressSuccess()
    }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        // Calls the base setup first, then styles the toolbar and the status bar found in the
        // inflated root.
        super.onViewCreated(root, savedInstanceState)
        val statusBar = view!!.findViewById<View>(R.id.statusBar)
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }
}
