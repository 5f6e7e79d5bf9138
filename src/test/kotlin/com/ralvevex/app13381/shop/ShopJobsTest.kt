/*
 * Drives the shop end to end through MenuActivity, as a user would, and checks both the screens
 * and the rows the test server stores. openShop configures the look and menu style, starts the
 * activity into menu and opens the shop from the side menu; every other helper reads menu, so
 * openShop runs first in each test. The helpers find views by their text or id under the current
 * content fragment or the showing dialog, wait for them and click them, while newPurchase and the
 * table checks read the server's tables. tearDown, or leave between the looks of one test, removes
 * the screens before the next start.
 */
package com.ralvevex.app13381.shop

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.ralvevex.app13381.AppRunner
import com.ralvevex.app13381.AppRunner.find
import com.ralvevex.app13381.AppRunner.screenWith
import com.ralvevex.app13381.AppRunner.texts
import com.ralvevex.app13381.AppRunner.waitFor
import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuActivity
import com.ralvevex.app13381.fragment.chat.room.BaseChatRoomFragment
import com.ralvevex.app13381.fragment.shop.WebPaymentApprovedFragment
import com.ralvevex.app13381.fragment.shop.WebPaymentFragment
import com.ralvevex.app13381.fragment.shop.finalize.BaseFinalizePurchaseFragment
import com.ralvevex.app13381.fragment.shop.mycart.BaseCartFragment
import com.ralvevex.app13381.fragment.shop.productdetails.aboutproduct.BaseAboutProductFragment
import com.ralvevex.app13381.fragment.shop.productdetails.base.BaseProductDetailsFragment
import com.ralvevex.app13381.fragment.shop.category.BaseShopCategoriesFragment
import com.ralvevex.app13381.model.settings.NavigationItem
import com.ralvevex.app13381.model.shop.productdetails.component.totalQuantity
import com.ralvevex.app13381.view.ItemPickerView
import server.ContentServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast
import java.net.URL

/** Jobs 35-42: the shop from the side menu's SHOP item to the server's state. */
@RunWith(RobolectricTestRunner::class)
class ShopJobsTest {

    /**
     * Set by openShop; until then the helpers have no activity, which is why leave checks
     * isInitialized before touching it.
     */
    private lateinit var menu: MenuActivity

    /** The activity of a finished test stays resumed; its screens leave, so they stop taking the app's events. */
    @After
    fun tearDown() {
        leave()
        AppRunner.configure()
    }

    private fun leave() {
        // Removes every fragment in one transaction; commitNowAllowingStateLoss runs it at once
        // and does not throw if the activity has already saved its state, so the next openShop
        // starts with no screen left over.
        if (::menu.isInitialized) menu.supportFragmentManager.run { beginTransaction().apply { fragments.forEach { remove(it) } }.commitNowAllowingStateLoss() }
    }

    /**
     * Defaults to the blueberry look with the essential menu; the look tests pass their own.
     */
    private fun openShop(look: String = "blueberry", menuStyle: String = "essential"): Fragment {
        AppRunner.configure(look, menuStyle)
        menu = AppRunner.start(MenuActivity::class.java) as MenuActivity
        // Runs what the drawer's SHOP item runs, then waits for the categories screen, recognised
        // by its Coffee row.
        menu.navigationController.getDrawerRunnables(NavigationItem.MenuType.SHOP, 2, false).run()
        return screenWith(menu, "Coffee")
    }

    /**
     * The view of the current content fragment, or null while none is shown.
     */
    private fun screen(): View? = AppRunner.contentFragment(menu)?.view

    /**
     * Only a dialog that is still showing counts, so views of a dismissed dialog are never tapped.
     */
    private fun dialog(): View? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView

    /** Taps the row or button that shows [text] (the nearest clickable view around it). */
    private fun tap(text: String, root: () -> View? = ::screen) {
        // The text must match the whole TextView text exactly; the block yields null until such a
        // view exists under root.
        var view: View? = waitFor { root()?.let { r -> find(r) { it is TextView && it.text.toString() == text } } }
        // Climbs to the first ancestor with a click listener; compound buttons also stop the
        // climb, since they toggle on click without one. If none is found, the parent cast gives
        // null at the top and the !! below throws.
        while (view != null && !view.hasOnClickListeners() && view !is android.widget.CompoundButton) view = view.parent as? View
        view!!.performClick()
    }

    private fun tapId(id: Int, root: () -> View? = ::screen) {
        // isShown requires the view and all its ancestors to be visible and attached, so a button
        // that is present but hidden is waited for rather than clicked.
        waitFor { root()?.findViewById<View>(id)?.takeIf { it.isShown } }.performClick()
    }

    /** Opens the product [name] of the top category [category] once the shop is open. */
    private fun openProduct(category: String, name: String): Fragment {
        // The title check keeps an earlier details screen for another product from being taken for
        // this one.
        tap(category); tap(name)
        return waitFor { (AppRunner.contentFragment(menu) as? BaseProductDetailsFragment)?.takeIf { f ->
            f.view?.findViewById<TextView>(R.id.product_title)?.text?.toString() == name } }
    }

    /**
     * Sets the text directly, with no focus or key events, and does not wait for the field to be
     * shown.
     */
    private fun type(id: Int, text: String, root: () -> View? = ::screen) =
        waitFor { root()?.findViewById<EditText>(id) }.setText(text)

    /** Puts the product shown on the details screen into the cart through the shopping dialog and opens the cart. */
    private fun addToCartAndOpenCart() {
        tapId(R.id.add_to_car_button)
        // The add button opens the shopping dialog, whose go-to-cart button is searched in the
        // dialog's window rather than the screen.
        tapId(R.id.go_to_cart_btn, ::dialog)
        waitFor { AppRunner.contentFragment(menu) as? BaseCartFragment }
    }

    /** From the cart to the checkout screen, terms accepted. */
    private fun checkOut(): Fragment {
        tapId(R.id.checkout)
        val checkout = waitFor { AppRunner.contentFragment(menu) as? BaseFinalizePurchaseFragment }
        // The terms box is ticked through isChecked, not a click, so no click handler on it runs.
        waitFor { screen()?.findViewById<CheckBox>(R.id.agree_with_terms_cb) }.isChecked = true
        return checkout
    }

    /**
     * Waits until the purchases table has more rows than before and returns the last one. before
     * must be read ahead of the tap that buys; otherwise a fast insert would already be counted
     * and the size would never exceed it.
     */
    private fun newPurchase(before: Int): JsonObject = waitFor { AppRunner.table("purchases").takeIf { it.size > before }?.last() }



    @Test
    fun job35_browsesCategoriesSubCategoriesAndProducts() {
        // The first screen lists the top categories.
        assertTrue(texts(openShop().requireView()).containsAll(listOf("Coffee", "Merchandise")))
        tap("Merchandise")
        // Merchandise opens its sub-categories, then Mugs opens its products.
        assertTrue("T-shirts" in texts(screenWith(menu, "Mugs").requireView()))
        tap("Mugs")
        screenWith(menu, "Harbour mug")
    }

    @Test
    fun job35_productListShowsForAUserWhoNeverSetAnySettings() {
        openShop()
        AppRunner.signIn(menu, "ben@example.com", "secret2")
        tap("Merchandise"); tap("Mugs")
        screenWith(menu, "Harbour mug")
    }

    @Test
    fun job35_searchesTheProductListWhateverTheCase() {
        openShop(); tap("Coffee")
        val list = screenWith(menu, "House blend beans").requireView()
        // Upper-case CAPP must still find Cappuccino, and the beans, which do not match, must
        // leave the list; the block yields null until both hold.
        list.findViewById<EditText>(R.id.search_edit_text).setText("CAPP")
        waitFor { texts(list).takeIf { "Cappuccino" in it && "House blend beans" !in it } }
    }

    @Test
    fun job36_showsAProductWithOptionsPriceDiscountAndPropositions() {
        openShop(); tap("Merchandise"); tap("T-shirts"); tap("Logo T-shirt")
        val shown = texts(screenWith(menu, "Organic cotton.").requireView())
        // Besides the product's own option, price and discount, the texts include the proposed
        // Harbour mug and its prices.
        assertTrue(shown.containsAll(listOf("Logo T-shirt", "Size", "M", "$20.00", "-10%", "Harbour mug", "$7.20", "$9.00")))
        AppRunner.tapShown(screen()!!.findViewById(R.id.productDetailsContainer))
        waitFor { (AppRunner.contentFragment(menu) as? BaseAboutProductFragment)?.view?.takeIf { "Organic cotton." in texts(it) } }
    }

    @Test
    fun job37_addsAndRemovesTheProductOnTheWishList() {
        openShop(); AppRunner.signIn(menu); openProduct("Coffee", "House blend beans")
        // User 1 is the signed-in account and product 1 the beans: job40 reads user_id 1 on a
        // signed-in purchase, and job39 finds id 1 in the cart after adding the beans.
        fun wished() = AppRunner.table("wishes").any { it["user_id"].asInt == 1 && it["product_id"].asInt == 1 }
        tapId(R.id.product_details_wish_btn)
        // takeIf turns false into null, so the wait lasts until the wish row exists; the second
        // tap likewise waits for it to go.
        waitFor { wished().takeIf { it } }
        tapId(R.id.product_details_wish_btn)
        waitFor { (!wished()).takeIf { it } }
    }

    @Test
    fun job39_addsToTheCartAndManagesIt() {
        openShop(); openProduct("Coffee", "House blend beans"); addToCartAndOpenCart()
        assertEquals(listOf(1), menu.productCartManager.cart().map { it.id })
        // Child 2 of the counter is clicked as its plus control, taking the quantity from 1 to 2.
        waitFor { screen()?.findViewById<ViewGroup>(R.id.counter_view) }.getChildAt(2).performClick()
        assertEquals(2, menu.productCartManager.cart().single().quantityInCart)
        // Two of the $12.50 beans give the $25.00 shown somewhere in the cart.
        assertTrue(texts(screen()!!).any { "$25.00" in it })
        tapId(R.id.removeFromCartButton)
        assertTrue(menu.productCartManager.cart().isEmpty())
        // Once the last line goes, the cart shows its empty placeholder.
        assertTrue(screen()!!.findViewById<View>(R.id.emptyContainer).isShown)
    }

    @Test
    fun job39_removesACartLineInTheSubstanceAndVioletLooks() {
        for (look in listOf("substance", "violet")) {
            // Each look is passed as both look and menu style, and the loop checks that look's own
            // delete control.
            openShop(look, look); tap("Coffee"); tap("House blend beans"); screenWith(menu, "Chocolate and hazelnut.")
            addToCartAndOpenCart()
            AppRunner.tap(waitFor { screen()?.findViewById<View>(R.id.delete_option_iv) })
            // In the substance look the delete icon opens a popup menu whose delete item is chosen
            // here; in violet the icon tap alone removes the line.
            if (look == "substance") ShadowPopupMenu.getLatestPopupMenu().menu.performIdentifierAction(R.id.delete_product_item, 0)
            assertTrue(menu.productCartManager.cart().isEmpty())
            waitFor { screen()?.takeIf { "House blend beans" !in texts(it) } }
            // Clears the screens so the next look's openShop does not find this look's fragments.
            leave()
        }
    }

    @Test
    fun job39_soldOutProductCannotBeAddedToTheCart() {
        openShop()
        val shown = openProduct("Coffee", "Limited roast").requireView()
        // A sold-out product shows its out-of-stock note and hides the add button.
        assertTrue(shown.findViewById<View>(R.id.out_of_stock_tv).isShown)
        assertFalse(shown.findViewById<View>(R.id.add_to_car_button).isShown)
    }

    /** Buys the beans for delivery to home by Courier and applies [coupon]. */
    private fun checkOutByCourierWithCoupon(coupon: String) {
        openShop(); AppRunner.signIn(menu); openProduct("Coffee", "House blend beans"); addToCartAndOpenCart()
        checkOut()
        // Delivery to home opens a dialog of providers, where Courier is chosen; then the coupon
        // is typed into the promo field and confirmed.
        tapId(R.id.deliver_to_home_btn)
        tap("Courier", ::dialog)
        tapId(R.id.enter_coupon); type(R.id.promocode, coupon); tapId(R.id.confirm_button)
    }

    @Test
    fun job40_checksOutWithDeliveryCouponAndCash() {
        checkOutByCourierWithCoupon("WELCOME10")
        // The coupon counts as accepted once the discount line shows.
        waitFor { screen()?.findViewById<TextView>(R.id.discount_price_tv)?.takeIf { it.isShown } }
        val before = AppRunner.table("purchases").size
        tapId(R.id.confirm_purchase_btn)
        val purchase = newPurchase(before)
        assertEquals(1, purchase["user_id"].asInt)
        assertEquals("DELIVERY", purchase["delivery"].asJsonObject["delivery_type"].asString)
        assertEquals("12 Harbour Street", purchase["delivery"].asJsonObject["address"].asJsonObject["address"].asString)
        // 12.50 for the goods plus 5.00 delivery minus 1.25: the discount is 10 % of the 12.50
        // goods, not of the 17.50 with delivery, giving 16.25.
        assertEquals(12.5 + 5.0 - 1.25, purchase["price"].asDouble, 0.001)
        assertTrue(texts(screen()!!).containsAll(listOf("$12.50", "$5.00", "- $ 1.25", "$16.25")))
    }

    @Test
    fun job41_paysByCardOnTheServersPaymentPage() {
        openShop(); openProduct("Coffee", "House blend beans"); addToCartAndOpenCart()
        checkOut()
        // No one signs in here, so the buyer's name, email and phone are typed.
        type(R.id.first_name_et, "Dan"); type(R.id.last_name_et, "Roe"); type(R.id.email_et, "dan@example.com"); type(R.id.phone_et, "+15550199")
        tapId(R.id.pay_card_btn)
        val before = AppRunner.table("purchases").size
        tapId(R.id.confirm_purchase_btn)
        val purchase = newPurchase(before)
        waitFor { AppRunner.contentFragment(menu) as? WebPaymentFragment }
        val web = waitFor { screen()?.findViewById<WebView>(R.id.webView) }
        // Paying by card opens the server's payment page for the new purchase's id.
        assertEquals(AppRunner.server.baseUrl + "Payment/purchase/" + purchase["id"].asInt, shadowOf(web).lastLoadedUrl)
        // The user taps "Pay" on the server's page; the approval follows while the checkout's animations still run.
        val pay = Regex("href=\"([^\"]*)\">Pay").find(URL(shadowOf(web).lastLoadedUrl).readText())!!.groupValues[1]
        // The Pay link read from the page is handed to the app's own web view client, just as a
        // navigation to it would be.
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, pay)
        waitFor { AppRunner.contentFragment(menu) as? WebPaymentApprovedFragment }
        // Twenty rounds of idling let the checkout's late work run; the approved screen must still
        // be the current one afterwards.
        repeat(20) { AppRunner.idle() }
        assertTrue(AppRunner.contentFragment(menu) is WebPaymentApprovedFragment)
        AppRunner.tap(screen()!!.findViewById(R.id.thanksBtn))
        // Thanks returns to the categories, and the paid cart has been emptied.
        waitFor { AppRunner.contentFragment(menu) as? BaseShopCategoriesFragment }
        assertTrue(menu.productCartManager.cart().isEmpty())
    }

    @Test
    fun job39_addsAProductWithItsAddOnsToTheCart() {
        openShop(); openProduct("Coffee", "Cappuccino")
        tapId(R.id.add_to_car_button)
        val row = waitFor { screen()?.findViewById<RecyclerView>(R.id.sub_product_recycler)?.let { list ->
            (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { "Extra shot" in texts(it) } } }
        // Child 2 of the row's quantity picker is its plus control.
        val plus = row.findViewById<ViewGroup>(R.id.quantity_picker).getChildAt(2)
        repeat(3) { plus.performClick() }
        tapId(R.id.add_to_cart_btn)
        tapId(R.id.go_to_cart_btn, ::dialog)
        // the add-ons are shown with their heading
        waitFor { screen()?.takeIf { AppRunner.contentFragment(menu) is BaseCartFragment && texts(it).containsAll(listOf("Ingredients", "Extra shot")) } }
        // The single cart line carries its one picked add-on, checked by total quantity.
        assertEquals(2, menu.productCartManager.cart().single().pickedComponents.single().totalQuantity())
    }

    /** Buys, then answers the three feedback questions up to Done. */
    private fun answerFeedback() {
        openShop(); AppRunner.signIn(menu); openProduct("Coffee", "House blend beans"); addToCartAndOpenCart()
        checkOut()
        tapId(R.id.confirm_purchase_btn)
        // The three questions come in order: a free answer, a choice, then an emoji. next follows
        // each of the first two, and the tests finish the last with Done.
        type(R.id.answer_et, "Faster pick-up", ::dialog); tapId(R.id.next_question_btn, ::dialog)
        tap("Friends", ::dialog); tapId(R.id.next_question_btn, ::dialog)
        // The emoji at index 2 is stored as happy.png, per the answers checked below.
        waitFor { dialog()?.findViewById<ViewGroup>(R.id.emoji_container)?.getChildAt(2) }.performClick()
    }

    @Test
    fun job42_answersTheFeedbackAfterThePurchase() {
        answerFeedback()
        val before = AppRunner.table("answers").size
        tapId(R.id.done_btn, ::dialog)
        // Exactly three new answer rows are expected, one per question.
        waitFor { AppRunner.table("answers").takeIf { it.size == before + 3 } }
        assertEquals(listOf("Faster pick-up", "Friends", "happy.png"), AppRunner.table("answers").takeLast(3).map { it["answer"].asString })
        // The purchase is complete: back to the section's first screen, the cart emptied.
        waitFor { AppRunner.contentFragment(menu) as? BaseShopCategoriesFragment }
        assertTrue(menu.productCartManager.cart().isEmpty())
    }

    @Test
    fun job42_sendsTheFeedbackAgainAfterAFailedSend() {
        answerFeedback()
        val before = AppRunner.table("answers").size
        val toasts = ShadowToast.shownToastCount()
        // the server refuses the first send
        System.setProperty(ContentServer.BLOCKED_PROPERTY, "true")
        // The property is cleared in finally, so a failed wait cannot leave the server refusing
        // sends for later tests.
        try {
            tapId(R.id.done_btn, ::dialog)
            // A new toast reports the failed send; the block yields null until the toast count
            // rises.
            waitFor { (ShadowToast.shownToastCount() > toasts).takeIf { it } }
        } finally {
            System.clearProperty(ContentServer.BLOCKED_PROPERTY)
        }
        // the refused send gives Done back
        val done = dialog()!!.findViewById<View>(R.id.done_btn)
        assertTrue("Done shown and enabled", done.isShown && done.isEnabled)
        // the last question is asked again; each answer is stored once
        waitFor { dialog()?.findViewById<ViewGroup>(R.id.emoji_container)?.getChildAt(2) }.performClick()
        done.performClick()
        waitFor { AppRunner.table("answers").takeIf { it.size > before } }
        // drop(before) gives exactly the three answers: the refused send stored none, and the
        // second send stored each once.
        assertEquals(listOf("Faster pick-up", "Friends", "happy.png"), AppRunner.table("answers").drop(before).map { it["answer"].asString })
    }

    @Test
    fun job38_asksAboutAProductWhosePickedOptionSoldOut() {
        openShop(); AppRunner.signIn(menu); tap("Merchandise"); tap("T-shirts"); tap("Logo T-shirt")
        screenWith(menu, "Organic cotton.")
        // the picked option sells out (all its units in the cart): adding it is refused, chat still opens
        screen()!!.findViewById<ItemPickerView>(R.id.item_picker).selectedDimension.run { quantityInCart = quantity }
        tapId(R.id.add_to_car_button); tapId(R.id.go_to_cart_btn, ::dialog)
        // The refusal leaves the cart empty even after go-to-cart is tapped.
        assertTrue(menu.productCartManager.cart().isEmpty())
        tapId(R.id.chat_btn)
        waitFor { AppRunner.contentFragment(menu) as? BaseChatRoomFragment }
    }

    @Test
    fun job40_keepsFreeShippingWhenTheDeliveryProviderChanges() {
        checkOutByCourierWithCoupon("FREESHIP")
        // With FREESHIP applied, the delivery price reads $0.00.
        waitFor { screen()?.findViewById<TextView>(R.id.deliveryPriceTv)?.takeIf { it.text.toString() == "$0.00" } }
        // Tapping the current provider on the checkout opens the providers dialog, and Post is
        // picked there.
        tap("Courier"); tap("Post", ::dialog)
        AppRunner.idle()
        assertEquals("$0.00", screen()!!.findViewById<TextView>(R.id.deliveryPriceTv).text.toString())
        // The total is the 12.50 goods alone, with delivery still free.
        assertEquals("$12.50", screen()!!.findViewById<TextView>(R.id.total_price_tv).text.toString())
    }

    @Test
    fun job38_asksTheShopAboutTheProductInChat() {
        openShop(); AppRunner.signIn(menu); openProduct("Coffee", "House blend beans")
        tapId(R.id.chat_btn)
        waitFor { AppRunner.contentFragment(menu) as? BaseChatRoomFragment }
        // Takes the newest message starting with the product's name; rows whose body is absent or
        // JSON null are skipped.
        val message = waitFor { AppRunner.table("messages").lastOrNull { it["body"]?.takeIf { b -> !b.isJsonNull }?.asString?.startsWith("House blend beans") == true } }
        // Owner 1 is the signed-in user.
        assertEquals(1, message["owner_id"].asInt)
    }

    @Test
    fun job36_picksAnOptionInTheOptionsPicker() {
        openShop(); tap("Merchandise"); tap("T-shirts"); tap("Logo T-shirt")
        screenWith(menu, "Organic cotton.")
        AppRunner.tapShown(screen()!!.findViewById(R.id.item_picker))
        // The white colour swatch (after the "Colour" title and the black one), then M: M in white is 10 % off.
        val options = waitFor { dialog()?.findViewById<RecyclerView>(R.id.product_options_recycler)?.findViewHolderForAdapterPosition(2) }
        options.itemView.performClick(); tap("M", ::dialog); tapId(R.id.confirm_pick_button, ::dialog)
        // 20.00 less 10 % gives the $18.00 shown after confirming.
        waitFor { screen()?.takeIf { "$18.00" in texts(it) } }
    }

    @Test
    fun shopScreensOpenAndConfirmThePurchaseInTheSubstanceAndVioletLooks() {
        for (look in listOf("substance", "violet")) {
            // Collects each screen's fragment along the way, and checks them together after
            // checkout.
            val shown = mutableListOf(openShop(look, look))
            AppRunner.signIn(menu)
            tap("Coffee"); shown += screenWith(menu, "House blend beans")
            tap("House blend beans"); shown += screenWith(menu, "Chocolate and hazelnut.")
            addToCartAndOpenCart(); shown += screenWith(menu, "House blend beans")
            shown += checkOut()
            // Every screen's class must start with the look's name with a capital first letter,
            // for example Substance for substance.
            assertTrue(shown.all { it.javaClass.simpleName.startsWith(look.replaceFirstChar { c -> c.uppercaseChar() }) })
            val before = AppRunner.table("purchases").size
            tapId(R.id.confirm_purchase_btn)
            assertEquals(1, newPurchase(before)["user_id"].asInt)
            leave()
        }
    }
}
