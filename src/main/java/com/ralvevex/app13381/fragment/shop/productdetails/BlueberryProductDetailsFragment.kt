/*
 * Shows a product's details in the blueberry style on top of BaseProductDetailsFragment. After
 * view creation it styles the toolbar, status bar, picker title and add-to-cart button, and wires
 * the click handlers. When the base reports the product through onProductReceived, it fills the
 * ingredients row, photo pager and details row from productModel. The wishlist icons and menu
 * layout are overrides for the base to use.
 */
package com.ralvevex.app13381.fragment.shop.productdetails

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.ViewFlipper
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.ralvevex.app13381.R
import com.ralvevex.app13381.adapter.PhotosAdapter
import com.ralvevex.app13381.fragment.shop.productdetails.base.BaseProductDetailsFragment
import com.ralvevex.app13381.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app13381.util.preventMultipleClick
import com.ralvevex.app13381.util.extension.android.colorizeDrawable
import com.ralvevex.app13381.util.extension.android.visibleIf
import com.duolingo.open.rtlviewpager.RtlViewPager
import timber.log.Timber

class BlueberryProductDetailsFragment : BaseProductDetailsFragment() {
    override val layoutId = R.layout.fragment_product_details_blueberry
    override fun isPickerVisible() = true
    override val menuLayoutId = R.menu.menu_blueberry_cart

    /**
     * Loaded once on first read and then reused. Reading it without an attached context throws.
     */
    override val wishIcon: Drawable? by lazy {
        ContextCompat.getDrawable(context!!, R.drawable.ic_wishlist_substance)
    }

    /**
     * A getter rather than lazy, so every read loads a new drawable and tints it with the brand
     * color.
     */
    override val wishPressedIcon: Drawable?
        get() = ContextCompat
                .getDrawable(context!!, R.drawable.ic_wishlist_pressed)?.apply {
                    colorizeDrawable(menuController.brandColor) }

    override fun setCurrentItem(position: Int) {
        requireView().findViewById<RtlViewPager>(R.id.productsViewPager).currentItem = position
    }

    override fun setTitle(title: String) {
        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = title
    }

    /**
     * Runs the base handling first. Then it shows the details row only when descriptions is
     * non-null and has at least one entry.
     */
    override fun onProductReceived() {
        super.onProductReceived()
        initIngredients()
        initProductPhotosViewPager()
        requireView().findViewById<LinearLayout>(R.id.productDetailsContainer).visibleIf(productModel.descriptions?.isNotEmpty() == true)
    }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        val statusBar = requireView().findViewById<View>(R.id.statusBar)
        menuController.initEssentialStyleToolbarAndStatusBar(toolbar, statusBar)
        itemPickerView.setTitle(R.string.CHOOSE_CHARACTERISTIC)
        itemPickerView.setTitleVisibility(true)
        addToCartBtn.background.colorizeDrawable(menuController.brandColor)
        // The listener reads productModel at tap time, so it sees whatever product has been loaded
        // by then.
        requireView().findViewById<LinearLayout>(R.id.productDetailsContainer).setOnClickListener {
            menuController.navigationController.goAboutProduct(productModel.descriptions!!)
        }

        addToCartBtn.background.colorizeDrawable(menuController.brandColor)
        requireView().findViewById<LinearLayout>(R.id.ingredientsContainer).setOnClickListener {
            onGoToIngredientsClicked()
        }
    }

    /**
     * With null or empty files nothing changes and the flipper keeps its first child. Otherwise it
     * advances once to the pager, which starts at the first photo.
     */
    private fun initProductPhotosViewPager() {
        Timber.d("initProductPhotosViewPager")
        val files = productModel.files
        if (!files.isNullOrEmpty()) {
            requireView().findViewById<ViewFlipper>(R.id.photoViewFlipper).showNext()
            requireView().findViewById<RtlViewPager>(R.id.productsViewPager).also {
                val adapter = PhotosAdapter(it, files, this, menuController)
                it.currentItem = 0
                it.adapter = adapter
                adapter.showPlayButtonAnimation()
            }
        }
    }

    private fun onGoToIngredientsClicked() {
        Timber.d("onGoToIngredientsClicked")
        // Guards the container against repeated taps before navigating.
        preventMultipleClick(requireView().findViewById<LinearLayout>(R.id.ingredientsContainer))
        goToIngredients()
    }

    /**
     * For example, three components while out of stock keeps the row hidden, and so do zero
     * components.
     */
    private fun initIngredients() {
        requireView().findViewById<LinearLayout>(R.id.ingredientsContainer)
                .visibleIf(productModel.components.isNotEmpty() && !isOutOfStock)
    }

    companion object {
        val TAG: String = BlueberryProductDetailsFragment::class.java.simpleName

        @JvmStatic
        fun newInstance(productId: Int) = BlueberryProductDetailsFragment().apply {
            arguments = getArgumentsBundle(productId)
        }
    }
}
