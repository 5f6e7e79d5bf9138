/*
 * Checks product pricing, stock and shipping rules: total price with discount, paid components and
 * quantity; stock that counts units already in the cart; the free component allowance; Parcel
 * round trips; and shipping prices looked up by currency id.
 */
package com.ralvevex.app13381.model.shop

import android.os.Parcel
import com.ralvevex.app13381.model.settings.Currency
import com.ralvevex.app13381.model.settings.deliveryprovider.DeliveryProvider
import com.ralvevex.app13381.model.settings.deliveryprovider.ShipmentPrice
import com.ralvevex.app13381.model.settings.deliveryprovider.minPriceForFreeShipping
import com.ralvevex.app13381.model.settings.deliveryprovider.shippingPrice
import com.ralvevex.app13381.model.shop.productdetails.component.Component
import com.ralvevex.app13381.model.shop.productdetails.dimension.Dimension
import com.ralvevex.app13381.model.shop.productdetails.price.Price
import com.ralvevex.app13381.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13381.model.shop.productdetails.product.availableFreeComponents
import com.ralvevex.app13381.model.shop.productdetails.product.firstAvailableDimension
import com.ralvevex.app13381.model.shop.productdetails.product.isOutOfStock
import com.ralvevex.app13381.util.formatPrice
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ProductPriceTest {

    /**
     * The currency id used for every price below. Id 2 serves as a currency with fewer entries.
     */
    private val usd = 1

    @Test
    fun totalPriceTakesDiscountPaidComponentsAndQuantity() {
        val cheese = Component(id = 7, prices = listOf(Price(usd, 5.0)), selectedFreeCount = 1, selectedNotFreeCount = 2)
        val pizza = ProductModel(prices = listOf(Price(usd, 100.0), Price(2, 80.0)), discount = 10.0, isDiscount = true,
                components = listOf(cheese), pickedComponents = listOf(cheese), quantityInCart = 2)
        // (100 - 10% + 2 paid x 5) x 2; the free unit costs nothing
        assertEquals(200.0, pizza.totalPrice(usd), 1e-9)
        pizza.pickedDimension = Dimension(prices = listOf(Price(usd, 50.0)))
        // A picked dimension's 50 replaces the base price and no discount is taken: (50 + 2 × 5) ×
        // 2 = 120.
        assertEquals(120.0, pizza.totalPrice(usd), 1e-9)
        // Viewed as Discountable, the price shown is 100 less 10%, which is 90. The plain overload
        // on the next line shows the base 100, and neither uses the picked dimension.
        assertEquals("$90.00", formatPrice(Currency(usd, "USD", "$"), pizza as Discountable))
        assertEquals("$100.00", formatPrice(Currency(usd, "USD", "$"), pizza))
    }

    @Test
    fun stockCountsUnitsAlreadyInTheCart() {
        val plain = ProductModel(quantity = 2, quantityInCart = 1)
        assertFalse(plain.isOutOfStock())
        plain.quantityInCart = 2
        // Stock is quantity minus units in the cart: 2 − 1 leaves one unit, while 2 − 2 leaves
        // none.
        assertTrue(plain.isOutOfStock())

        val small = Dimension(id = 1, quantity = 1, quantityInCart = 1)
        val large = Dimension(id = 2, quantity = 3)
        val shirt = ProductModel(dimensions = listOf(small, large))
        // The small dimension has its only unit in the cart, so the large one is the first with
        // stock.
        assertSame(large, shirt.firstAvailableDimension())
        large.quantityInCart = 3
        // With every dimension's units in the cart, the product counts as out of stock.
        assertTrue(shirt.isOutOfStock())
    }

    @Test
    fun freeComponentsAreSharedByTheProduct() {
        val a = Component(selectedFreeCount = 1)
        val b = Component(selectedFreeCount = 1, selectedNotFreeCount = 4)
        // The allowance of 3 less the free picks 1 + 1 leaves 1; paid picks do not count against
        // it.
        assertEquals(1, ProductModel(components = listOf(a, b), numberOfFreeComponents = 3).availableFreeComponents())
    }

    @Test
    fun cartStateTravelsWithTheProduct() {
        val parcel = Parcel.obtain()
        parcel.writeParcelable(ProductModel(id = 3, name = "Tea", quantityInCart = 2, pickedDimension = Dimension(id = 5)), 0)
        // Rewinds to the start so the read sees what was just written.
        parcel.setDataPosition(0)
        val back = parcel.readParcelable<ProductModel>(ProductModel::class.java.classLoader)!!
        assertEquals(3, back.getId())
        assertEquals(2, back.quantityInCart)
        assertEquals(5, back.pickedDimension!!.id)
    }

    @Test
    fun shippingIsLookedUpByCurrency() {
        val post = DeliveryProvider(1, "Post", true, listOf(ShipmentPrice(usd, 7.5, 50.0, 10.0)))
        assertEquals(7.5, post.shippingPrice(usd), 1e-9)
        assertEquals(50.0, minPriceForFreeShipping(post, usd), 1e-9)
        // Currency 2 has no shipment price, which gives 0.
        assertEquals(0.0, shippingPrice(post, 2), 1e-9)
    }
}
