/*
 * Shows the list of premium features with monthly and yearly subscription buttons, and starts
 * either a purchase or an account registration from them. onCreate reads an optional feature key
 * from the launching intent and binds the views. For logged-out users it swaps the plan buttons
 * for a create-account button. It then fills the feature list, sets up the action bar title from
 * the observed account state, and creates a BillingManager with this activity as its listener.
 * Through updatePrices the prices are written onto the plan buttons and their click listeners are
 * attached; a click routes to selectPlan, which starts a purchase. Registration returns through
 * onActivityResult, where result codes 1 and 2 close the screen.
 */
package com.server.auditor.ssh.client.navigation;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.app.App;
import com.server.auditor.ssh.client.app.premium.PremiumStatusSource;
import com.server.auditor.ssh.client.app.premium.PremiumStatusSourceImpl;
import com.server.auditor.ssh.client.billing.BillingListener;
import com.server.auditor.ssh.client.billing.BillingManager;
import com.server.auditor.ssh.client.fragments.ColumnLayoutHelper;
import com.server.auditor.ssh.client.fragments.loginregistration.LoginActivity;
import com.server.auditor.ssh.client.models.ExpiringAccountState;
import com.server.auditor.ssh.client.models.UserAccount;
import com.server.auditor.ssh.client.navigation.auth.AuthNavigationArgs;
import com.server.auditor.ssh.client.utils.ApplicationInfoProvider;
import com.server.auditor.ssh.client.utils.ThemeUtils;
import com.server.auditor.ssh.client.utils.ToolbarUtils;

import java.util.ArrayList;
import java.util.List;

public class TermiusPremiumFeaturesListActivity extends TransparentStatusBarActivity
        implements BillingListener {

    private RecyclerView featuresRecyclerView;
    private MaterialButton yearlyButton;
    private MaterialButton monthlyButton;
    private TextView saveTitle;
    private Button createAccountButton;
    private TextView subscribeNowTitle;
    private TextView oneSubscriptionText;
    private BillingManager billingManager;
    /**
     * Holds the last plan ("monthly" or "yearly") handed to billingManager.purchase; it stays null
     * until a purchase is started.
     */
    private String selectedPlan;
    /**
     * Filled once by buildFeatureList and then handed to the adapter, so the adapter's row order
     * is the order of the add calls.
     */
    private List<FeatureListAdapter.FeatureItem> featureItems = new ArrayList<>();
    private ColumnLayoutHelper promoColumnHelper = new ColumnLayoutHelper();
    /**
     * Null means no feature was requested; when set, it is forwarded to registration as the
     * feature type.
     */
    private Integer requestFeatureKey = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.termius_premium_features_layout);
        Intent intent = getIntent();
        // The extra defaults to 0 and 0 is treated as absent, so a feature key of 0 cannot be
        // carried through and leaves requestFeatureKey null.
        int requestedFeatureKey = intent.getIntExtra("request_feature_key", 0);
        if (requestedFeatureKey != 0) {
            requestFeatureKey = requestedFeatureKey;
        }
        featuresRecyclerView = findViewById(R.id.features_recycler_view);
        yearlyButton = findViewById(R.id.yearly_subscription_button);
        monthlyButton = findViewById(R.id.monthly_subscription_button);
        saveTitle = findViewById(R.id.save_title);
        ImageView imageView = findViewById(R.id.bottom_center_image);
        // A theme id of 0 selects the dark drawable; any other id gets the regular one.
        if (App.getInstance().getThemeId() == 0) {
            imageView.setImageResource(R.drawable.ic_updated_devices_dark);
        } else {
            imageView.setImageResource(R.drawable.ic_updated_devices);
        }

        // These three views are looked up only here, so for logged-in users they remain null.
        // INVISIBLE rather than GONE keeps the plan buttons' space in the layout.
        if (!App.getInstance().isLoggedIn()) {
            createAccountButton = findViewById(R.id.create_account_button);
            subscribeNowTitle = findViewById(R.id.title_subscribe_now);
            oneSubscriptionText = findViewById(R.id.one_subscription_text);

            monthlyButton.setVisibility(View.INVISIBLE);
            yearlyButton.setVisibility(View.INVISIBLE);
            saveTitle.setVisibility(View.INVISIBLE);
            createAccountButton.setVisibility(View.VISIBLE);
            subscribeNowTitle.setText(getString(R.string.termius_try_now_title));
            oneSubscriptionText.setText(getString(R.string.access_all_features_trial));

            createAccountButton.setOnClickListener(v -> openRegistration(v));
        }

        // The list is always built with true, so the non-expired header strings are used and every
        // feature row is flagged as premium.
        boolean premium = true;
        buildFeatureList(premium);
        FeatureListAdapter featureListAdapter = new FeatureListAdapter(featureItems);
        featuresRecyclerView.setAdapter(featureListAdapter);

        // The column helper receives the configured promo column width as its threshold; the same
        // lookup is repeated in onConfigurationChanged.
        int thresholdWidth = getResources().
                getDimensionPixelSize(R.dimen.termius_premium_features_promo_column_widdth);
        promoColumnHelper.attach(this, featuresRecyclerView, thresholdWidth);
        setupActionBar();

        initBilling();
    }

    @Override
    protected void onDestroy() {
        // The listener is cleared before destroy so the manager no longer calls back into this
        // finishing activity.
        promoColumnHelper.detach();
        billingManager.setListener(null);
        billingManager.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    private void setupActionBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            ToolbarUtils.setIconTint(
                    toolbar,
                    ThemeUtils.resolveColorAttr(this, R.attr.toolbarElementColor));
        }
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setDefaultDisplayHomeAsUpEnabled(true);
            supportActionBar.setTitle(R.string.termius_premium_features_action_bar_title_1);
            // The change callback is a no-op; the title is driven only by the LiveData observed
            // here, which is tied to this activity's lifecycle, and load starts the fetch.
            PremiumStatusSource source =
                    new PremiumStatusSourceImpl(
                            App.getInstance(),
                            () -> { });
            source.getAccountState().observe(this, new ActionBarTitleObserver(supportActionBar));
            source.load();
        }
    }

    // Shows the expired title for a premium account that is no longer active.
    static void setActionBarTitle(ActionBar actionBar, UserAccount status) {
        // The default title set in setupActionBar stays unless remainingDays is negative: 0 days
        // left keeps it, while -1 switches to the expired title.
        if (status instanceof ExpiringAccountState && ((ExpiringAccountState) status).remainingDays() < 0) {
            actionBar.setTitle(R.string.termius_premium_features_action_bar_title_expired);
        }
    }

    /**
     * Opens the screen without a requested feature, so no extra is put on the intent.
     */
    public static void launch(Context context) {
        launchWithFeature(context, null);
    }

    public static void launchWithFeature(Context context, Integer requestFeatureKey) {
        Intent intent = new Intent(context, TermiusPremiumFeaturesListActivity.class);
        // With CLEAR_TOP, if this activity is already in the task, the activities above it are
        // removed instead of stacking a second copy on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (requestFeatureKey != null) {
            intent.putExtra("request_feature_key", requestFeatureKey);
        }
        context.startActivity(intent);
    }

    /**
     * Static entry point used by the plan button listeners; it only forwards the clicked view to
     * selectPlan on the given instance.
     */
    public static void onPlanButtonClicked(TermiusPremiumFeaturesListActivity self, View view) {
        self.selectPlan(view);
    }

    /**
     * Public click handler that takes a View and opens registration the same way as the listener
     * set in onCreate.
     */
    public void onCreateAccountClick(View view) {
        openRegistration(view);
    }

    /**
     * Starts LoginActivity in the registration flow and marks the account as being created from
     * the premium screen. Request code 3 is used, but onActivityResult acts only on the result
     * code, not on this request code.
     */
    private void openRegistration(View view) {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.setAction("registrationFlowAction");
        AuthNavigationArgs.RegistrationArgsBuilder registrationArgsBuilder =
                new AuthNavigationArgs
                        .RegistrationArgsBuilder()
                        .setCreateAccountFromPremium(true);
        if (requestFeatureKey != null) {
            registrationArgsBuilder.setFeatureType(requestFeatureKey);
        }
        intent.putExtras(registrationArgsBuilder.build().toBundle());
        startActivityForResult(intent, 3);
    }

    /**
     * The list is built as basic header, divider, premium header, then one feature row per premium
     * feature, each carrying hasPremium. The SFTP row is the only conditional one and is skipped
     * when shouldHideSftpPromo returns true, so the list has 16 or 17 items.
     */
    private void buildFeatureList(boolean hasPremium) {
        if (hasPremium) {
            featureItems.add(FeatureListAdapter.FeatureItem.header(
                    getString(R.string.termius_basic_features_header)));
        } else {
            featureItems.add(FeatureListAdapter.FeatureItem.header(
                    getString(R.string.termius_basic_features_header_expired)));
        }
        featureItems.add(FeatureListAdapter.FeatureItem.divider());
        if (hasPremium) {
            featureItems.add(FeatureListAdapter.FeatureItem.header(
                    getString(R.string.termius_premium_features_header)));
        } else {
            featureItems.add(FeatureListAdapter.FeatureItem.header(
                    getString(R.string.termius_premium_features_header_expired)));
        }
        featureItems.add(FeatureListAdapter.FeatureItem.feature(
                getString(R.string.termius_premium_features_sync_title),
                getString(R.string.termius_premium_features_sync_subtitle),
                hasPremium));
        // The check is made once per build, so the SFTP row's presence is fixed for the life of
        // this list.
        boolean isSftpDisabledForCurrentOS = new ApplicationInfoProvider().shouldHideSftpPromo();
        if (!isSftpDisabledForCurrentOS) {
            featureItems.add(FeatureListAdapter.FeatureItem.feature(
                    getString(R.string.termius_premium_features_sftp_title),
                    getString(R.string.termius_premium_features_sftp_subtitle),
                    hasPremium));
        }
        featureItems.add(FeatureListAdapter.FeatureItem.feature(
                getString(R.string.termius_premium_features_serial_title),
                getString(R.string.termius_premium_features_serial_subtitle),
                hasPremium));
        featureItems.add(FeatureListAdapter.FeatureItem.feature(
                getString(R.string.termius_premium_features_dns_discover_title),
                getString(R.string.termius_premium_features_dns_discover_subtitle),
                hasPremium));
        featureItems.add(FeatureListAdapter.FeatureItem.feature(
                getString(R.string.termius_premium_features_proxy_title),
                getString(R.string.termius_premium_features_proxy_subtitle),
                hasPremium));
        featureItems.add(FeatureListAdapter.FeatureItem.feature(
                getString(R.string.termius_premium_features_snippets_title),
                getString(R.string.termius_premium_features_snippets_subtitle),
                hasPremium));
        featureItems.add(FeatureListAdapter.FeatureItem.feature(
                getString(R.string.termius_premium_features_tabs_title),
                getString(R.string.termius_premium_features_tabs_subtitle),
                hasPremium));
        featureItems.add(FeatureListAdapter.FeatureItem.feature(
                getString(R.string.termius_premium_features_paste_pass_title),
                getString(R.string.termius_premium_features_paste_pass_subtitle),
                hasPremium));
        featureItems.add(FeatureListAdapter.FeatureItem.feature(
                getString(R.string.termius_premium_features_autocomplete_title),
                getString(R.string.termius_premium_features_autocomplete_subtitle),
                hasPremium));
        featureItems.add(FeatureListAdapter.FeatureItem.feature(
                getString(R.string.termius_premium_features_aws_import_title),
                getString(R.string.termius_premium_features_aws_import_subtitle),
                hasPremium));
        featureItems.add(FeatureListAdapter.FeatureItem.feature(
                getString(R.string.termius_premium_features_ssh_agent_title),
                getString(R.string.termius_premium_features_ssh_agent_subtitle),
                hasPremium));
        featureItems.add(FeatureListAdapter.FeatureItem.feature(
                getString(R.string.termius_premium_features_variables_title),
                getString(R.string.termius_premium_features_variables_subtitle),
                hasPremium));
        featureItems.add(FeatureListAdapter.FeatureItem.feature(
                getString(R.string.termius_premium_features_jump_host_title),
                getString(R.string.termius_premium_features_jump_host_subtitle),
                hasPremium));
        featureItems.add(FeatureListAdapter.FeatureItem.feature(
                getString(R.string.termius_premium_features_fingerprint_title),
                getString(R.string.termius_premium_features_fingerprint_subtitle),
                hasPremium));
        featureItems.add(FeatureListAdapter.FeatureItem.feature(
                getString(R.string.termius_premium_features_lock_pattern_title),
                getString(R.string.termius_premium_features_lock_pattern_subtitle),
                hasPremium));
        featureItems.add(FeatureListAdapter.FeatureItem.feature(
                getString(R.string.termius_premium_features_widget_title),
                getString(R.string.termius_premium_features_widget_subtitle),
                hasPremium));
    }

    @Override
    public void onBillingDismissed() {
        // Dismissing billing simply finishes the activity.
        closeScreen();
    }

    @Override
    public void updatePrices() {
        // Prices are written only when a yearly price is available; otherwise the buttons keep
        // their layout text, but the listeners below are still attached.
        if (billingManager != null && !TextUtils.isEmpty(billingManager.getPrice("yearly"))) {
            String monthlyPrice = billingManager.getPrice("monthly");
            String yearlyPrice = billingManager.getPrice("yearly");

            saveTitle.setText(billingManager.getSaveText(monthlyPrice, yearlyPrice));

            String monthlyTimeText = getString(R.string.premium_price_plan_button_per_month);
            String yearlyTimeText = getString(R.string.premium_price_plan_button_per_year);
            // Each button shows the price on one line at 16dp and the period text on the next at
            // 12dp. For a yearly price "$99.99" (6 chars), the text is "$99.99\n" plus the
            // per-year string; the first span covers 0..6 and the second runs from 6 to the end,
            // including the newline.
            int spanFlags = Spanned.SPAN_INCLUSIVE_INCLUSIVE;

            SpannableStringBuilder yearlyPlanPriceTxt = new SpannableStringBuilder();
            yearlyPlanPriceTxt.append(yearlyPrice).append("\n");
            yearlyPlanPriceTxt.setSpan(new AbsoluteSizeSpan(16, true),
                    0, yearlyPrice.length(), spanFlags);
            yearlyPlanPriceTxt.append(yearlyTimeText);
            yearlyPlanPriceTxt.setSpan(new AbsoluteSizeSpan(12, true),
                    yearlyPrice.length(), yearlyPlanPriceTxt.length(), spanFlags);
            yearlyButton.setText(yearlyPlanPriceTxt, TextView.BufferType.SPANNABLE);

            SpannableStringBuilder monthlyPlanPriceTxt = new SpannableStringBuilder();
            monthlyPlanPriceTxt.append(monthlyPrice).append("\n");
            monthlyPlanPriceTxt.setSpan(new AbsoluteSizeSpan(16, true),
                    0, monthlyPrice.length(), spanFlags);
            monthlyPlanPriceTxt.append(monthlyTimeText);
            monthlyPlanPriceTxt.setSpan(new AbsoluteSizeSpan(12, true),
                    monthlyPrice.length(), monthlyPlanPriceTxt.length(), spanFlags);
            monthlyButton.setText(monthlyPlanPriceTxt, TextView.BufferType.SPANNABLE);
        }

        // Listeners are attached even without prices, because selectPlan rechecks readiness and
        // the price before purchasing.
        yearlyButton.setOnClickListener(v -> onPlanButtonClicked(this, v));
        monthlyButton.setOnClickListener(v -> onPlanButtonClicked(this, v));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed to the billing manager only once it reports ready; otherwise the
        // billing manager does not see them.
        if (billingManager != null && billingManager.isReady()) {
            billingManager.onActivityResult(requestCode, resultCode, data);
        }
        // Result code 2 also records the premium purchase on the app before closing; code 1 only
        // closes; any other code leaves the screen open.
        if (resultCode == 1 || resultCode == 2) {
            if (resultCode == 2) {
                App.getInstance().setPremiumPurchased(true);
            }
            finish();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The helper is detached and reattached so the threshold is read again from resources for
        // the new configuration.
        promoColumnHelper.detach();
        int thresholdWidth = getResources()
                .getDimensionPixelSize(R.dimen.termius_premium_features_promo_column_widdth);
        promoColumnHelper.attach(this, featuresRecyclerView, thresholdWidth);
    }

    /**
     * If billing is ready at once, prices and listeners are set now; otherwise the plan buttons
     * have no click listeners until updatePrices is called through the listener.
     */
    private void initBilling() {
        billingManager = new BillingManager(this);
        billingManager.setListener(this);
        if (billingManager.isReady()) {
            updatePrices();
        }
    }

    /**
     * A purchase starts only when billing is ready, getActiveSubscription is empty or null, and a
     * price exists for the chosen plan; in any other case the click does nothing. Views other than
     * the two plan buttons are ignored.
     */
    private void selectPlan(View view) {
        String plan;
        switch (view.getId()) {
            case R.id.monthly_subscription_button:
                plan = "monthly";
                if (billingManager != null && billingManager.isReady() &&
                        TextUtils.isEmpty(billingManager.getActiveSubscription())
                        && !TextUtils.isEmpty(billingManager.getPrice(plan))) {
                    selectedPlan = plan;
                    billingManager.purchase(plan);
                }
                break;
            case R.id.yearly_subscription_button:
                plan = "yearly";
                if (billingManager != null && billingManager.isReady() &&
                        TextUtils.isEmpty(billingManager.getActiveSubscription())
                        && !TextUtils.isEmpty(billingManager.getPrice(plan))) {
                    selectedPlan = plan;
                    billingManager.purchase(plan);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Finishes the activity; it is used when the billing flow is dismissed.
     */
    private void closeScreen() {
        finish();
    }

}
