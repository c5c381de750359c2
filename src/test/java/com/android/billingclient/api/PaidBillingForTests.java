package com.android.billingclient.api;

/** Test-only: switches the billing stand-in between unpaid (its default) and paid. */
public final class PaidBillingForTests {
    private PaidBillingForTests() {
    }

    public static void setPaid(boolean paid) {
        BillingClient.paid = paid;
    }
}
