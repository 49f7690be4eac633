package billing;

import java.util.HashSet;
import java.util.Set;

/** Stand-in for the store's billing library (not served): nothing is bought here, so every product is unpaid. */
public final class BillingClient {

    public static final String PREMIUM_FOREVER = "premium_forever";
    public static final String PREMIUM_SUBSCRIPTION = "premium_subscription";

    private static final Set<String> paid = new HashSet<>();

    private BillingClient() {
    }

    public static boolean isPaid(String productId) {
        return paid.contains(productId);
    }

    /** Only for a test's own call: marks a product paid or unpaid. */
    public static void setPaidForTest(String productId, boolean isPaid) {
        if (isPaid) paid.add(productId); else paid.remove(productId);
    }
}
