/*
 * Stand-in for Google Play Billing's ProductDetails (billing service): a product of the stand-in store, titled from
 * its id and priced from the id's hash (0.99 to 99.99 USD).
 */
package com.android.billingclient.api;

import java.util.Locale;

public final class ProductDetails {
    private final String productId;
    private final OneTimePurchaseOfferDetails offer;

    ProductDetails(String productId) {
        this.productId = productId;
        this.offer = new OneTimePurchaseOfferDetails(((productId.hashCode() & 0x7fffffff) % 100 + 1) * 1_000_000L - 10_000L);
    }

    public String getProductId() {
        return productId;
    }

    public String getTitle() {
        return BillingClient.title(productId);
    }

    public String getDescription() {
        return "One " + BillingClient.title(productId);
    }

    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return offer;
    }

    public static final class OneTimePurchaseOfferDetails {
        private final long priceAmountMicros;

        OneTimePurchaseOfferDetails(long priceAmountMicros) {
            this.priceAmountMicros = priceAmountMicros;
        }

        public long getPriceAmountMicros() {
            return priceAmountMicros;
        }

        /**
         * Always USD, and the formatted price is always a dollar sign with two decimals, whereas
         * Play gives the buyer's store currency and local format.
         */
        public String getPriceCurrencyCode() {
            return "USD";
        }

        public String getFormattedPrice() {
            return String.format(Locale.US, "$%.2f", priceAmountMicros / 1e6);
        }
    }
}
