/*
 * Shows product details in the substance style on top of BaseProductDetailsFragment. It supplies
 * the base class with wish icons, a layout id and a menu id. After the view is created, it hides
 * the toolbar titles, tints the add-to-cart button and the details container from the brand
 * gradient, and wires click handlers. When the base delivers the product through
 * onProductReceived, it picks a collage, a single photo or a placeholder, and hides the dimension
 * and description sections when they do not apply. setCurrentItem and setTitle are empty
 * overrides.
 */
package com.ralvevex.app13381.fragment.shop.productdetails

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import com.ralvevex.app13381.R
import com.ralvevex.app13381.fragment.shop.productdetails.base.BaseProductDetailsFragment
import com.ralvevex.app13381.model.adapter.ToServerAttachmentConverter
import com.ralvevex.app13381.model.settings.brandgradient.colors
import com.ralvevex.app13381.model.shop.productdetails.product.isOutOfStock
import com.ralvevex.app13381.util.initSubstanceToolbar
import com.ralvevex.app13381.util.extension.android.colorizeBackgroundStroke
import com.ralvevex.app13381.util.extension.android.gone
import com.ralvevex.app13381.util.extension.android.visible
import com.ralvevex.app13381.util.extension.android.visibleIf
import com.ralvevex.app13381.util.stylefactory.substanceButtonBg
import com.ralvevex.app13381.view.substance.SubstanceToolbarLayout
import kotlinx.android.synthetic.main.fragment_product_details_substance.*

class SubstanceProductDetailsFragment : BaseProductDetailsFragment() {

    // This value is returned to the base class through isPickerVisible(). Nothing in this class
    // changes it from false.
    private var isPickerVisible: Boolean = false

    // The drawable is resolved lazily on first access. It needs the fragment to be attached,
    // because context!! throws otherwise.
    override val wishIcon: Drawable? by lazy {
        ContextCompat.getDrawable(context!!, R.drawable.ic_wishlist_substance)
    }

    override val wishPressedIcon: Drawable? by lazy {
        ContextCompat.getDrawable(context!!, R.drawable.ic_wishlist_substance_pressed)
    }

    override fun isPickerVisible() = isPickerVisible

    override val layoutId: Int
            = R.layout.fragment_product_details_substance

    override val menuLayoutId: Int
            = R.menu.menu_substance_cart

    // Left empty: this layout does nothing when the base class reports a position.
    override fun setCurrentItem(position: Int) {
    }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)

        val menuController = menuController

        requireView().findViewById<SubstanceToolbarLayout>(R.id.substanceToolbar).apply {
            // Links the SubstanceToolbarLayout wrapper to the inner Toolbar with the id
            // R.id.toolbar.
            initSubstanceToolbar(menuController, this, requireView().findViewById(R.id.toolbar))
        }
        itemPickerView.setTitleVisibility(false)

        addToCartBtn.background = substanceButtonBg(resources, menuController.brandGradient)

        // Uses the first gradient color as the stroke, so colors() must be non-empty or indexing
        // throws.
        productDetailsContainer.colorizeBackgroundStroke(menuController.brandGradient.colors()[0])

        // Titles are disabled on both the wrapper and the inner toolbar, which is why setTitle is
        // an empty override.
        requireView().findViewById<SubstanceToolbarLayout>(R.id.substanceToolbar).setTitleDisable()
        requireView().findViewById<Toolbar>(R.id.toolbar).apply {
            title = null
        }
        initClickListener()
    }

    private fun initClickListener() {
        productPhotoCv.setOnClickListener { onPhotoClicked() }
        optionsLabel.setOnClickListener { onPickerClicked() }
        filterImageIv.setOnClickListener { onPickerClicked() }
        productDetailsContainer.setOnClickListener {
            menuController.navigationController.goAboutProduct(productModel.descriptions ?: throw NullPointerException())
        }
    }

    private fun onPhotoClicked() {
        // Nothing happens when there are no files. Otherwise the full-screen gallery opens at
        // index 0, with productPhotoIv passed as the source view.
        productModel.files.takeIf { it.isNotEmpty() }?.let {
            menuController.navigationController.goFullScreenGallery(productPhotoIv, it, 0)
        }
    }

    private fun onPickerClicked() {
        itemPickerView.showPicker(childFragmentManager)
    }

    override fun onProductReceived() {
        super.onProductReceived()
        initProductPhotos()

        // This only hides the dimension section. Nothing here shows it again for a later product.
        if (!productModel.hasAnyDimension || productModel.isOutOfStock()) {
            dimensionPickedContainer.gone()
        }
        productDetailsContainer.visibleIf(!productModel.descriptions.isNullOrEmpty() && !isOutOfStock)
    }

    private fun initProductPhotos() {
        val attachments = ToServerAttachmentConverter().convert(productModel.files)
        // Two or more attachments go to the collage. Exactly one is downloaded into productPhotoIv
        // by its fileName. Zero shows the placeholder drawable with FIT_CENTER scaling.
        if (attachments.size > 1) {
            substanceCollageView.apply {
                setMenuController(this@SubstanceProductDetailsFragment.menuController)
                setAttachments(attachments)
            }
        } else {
            substanceCollageView.gone()
            productPhotoCv.visible()
            if (attachments.isNotEmpty()) {
                menuController.imageDownloader.downloadArtyGeekImage(productPhotoIv, attachments.first().fileName, R.drawable.ic_substance_placeholder)
            } else {
                productPhotoIv.scaleType = ImageView.ScaleType.FIT_CENTER
                productPhotoIv.setImageDrawable(ContextCompat.getDrawable(productPhotoIv.context, R.drawable.ic_substance_placeholder))
            }
        }
    }

    override fun setTitle(title: String) {
    }

    companion object {

        /**
         * The product id is passed through the base class's getArgumentsBundle, so the base can
         * read it back from the fragment's arguments.
         */
        @JvmStatic
        fun newInstance(productId: Int): SubstanceProductDetailsFragment {
            val fragment = SubstanceProductDetailsFragment()
            fragment.arguments = fragment.getArgumentsBundle(productId)
            return fragment
        }
    }
}
