/*
 * Full-screen view of a single shop category that shows the parent category's name and image under
 * an action-bar toolbar. onCreate casts the hosting activity to MenuActivity and stores it in
 * menuController. onViewCreated then uses menuController to set up the action bar and to load the
 * image. If no parent category is set, the title and image are left as the layout defines them.
 */
package com.ralvevex.app13381.fragment.shop.category.violetshopcategories

import android.os.Bundle
import android.view.View
import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuActivity
import com.ralvevex.app13381.fragment.shop.category.BaseShopCategoriesFragment
import com.ralvevex.app13381.model.shop.ShopCategoryModel
import com.ralvevex.app13381.util.initActionBar
import kotlinx.android.synthetic.main.fragment_violet_full_screen_shop_category.*
import timber.log.Timber

class VioletFullScreenShopCategoryFragment : BaseShopCategoriesFragment() {

    companion object {
        @JvmStatic
        @JvmOverloads
        fun newInstance(shopCategoryModel: ShopCategoryModel? = null): VioletFullScreenShopCategoryFragment {
            return VioletFullScreenShopCategoryFragment().apply {
                arguments = getArgumentsBundle(shopCategoryModel)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws ClassCastException if the fragment is attached to any activity that is
        // not a MenuActivity.
        menuController = activity as MenuActivity
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        initActionBar(menuController, toolbar)
        initCategories()
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        // The title is cleared on every resume, so the toolbar shows no text. The category name
        // appears in categoryTitle instead.
        toolbar.title = ""
    }

    private fun initCategories() {
        // When parentCategory is null this block is skipped, and nothing is written to
        // categoryTitle or categoryImage.
        parentCategory?.let {
            categoryTitle.text = it.name
            val imageDownloader = menuController.imageDownloader
            // Shows the violet placeholder while the image named by the category's imageName is
            // downloaded into categoryImage.
            imageDownloader.downloadArtyGeekCenterCropImageWithCenterInsidePlaceholder(it.imageName, R.drawable.ic_violet_big_placeholder, categoryImage)
        }
    }

    override fun getLayoutId() = R.layout.fragment_violet_full_screen_shop_category

    override fun getMenuLayoutId() = R.menu.menu_blueberry_cart
}
