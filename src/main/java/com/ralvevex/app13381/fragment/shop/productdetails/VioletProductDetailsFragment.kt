/*
 * Shows one product in a violet-styled screen, with its photos in a swipeable card stack and a
 * page indicator that follows the top card. onViewCreated builds the stack's adapter before the
 * base setup runs, then styles the toolbar, status bar and add-to-cart button. Once the product
 * arrives, onProductReceived fills in the photos, description, category label, related-product
 * count and options picker, then builds the indicator from the loaded photo count. The card event
 * listener keeps the indicator in step with dragging, swiping, reversing and snapping back, and
 * reloads the stack after the last card is swiped away.
 */
package com.ralvevex.app13381.fragment.shop.productdetails

import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.ralvevex.app13381.R
import com.ralvevex.app13381.fragment.shop.productdetails.base.BaseProductDetailsFragment
import com.ralvevex.app13381.model.shop.productdetails.product.isOutOfStock
import com.ralvevex.app13381.model.shop.productdetails.product.listFormattedDescription
import com.ralvevex.app13381.recycler.adapter.shop.VioletProductPhotoAdapter
import com.ralvevex.app13381.util.extension.android.colorizeDrawable
import com.ralvevex.app13381.util.extension.android.gone
import com.ralvevex.app13381.util.extension.android.visibleIf
import com.ralvevex.app13381.util.extension.isEmptyOrNullCollection
import com.ralvevex.app13381.util.initVioletToolbarAndStatusBar
import com.ralvevex.app13381.view.DrawablePagerNavigator
import com.ralvevex.app13381.view.ReverseExpandableTextView
import com.yuyakaido.android.cardstackview.CardStackView
import com.yuyakaido.android.cardstackview.SwipeDirection
import net.lucode.hackware.magicindicator.MagicIndicator
import kotlin.math.abs
import kotlin.math.max

class VioletProductDetailsFragment : BaseProductDetailsFragment() {

    private var isPickerVisible = false

    override fun isPickerVisible() = isPickerVisible

    /**
     * Loaded on first read, so the fragment must be attached by then; context!! throws otherwise.
     */
    override val wishIcon by lazy {
        ContextCompat.getDrawable(context!!, R.drawable.ic_violet_product_like_not_pressed)
    }
    override val wishPressedIcon by lazy {
        ContextCompat.getDrawable(context!!, R.drawable.ic_violet_product_like_pressed)
    }

    /**
     * Assigned in setupCardStackView; every later use, including the card listener and the
     * indicator item count, relies on that having run first.
     */
    private lateinit var adapter: VioletProductPhotoAdapter

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        // Runs before the base setup so the adapter exists before any later step reads it; reading
        // this lateinit before assignment throws.
        setupCardStackView()
        super.onViewCreated(root, savedInstanceState)
        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        val statusBarFrame = requireView().findViewById<View>(R.id.statusBar)
        initVioletToolbarAndStatusBar(menuController, toolbar, statusBarFrame)
        // Tints the add-to-cart background with the brand colour from the menu controller.
        addToCartBtn.background.colorizeDrawable(menuController.brandColor)
    }

    private fun setupCardStackView() {
        adapter = VioletProductPhotoAdapter(context!!, menuController)
        val stackView = requireView().findViewById<CardStackView>(R.id.stackView)
        stackView.run {
            setAdapter(adapter)
            setCardEventListener(cardEventListener)
        }
    }

    /**
     * Re-attaches the same adapter. The swipe handler calls this to refill the stack once every
     * card has been swiped off.
     */
    fun resetStackView() {
        val stackView = requireView().findViewById<CardStackView>(R.id.stackView)
        stackView.setAdapter(adapter)
    }

    override fun setCurrentItem(position: Int) {

    }

    /**
     * Ignores the passed title and shows the product's category name in the toolbar instead.
     */
    override fun setTitle(title: String) {
        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = productModel.categoryName
    }

    override fun onProductReceived() {
        super.onProductReceived()
        addProductPhotos()
        setupProductDetailsText()
        requireView().findViewById<TextView>(R.id.categoryNameTv).text =
                getString(R.string.CATEGORY_LABEL, productModel.categoryName)
        initAdditionalProductCount()
        initOptionsPickerCard()

        // mutate() gives this drawable its own state, so the grey tint below does not spread to
        // other drawables loaded from the same resource.
        val indicatorThumb = ContextCompat.getDrawable(context!!, R.drawable.page_indicator_thumb)!!.apply {
            mutate()
        }
        DrawableCompat.setTint(DrawableCompat.wrap(indicatorThumb),
                ContextCompat.getColor(context!!, R.color.battleship_grey_text))
        val indicator = requireView().findViewById<MagicIndicator>(R.id.indicator)
        // Must come after addProductPhotos, so adapter.count equals the number of product files.
        val indicatorPagerNavigator = DrawablePagerNavigator(indicator.context!!, indicatorThumb).apply {
            itemsCount = adapter.count
        }
        // Starts the indicator at the card that is currently on top.
        requireView().findViewById<CardStackView>(R.id.stackView).topIndex.let { topIndex ->
            indicatorPagerNavigator.position = topIndex
            indicator.navigator = indicatorPagerNavigator
        }
        indicator.viewTreeObserver.addOnGlobalLayoutListener(updateThumbPositionListener)
    }

    /**
     * Removes itself on the first layout pass, so each registration syncs the thumb only once,
     * after the indicator has real sizes.
     */
    private val updateThumbPositionListener = object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            requireView().findViewById<MagicIndicator>(R.id.indicator)
                    .viewTreeObserver.removeOnGlobalLayoutListener(this)
            requireView().findViewById<MagicIndicator>(R.id.indicator).navigator.let {
                (it as DrawablePagerNavigator).syncUi()
            }
        }
    }

    private fun initOptionsPickerCard() {
        val pickerCardView = requireView().findViewById<CardView>(R.id.chooseOptionsCardView)
        // Shown only when the product has at least one dimension to choose and is in stock.
        pickerCardView.visibleIf(productModel.hasAnyDimension && !productModel.isOutOfStock())
        pickerCardView.setOnClickListener {
            itemPickerView.showPicker(childFragmentManager)
        }
    }

    private fun initAdditionalProductCount() {
        val additionalProducts = productModel.additionalProducts
        val productsForSet = productModel.productsForSet
        // If both lists are null or empty, the count text is left as it is.
        if (!isEmptyOrNullCollection(additionalProducts) || !isEmptyOrNullCollection(productsForSet)) {
            // Set products win: with 3 set products and 5 additional ones the label uses 3. If the
            // set list is empty, the check above guarantees the additional list has items, e.g. 2
            // additional gives 2.
            val itemsCount = if (isEmptyOrNullCollection(productsForSet)) additionalProducts.size else productsForSet.size
            requireView().findViewById<TextView>(R.id.recomendedProductsCountTv).text =
                    getString(R.string.PROPOSAL_COUNT, itemsCount, resources.getQuantityText(R.plurals.ITEM_ARROW, itemsCount))
        }
    }

    private fun setupProductDetailsText() {
        // A null or empty description list hides both the text and its label.
        productModel.descriptions?.takeIf { it.isNotEmpty() }?.let {
            requireView().findViewById<ReverseExpandableTextView>(R.id.descriptionExpandableTv)
                    .text = productModel.listFormattedDescription()
        } ?: run {
            requireView().findViewById<ReverseExpandableTextView>(R.id.descriptionExpandableTv).gone()
            requireView().findViewById<TextView>(R.id.descriptionLabel).gone()
        }
    }

    private fun addProductPhotos() {
        val productFiles = productModel.files
        adapter.addAll(productFiles)
        val stackView = requireView().findViewById<CardStackView>(R.id.stackView)
        // Swiping and the indicator only make sense with two or more photos. With one photo both
        // are off and the placeholder stays hidden. The placeholder appears only when there are no
        // photos at all.
        stackView.setSwipeEnabled(productFiles.size > 1)
        val indicator = requireView().findViewById<MagicIndicator>(R.id.indicator)
        indicator.visibleIf(productFiles.size > 1)
        val placeholder = requireView().findViewById<ImageView>(R.id.productPhotoPlaceholder)
        placeholder.visibleIf(productFiles.isEmpty())
    }

    override val layoutId = R.layout.fragment_product_details_violet
    override val menuLayoutId = R.menu.menu_blueberry_cart

    private val cardEventListener = object : CardStackView.CardEventListener {
        override fun onCardDragging(percentX: Float, percentY: Float) {
            // Drag progress is the larger axis. For example, percentX -0.4 and percentY 0.1 give
            // 0.4, which the indicator shows as partway from the top card toward the next one. -1
            // is passed as the pixel offset.
            val currentPercent = max(abs(percentX), abs(percentY))
            val indicator = requireView().findViewById<MagicIndicator>(R.id.indicator)
            val stackView = requireView().findViewById<CardStackView>(R.id.stackView)
            indicator.onPageScrolled(stackView.topIndex, currentPercent, -1)
        }

        override fun onCardReversed() {
            val indicator = requireView().findViewById<MagicIndicator>(R.id.indicator)
            val stackView = requireView().findViewById<CardStackView>(R.id.stackView)
            indicator.onPageSelected(stackView.topIndex)
        }

        override fun onCardMovedToOrigin() {
            val indicator = requireView().findViewById<MagicIndicator>(R.id.indicator)
            val stackView = requireView().findViewById<CardStackView>(R.id.stackView)
            indicator.onPageSelected(stackView.topIndex)
        }

        // Opens the full-screen gallery at the tapped photo. The image view is null if the adapter
        // has no view for that index.
        override fun onCardClicked(index: Int) {
            val imageView = adapter.getView(index)?.findViewById<ImageView>(R.id.productImg)
            menuController.navigationController.goFullScreenGallery(imageView, productModel.files, index)
        }

        override fun onCardSwiped(direction: SwipeDirection) {
            val stackView = requireView().findViewById<CardStackView>(R.id.stackView)
            // After a swipe, topIndex already points at the next card.
            val next = stackView.topIndex
            // With 3 photos lastItemIndex is 2; swiping the third card makes topIndex 3, which
            // triggers the reset below.
            val lastItemIndex = adapter.count - 1
            requireView().findViewById<MagicIndicator>(R.id.indicator).onPageSelected(next)
            // All cards swiped away: refill the stack from the start
            if (next > lastItemIndex) {
                resetStackView()
            }
        }
    }

    companion object {
        val TAG: String = VioletProductDetailsFragment::class.java.simpleName

        /**
         * Creates the fragment with the product id stored in its arguments bundle.
         */
        fun newInstance(productId: Int): VioletProductDetailsFragment =
                VioletProductDetailsFragment().apply {
                    arguments = getArgumentsBundle(productId)
                }
    }
}
