/*
 * Shows a two-button dialog after a product is picked. When either button is clicked, the dialog
 * is dismissed and an event is posted on the default EventBus for subscribers such as the
 * ingredients list to act on. Subclasses supply the layout and style the buttons in initButton,
 * which runs before the click listeners are attached. The host activity must be a MenuActivity,
 * because onCreate casts it.
 */
package com.ralvevex.app13381.fragment.shop.shoppingdialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.annotation.LayoutRes
import androidx.fragment.app.DialogFragment
import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuActivity
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.model.eventbus.shop.GoToShopCategoriesEvent
import com.ralvevex.app13381.model.shop.GoToCartEvent
import com.ralvevex.app13381.util.extension.android.view
import org.greenrobot.eventbus.EventBus

abstract class BaseShoppingDialogFragment : DialogFragment() {

    companion object {
        val TAG = BaseShoppingDialogFragment::class.java.name
    }

    /**
     * Set in onCreate from the host activity, so subclasses can read it in initButton, which runs
     * later in onViewCreated.
     */
    protected lateinit var menuController : MenuController

    protected val continueShoppingBtn by view<Button>(R.id.continue_shopping_btn)
    protected val goToCartBtn by view<Button>(R.id.go_to_cart_btn)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        menuController = activity as MenuActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated with no parent, so the XML root's layout params are not applied against a
        // container.
        return inflater.inflate(getLayoutId(), null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        initButton()
        with(continueShoppingBtn) {
            setOnClickListener { onContinueShoppingClicked() }
        }

        with(goToCartBtn) {
            setOnClickListener { onGoToCartClicked() }
        }
    }

    private fun onContinueShoppingClicked() {
        // The dialog closes first, then subscribers receive the event; the ingredients list adds
        // the product and navigates in response.
        dismiss()
        EventBus.getDefault().post(GoToShopCategoriesEvent())
    }

    private fun onGoToCartClicked() {
        dismiss()
        EventBus.getDefault().post(GoToCartEvent())
    }

    @LayoutRes
    protected abstract fun getLayoutId() : Int

    protected abstract fun initButton()
}
