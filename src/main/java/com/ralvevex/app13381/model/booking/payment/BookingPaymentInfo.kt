package com.ralvevex.app13381.model.booking.payment

/**
 * How a booking is paid: isFull is false when only the deposit is paid now; paymentProvider is the
 * chosen provider for a card payment.
 */
data class BookingPaymentInfo(val paymentType: PaymentType,
                              val currencyId: Int,
                              val isFull: Boolean,
                              val paymentProvider: Int)
