package com.ralvevex.app13381.model.booking.payment

/**
 * How a booking is paid: cash or by credit card.
 */
enum class PaymentType {
    CASH, CREDIT_CARD
}
