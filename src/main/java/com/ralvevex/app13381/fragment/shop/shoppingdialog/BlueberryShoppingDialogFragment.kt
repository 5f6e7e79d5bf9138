/*
 * Blueberry variant of the shopping dialog that supplies its own layout and tints both buttons
 * with the brand color.
 */
package com.ralvevex.app13381.fragment.shop.shoppingdialog

import androidx.annotation.LayoutRes
import com.ralvevex.app13381.R
import com.ralvevex.app13381.util.colorizeButtons

class BlueberryShoppingDialogFragment : BaseShoppingDialogFragment() {

    @LayoutRes
    override fun getLayoutId() = R.layout.content_blueberry_shopping_dialog_fragment

    override fun initButton() {
        // menuController is already set, because onCreate runs before onViewCreated calls this.
        colorizeButtons(menuController.brandColor, continueShoppingBtn, goToCartBtn)
    }

    companion object {
        @JvmStatic
        fun newInstance() = BlueberryShoppingDialogFragment()
    }
}
