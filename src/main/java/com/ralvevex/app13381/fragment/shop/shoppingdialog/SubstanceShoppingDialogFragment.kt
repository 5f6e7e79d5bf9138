/*
 * Substance variant of the shopping dialog that supplies its own layout and gives the two buttons
 * different backgrounds built from the brand gradient.
 */
package com.ralvevex.app13381.fragment.shop.shoppingdialog

import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import com.ralvevex.app13381.R
import com.ralvevex.app13381.util.stylefactory.substanceButtonBg
import com.ralvevex.app13381.util.stylefactory.substanceButtonStrokeBg

class SubstanceShoppingDialogFragment : BaseShoppingDialogFragment() {

    @LayoutRes
    override fun getLayoutId() = R.layout.content_substance_shopping_dialog_fragment

    override fun initButton() {
        with(continueShoppingBtn) {
            // The filled background marks continue-shopping as the main action.
            background = substanceButtonBg(resources, menuController.brandGradient)
        }
        with(goToCartBtn) {
            // The cart button gets a stroked gradient background, and its text color is set from a
            // resource so it reads on that background.
            background = substanceButtonStrokeBg(resources, menuController.brandGradient)
            setTextColor(ContextCompat.getColor(context, R.color.text_color_primary_substance))
        }
    }

    companion object {
        @JvmStatic
        fun newInstance() = SubstanceShoppingDialogFragment()
    }
}
