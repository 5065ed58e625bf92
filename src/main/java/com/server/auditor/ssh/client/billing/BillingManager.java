package com.server.auditor.ssh.client.billing;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.synchronization.SubscriptionRestoredEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import standin.PlayBilling;

/**
 * The app's side of store billing for one screen: the plans' prices ("monthly", "yearly"), buying
 * a plan and restoring the subscription the account owns. The store answers through the Play
 * Store's billing service.
 */
public class BillingManager {
    private final Activity activity;
    private final PlayBilling store;
    private final List<PlayBilling.Product> products;
    private BillingListener listener;

    public BillingManager(Activity activity) {
        this.activity = activity;
        store = PlayBilling.connect(activity);
        products = store.queryProducts();
    }

    public void setListener(BillingListener listener) {
        this.listener = listener;
    }

    /** Whether the store has answered with its products. */
    public boolean isReady() {
        return products != null && !products.isEmpty();
    }

    private PlayBilling.Product product(String plan) {
        if (products != null) {
            for (PlayBilling.Product product : products) {
                if (product.plan.equals(plan)) return product;
            }
        }
        return null;
    }

    /** The plan's price as the store shows it, empty when the store does not sell it. */
    public String getPrice(String plan) {
        PlayBilling.Product product = product(plan);
        return product == null ? "" : product.price;
    }

    /** The plan's product id, or null when the store does not sell it. */
    public String getSku(String plan) {
        PlayBilling.Product product = product(plan);
        return product == null ? null : product.sku;
    }

    /** The currency the store prices the plans in. */
    public String getCurrency() {
        PlayBilling.Product product = product("monthly");
        return product == null ? "" : product.currency;
    }

    /** The plan's price as a bare amount, empty when the store does not sell it. */
    public String getAmount(String plan) {
        PlayBilling.Product product = product(plan);
        return product == null ? "" : product.amount;
    }

    /** What a year of the yearly plan saves against twelve months of the monthly one. */
    public String getSaveText(String monthlyPrice, String yearlyPrice) {
        double monthly = amountOf(monthlyPrice);
        double yearly = amountOf(yearlyPrice);
        if (monthly <= 0 || yearly <= 0) return "";
        long percent = Math.round(100 - yearly * 100 / (monthly * 12));
        return activity.getString(R.string.premium_save_text, percent);
    }

    private static double amountOf(String price) {
        String digits = price == null ? "" : price.replaceAll("[^0-9.]", "");
        try {
            return digits.isEmpty() ? 0 : Double.parseDouble(digits);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The product id of the subscription that the account owns, or null. */
    public String getActiveSubscription() {
        PlayBilling.Purchase purchase = store.queryPurchase();
        return purchase == null ? null : purchase.sku;
    }

    /** The token of the subscription that the account owns, or null. */
    public String getPurchaseToken() {
        PlayBilling.Purchase purchase = store.queryPurchase();
        return purchase == null ? null : purchase.token;
    }

    /** Runs the store's purchase flow for the plan; a flow that ends unpaid dismisses billing. */
    public void purchase(String plan) {
        String sku = getSku(plan);
        PlayBilling.Purchase purchase = TextUtils.isEmpty(sku) ? null : store.launchPurchase(activity, sku);
        if (purchase == null) {
            Toast.makeText(activity, R.string.purchase_not_completed, Toast.LENGTH_LONG).show();
            if (listener != null) listener.onBillingDismissed();
        } else {
            onSubscriptionOwned(purchase);
        }
    }

    /** Gives back the subscription that the account owns, when the store has one. */
    public void restorePurchases() {
        PlayBilling.Purchase purchase = store.queryPurchase();
        if (purchase == null) {
            Toast.makeText(activity, R.string.no_subscription_found_snackbar, Toast.LENGTH_LONG).show();
        } else {
            onSubscriptionOwned(purchase);
        }
    }

    private void onSubscriptionOwned(PlayBilling.Purchase purchase) {
        if (activity instanceof ViewModelStoreOwner) {
            new ViewModelProvider((ViewModelStoreOwner) activity).get(BillingStateViewModel.class)
                    .getSubscriptionPurchased().setValue(true);
        }
        EventBus.getDefault().post(new SubscriptionRestoredEvent(purchase.sku));
    }

    /** Hands a screen's result to the store; true when it was the store's. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return store.handleActivityResult(requestCode, resultCode, data);
    }

    /** The listener hears of restored subscriptions until {@link #unregister}. */
    public void register(SubscriptionUpdateListener subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) EventBus.getDefault().register(subscriber);
    }

    public void unregister(SubscriptionUpdateListener subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public void destroy() {
        listener = null;
    }
}
