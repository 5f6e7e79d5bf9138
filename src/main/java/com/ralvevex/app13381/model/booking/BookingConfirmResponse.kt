package com.ralvevex.app13381.model.booking

import com.ralvevex.app13381.model.shop.purchase.PurchaseResponse

/**
 * Answer to a booking; purchaseResponse is set when the booking is to be paid online.
 */
data class BookingConfirmResponse(val bookingConfirmInfo: BookingConfirmInfoResponse,
                                  val purchaseResponse: PurchaseResponse?)
