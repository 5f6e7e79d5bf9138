/*
 * Holds the app's feature flags and options and exposes them through getters only, with no
 * setters. The flags default to false and the cancellation time to zero. The payment provider list
 * and shareConfig start as non-null empty objects, and sharedUrl starts as null. These defaults
 * decide what callers see for any value left unfilled.
 */
package com.ralvevex.app13381.model.settings;

import com.ralvevex.app13381.model.shop.purchase.PaymentProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * What the app offers (shop, booking, payments, delivery) and how (prices hidden, catalog only,
 * likes and comments hidden).
 */
public class AppSettings {
    private boolean isShopAvailable;
    private boolean isShopAvailableAllTime;
    private boolean isShopAsCatalog;
    private boolean isPricesHidden;
    private boolean isBookingAvailable;
    private boolean isAlbumsOnlyShown;
    private boolean isCashPaymentAvailable;
    private boolean isCreditCardPaymentAvailable;
    private boolean isDeliveryPaymentAvailable;
    private boolean isPickFromStoreAvailable;
    private boolean canUserPostFeed;
    private boolean hasPurchaseFeedback;
    private boolean hideCommentsAndLikes;
    private long bookingCancellationTimeMs;
    /**
     * Starts as an empty list rather than null, so callers can iterate it even when no providers
     * were filled in.
     */
    private List<PaymentProvider> paymentProviders = new ArrayList<>();
    private ShareConfig shareConfig = new ShareConfig();
    /**
     * Unlike shareConfig, this has no default and stays null until filled.
     */
    private String sharedUrl;

    public boolean isShopAvailable() { return isShopAvailable; }

    public boolean isShopAvailableAllTime() { return isShopAvailableAllTime; }

    public boolean isShopAsCatalog() { return isShopAsCatalog; }

    public boolean isPricesHidden() { return isPricesHidden; }

    public boolean isBookingAvailable() { return isBookingAvailable; }

    public boolean isAlbumsOnlyShown() { return isAlbumsOnlyShown; }

    public boolean isCashPaymentAvailable() { return isCashPaymentAvailable; }

    public boolean isCreditCardPaymentAvailable() { return isCreditCardPaymentAvailable; }

    public boolean isDeliveryPaymentAvailable() { return isDeliveryPaymentAvailable; }

    public boolean isPickFromStoreAvailable() { return isPickFromStoreAvailable; }

    public boolean getCanUserPostFeed() { return canUserPostFeed; }

    public boolean getHasPurchaseFeedback() { return hasPurchaseFeedback; }

    public boolean getHideCommentsAndLikes() { return hideCommentsAndLikes; }

    public long getBookingCancellationTimeMs() { return bookingCancellationTimeMs; }

    /**
     * Returns the live list, not a copy, so changes made through it change these settings.
     */
    public List<PaymentProvider> getPaymentProviders() { return paymentProviders; }

    /**
     * Starts as an empty ShareConfig, so this returns an object whose strings are null when
     * nothing was filled in.
     */
    public ShareConfig getShareConfig() { return shareConfig; }

    public String getSharedUrl() { return sharedUrl; }
}
