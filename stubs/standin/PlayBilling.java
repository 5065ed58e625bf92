package standin;

import android.app.Activity;
import android.content.Intent;

import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the Play Store's billing service, which is not rebuilt here. It offers the app's
 * two subscriptions with their prices and answers unpaid: a purchase flow does not complete, the
 * account owns no purchase, so a restore finds nothing. Only a test may put another answer in its
 * place (through the package's {@code current}, from the tests' own code).
 */
public class PlayBilling {
    static PlayBilling current = new PlayBilling();

    /** A subscription the store sells: its plan ("monthly" or "yearly"), product id and price. */
    public static final class Product {
        public final String plan, sku, currency, amount, price;

        public Product(String plan, String sku, String currency, String amount, String price) {
            this.plan = plan;
            this.sku = sku;
            this.currency = currency;
            this.amount = amount;
            this.price = price;
        }
    }

    /** A subscription the account owns: its product id and purchase token. */
    public static final class Purchase {
        public final String sku, token;

        public Purchase(String sku, String token) {
            this.sku = sku;
            this.token = token;
        }
    }

    public static PlayBilling connect(Activity activity) {
        return current;
    }

    public List<Product> queryProducts() {
        return Arrays.asList(
                new Product("monthly", "premium_monthly", "USD", "9.99", "$9.99"),
                new Product("yearly", "premium_yearly", "USD", "99.99", "$99.99"));
    }

    /** The subscription that the account owns: none. */
    public Purchase queryPurchase() {
        return null;
    }

    /** The store's purchase flow for a product: it does not complete, so nothing is bought. */
    public Purchase launchPurchase(Activity activity, String sku) {
        return null;
    }

    /** The store opens no screen of its own here, so no activity result is its. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
