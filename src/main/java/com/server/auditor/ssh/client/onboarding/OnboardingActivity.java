/*
 * Shows an upsell screen for one premium feature, picked by the static screenType that start()
 * sets, and then offers either account creation or a subscription purchase. onCreate binds the
 * views, fills the feature panel, asks the account source for the current state and then sets up
 * billing. Account updates come back through AccountStateObserver into applyAccountState, which
 * switches between the create-account and subscribe layouts. Small listener classes send clicks
 * back into the private handlers through public or static bridge methods. Billing readiness gates
 * purchase, restore and price display. Results from registration or billing, and a
 * restored-subscription event, finish the activity.
 */
package com.server.auditor.ssh.client.onboarding;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;

import com.valmenex.terminal.utils.logging.reporting.CrashReporter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.button.MaterialButton;
import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.app.App;
import com.server.auditor.ssh.client.app.premium.PremiumStatusSource;
import com.server.auditor.ssh.client.app.premium.PremiumStatusSourceImpl;
import com.server.auditor.ssh.client.billing.BillingListener;
import com.server.auditor.ssh.client.billing.BillingManager;
import com.server.auditor.ssh.client.billing.SubscriptionUpdateListener;
import com.server.auditor.ssh.client.fragments.loginregistration.LoginActivity;
import com.server.auditor.ssh.client.models.ApiKeyAccount;
import com.server.auditor.ssh.client.models.ExpiredAccountState;
import com.server.auditor.ssh.client.models.ExpiringAccountState;
import com.server.auditor.ssh.client.models.UserAccount;
import com.server.auditor.ssh.client.navigation.TermiusTrialExpiredActivity;
import com.server.auditor.ssh.client.navigation.TransparentStatusBarActivity;
import com.server.auditor.ssh.client.navigation.auth.AuthNavigationArgs;
import com.server.auditor.ssh.client.pincode.pattern.utils.ThemeAttrUtils;
import com.server.auditor.ssh.client.synchronization.SubscriptionRestoredEvent;
import com.server.auditor.ssh.client.utils.ThemeUtils;
import com.server.auditor.ssh.client.utils.ToolbarUtils;
import com.server.auditor.ssh.client.utils.UiMessages;

import org.greenrobot.eventbus.Subscribe;

public class OnboardingActivity extends TransparentStatusBarActivity implements BillingListener, SubscriptionUpdateListener {
    /**
     * Shared across instances. start() writes it before launching, and bindScreenContent and the
     * registration args read it, so a later start() overwrites the value any instance reads.
     */
    public static int screenType;

    private FrameLayout featureInfoContainer;
    private ConstraintLayout createAccountLayout, subscribeLayout;
    private MaterialButton monthlyButton, yearlyButton, restoreButton;
    private TextView saveTitle;
    /**
     * Analytics source for the feature shown, set by bindScreenContent and passed to the
     * choose-plan screen; it stays null when screenType matches no case.
     */
    private com.server.auditor.ssh.client.utils.analytics.AnalyticsEvent.ChoosePlanSource currentScreen;
    private BillingManager billingManager;
    /**
     * Plan label that planPeriodFor returns for unknown product ids; restoreSubscription treats
     * this value as the signal to call restorePurchases instead of purchase.
     */
    private String defaultPlan = "old";

    /**
     * Built with the activity, so it already exists when loadAccountState registers it during
     * onCreate.
     */
    private final Observer<UserAccount> subscriptionObserver = new AccountStateObserver(this);

    /**
     * Fills the title, description and image for the current screenType and records the matching
     * analytics source. A code with no case leaves the views as the layout defines them and leaves
     * currentScreen null.
     */
    private void bindScreenContent() {
        TextView title = findViewById(R.id.onboarding_title);
        TextView description = findViewById(R.id.onboarding_description);
        SimpleDraweeView image = findViewById(R.id.onboarding_image);
        ImageView right_arrow = findViewById(R.id.right_arrow_icon);
        // Theme id 0 gets the blue arrow variant; other themes keep the icon the layout sets.
        if (App.getInstance().getThemeId() == 0) {
            right_arrow.setImageResource(R.drawable.ic_right_arrow_premium_feature_list_blue);
        }

        switch (screenType) {
            // 114 and 108 fall through to the same content and analytics source.
            case 114:
            case 108:
                currentScreen = com.server.auditor.ssh.client.utils.analytics.AnalyticsEvent.ChoosePlanSource.AWS_DO_SCREEN;
                title.setText(getString(R.string.onboarding_dark_aws_title));
                description.setText(getString(R.string.onboarding_dark_aws_description));
                image.setActualImageResource(R.drawable.import_data);
                break;
            case 112:
                currentScreen = com.server.auditor.ssh.client.utils.analytics.AnalyticsEvent.ChoosePlanSource.PATTERN_LOCK_SCREEN;
                title.setText(getString(R.string.onboarding_dark_pattern_lock_title));
                description.setText(getString(R.string.onboarding_dark_pattern_lock_description));
                image.setActualImageResource(R.drawable.pattern_lock);
                break;
            case 111:
                currentScreen = com.server.auditor.ssh.client.utils.analytics.AnalyticsEvent.ChoosePlanSource.TRY_PREMIUM_SCREEN;
                title.setText(getString(R.string.onboarding_dark_full_set_title));
                description.setText(getString(R.string.onboarding_dark_full_set_description));
                image.setActualImageResource(R.drawable.terminal_tools);
                break;
            case 107:
                currentScreen = com.server.auditor.ssh.client.utils.analytics.AnalyticsEvent.ChoosePlanSource.ENVIRONMENT_VARIABLES_SCREEN;
                title.setText(getString(R.string.onboarding_dark_environment_variables_title));
                description.setText(getString(R.string.onboarding_dark_environment_variables_description));
                image.setActualImageResource(R.drawable.variables);
                break;
            case 106:
                currentScreen = com.server.auditor.ssh.client.utils.analytics.AnalyticsEvent.ChoosePlanSource.FINGERPRINT_UNLOCK_SCREEN;
                title.setText(getString(R.string.onboarding_dark_fingerprint_unlock_title));
                description.setText(getString(R.string.onboarding_dark_fingerprint_unlock_description));
                image.setActualImageResource(R.drawable.fingerprint_unlock);
                break;
            case 105:
                currentScreen = com.server.auditor.ssh.client.utils.analytics.AnalyticsEvent.ChoosePlanSource.SYNCHRONIZATION_SCREEN;
                title.setText(getString(R.string.onboarding_dark_sync_title));
                description.setText(getString(R.string.onboarding_dark_sync_description));
                image.setActualImageResource(R.drawable.sync);
                break;
            case 103:
                currentScreen = com.server.auditor.ssh.client.utils.analytics.AnalyticsEvent.ChoosePlanSource.PROXIES_SCREEN;
                title.setText(getString(R.string.onboarding_dark_proxies_title));
                description.setText(getString(R.string.onboarding_dark_proxies_description));
                image.setActualImageResource(R.drawable.proxies);
                break;
            case 102:
                currentScreen = com.server.auditor.ssh.client.utils.analytics.AnalyticsEvent.ChoosePlanSource.HOST_CHAINING_SCREEN;
                title.setText(getString(R.string.onboarding_dark_host_chaining_title));
                description.setText(getString(R.string.onboarding_dark_host_chaining_description));
                // The image comes from a theme attribute, so it changes with the theme instead of
                // being one fixed drawable.
                image.setActualImageResource(ThemeAttrUtils.resolveResourceId(this, R.attr.host_chain_onboarding_picture));
                break;
            case 101:
                currentScreen = com.server.auditor.ssh.client.utils.analytics.AnalyticsEvent.ChoosePlanSource.AGENT_FORWARDING_SCREEN;
                title.setText(getString(R.string.onboarding_dark_agent_forwarding_title));
                description.setText(getString(R.string.onboarding_dark_agent_forwarding_description));
                image.setActualImageResource(R.drawable.agent_forwarding);
                break;
            case 100:
                currentScreen = com.server.auditor.ssh.client.utils.analytics.AnalyticsEvent.ChoosePlanSource.SNIPPETS_SCREEN;
                title.setText(getString(R.string.onboarding_dark_snippets_title));
                description.setText(getString(R.string.onboarding_snippets_description));
                image.setActualImageResource(R.drawable.snippets);
                break;
            case 118:
                currentScreen = com.server.auditor.ssh.client.utils.analytics.AnalyticsEvent.ChoosePlanSource.FINGERPRINT_GESTURES_SCREEN;
                title.setText(getString(R.string.onboarding_dark_fingerprint_gestures_title));
                description.setText(getString(R.string.onboarding_dark_fingerprint_gestures_description));
                image.setActualImageResource(R.drawable.fingerprint_gestures);
                break;
            case 119:
                currentScreen = com.server.auditor.ssh.client.utils.analytics.AnalyticsEvent.ChoosePlanSource.SERIAL;
                title.setText(getString(R.string.onboarding_serial_connect_title));
                description.setText(getString(R.string.onboarding_serial_connect_description));
                // Resolved against the image view's own context, where the host-chaining case uses
                // the activity.
                image.setActualImageResource(ThemeAttrUtils.resolveResourceId(image.getContext(), R.attr.onboarding_serial_connect_image));
                break;
        }
    }

    /**
     * Makes the toolbar the action bar when the layout has one and tints its icons from the theme
     * attribute. The up button shows a close icon and the title is cleared. If there is neither a
     * toolbar nor an action bar, nothing changes.
     */
    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            int color = ThemeUtils.resolveColorAttr(OnboardingActivity.this, R.attr.toolbarElementColor);
            ToolbarUtils.setIconTint(toolbar, color);
        }
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDefaultDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.close_white);
            actionBar.setTitle(null);
        }
    }

    /**
     * The close/up button acts like back; returning true marks the navigation as handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * The feature item is inflated into its container before bindScreenContent runs, so any of its
     * views are there when that method looks them up by id. The full-features row opens the
     * feature list or the choose-plan screen, depending on the app flag.
     */
    private void setupFeatureInfo() {
        featureInfoContainer = findViewById(R.id.onboarding_feature_info);

        featureInfoContainer.addView(LayoutInflater.from(this).inflate(R.layout.onboarding_dark_fragment_feature_item, null, false));

        bindScreenContent();

        RelativeLayout secondLayout = findViewById(R.id.full_features_layout);
        if (App.getInstance().shouldShowFeaturesList()) {
            secondLayout.setOnClickListener(PremiumFeaturesClickListener.INSTANCE);
        } else {
            secondLayout.setOnClickListener(new TrialExpiredClickListener(this));
        }

        // This listener finishes the activity after opening registration. loadAccountState runs
        // after this method, so showCreateAccountLayout later replaces it for logged-out users and
        // for account types with no match.
        Button button = findViewById(R.id.create_account_button);
        button.setOnClickListener(new CreateAccountClickListener(this));
    }

    /**
     * Creates the billing manager with this activity as its listener. Prices are filled at once
     * only if billing is already ready; until updatePrices runs, the plan buttons also have no
     * click listeners.
     */
    private void initBilling() {
        billingManager = new BillingManager(this);
        billingManager.setListener(this);

        if (billingManager.isReady()) {
            updatePrices();
        }
    }

    /**
     * Does nothing unless billing is ready. A plan is bought only when there is no purchase token
     * and that plan's SKU is known. An existing token instead shows an already-purchased snackbar
     * and switches to the restore-only buttons. No token with an empty SKU does nothing.
     */
    private void onSubscriptionClick(View view) {
        if (billingManager != null && billingManager.isReady()) {
            int viewId = view.getId();
            switch (viewId) {
                case R.id.monthly_subscription_button:
                    // TextUtils.isEmpty counts a null token or SKU as empty as well.
                    if (TextUtils.isEmpty(billingManager.getPurchaseToken()) && !TextUtils.isEmpty(billingManager.getSku("monthly"))) {
                        billingManager.purchase("monthly");
                    } else if (!TextUtils.isEmpty(billingManager.getPurchaseToken())) {
                        UiMessages.SnackbarMaker.make(OnboardingActivity.this, subscribeLayout, R.string.subscription_purchased_already, 0).show();
                        showRestoreOnly();
                    }
                    break;
                case R.id.yearly_subscription_button:
                    if (TextUtils.isEmpty(billingManager.getPurchaseToken()) && !TextUtils.isEmpty(billingManager.getSku("yearly"))) {
                        billingManager.purchase("yearly");
                    } else if (!TextUtils.isEmpty(billingManager.getPurchaseToken())) {
                        UiMessages.SnackbarMaker.make(OnboardingActivity.this, subscribeLayout, R.string.subscription_purchased_already, 0).show();
                        showRestoreOnly();
                    }
                    break;
            }
        }
    }

    /**
     * Maps a store product id to the plan name that purchase takes. For example, "annual_v5_99.00"
     * gives "yearly", and any unlisted id gives defaultPlan ("old").
     */
    private String planPeriodFor(String productId) {
        switch (productId) {
            case "monthly_v5_9.99":
                return "monthly";
            case "annual_v5_99.00":
                return "yearly";
            default:
                return defaultPlan;
        }
    }

    /**
     * Starts with no intent action.
     */
    public static void start(Activity activity, int screenType) {
        start(activity, null, screenType);
    }

    /**
     * Stores screenType in the static field and also uses it as the request code, so the caller's
     * onActivityResult gets the same number back. A null or empty action is left off the intent.
     */
    public static void start(Activity activity, String action, int screenType) {
        Intent starter = new Intent(activity, OnboardingActivity.class);
        if (!TextUtils.isEmpty(action))
            starter.setAction(action);
        OnboardingActivity.screenType = screenType;
        activity.startActivityForResult(starter, screenType);
    }

    /**
     * Logged-in users wait for the account state observed for this activity's lifecycle, and
     * applyAccountState then picks the layout. Logged-out users go straight to the create-account
     * layout.
     */
    private void loadAccountState() {
        if (App.getInstance().isLoggedIn()) {
            PremiumStatusSource source = new PremiumStatusSourceImpl(App.getInstance(), TrialExpiredListener.INSTANCE);
            source.getAccountState().observe(this, subscriptionObserver);
            source.load();
        } else {
            showCreateAccountLayout();
        }
    }

    private void showCreateAccountLayout() {
        createAccountLayout.setVisibility(View.VISIBLE);
        subscribeLayout.setVisibility(View.GONE);

        Button button = findViewById(R.id.create_account_button);
        // Replaces the button's listener with plain registration, which keeps this screen open so
        // that the request-3 result reaches onActivityResult.
        button.setOnClickListener(new RegistrationClickListener(this));
    }

    private void showSubscribeLayout() {
        createAccountLayout.setVisibility(View.GONE);
        subscribeLayout.setVisibility(View.VISIBLE);
    }

    /**
     * INVISIBLE, not GONE, keeps the space of the plan buttons and savings text in the layout, so
     * the restore button shows without the layout shifting; the restore button is then the only
     * active control.
     */
    private void showRestoreOnly() {
        monthlyButton.setVisibility(View.INVISIBLE);
        yearlyButton.setVisibility(View.INVISIBLE);
        saveTitle.setVisibility(View.INVISIBLE);
        restoreButton.setVisibility(View.VISIBLE);

        restoreButton.setOnClickListener(new RestoreClickListener(this));
    }

    /**
     * Opens the login screen in registration mode with the feature type and a back action; request
     * code 3 is handled in onActivityResult.
     */
    private void startRegistration(View view) {

        Intent registration = new Intent(OnboardingActivity.this, LoginActivity.class);
        registration.setAction("registrationFlowAction");
        registration.putExtras(new AuthNavigationArgs.RegistrationArgsBuilder()
                .setFeatureType(screenType)
                .setUseBackAction(true)
                .build()
                .toBundle());
        startActivityForResult(registration, 3);
    }

    /**
     * Opens the choose-plan screen with the analytics source that bindScreenContent set, which is
     * null for an unmatched screenType.
     */
    private void openTrialExpired(View view) {
        TermiusTrialExpiredActivity.companion.openChoosePlanScreen(view.getContext(), currentScreen);
    }

    /**
     * Same registration launch as startRegistration, but this one sets RESULT_OK and closes this
     * screen straight away.
     */
    private void finishWithRegistration(View view) {
        Intent registration = new Intent(OnboardingActivity.this, LoginActivity.class);
        registration.setAction("registrationFlowAction");
        registration.putExtras(new AuthNavigationArgs.RegistrationArgsBuilder()
                .setFeatureType(screenType)
                .setUseBackAction(true)
                .build()
                .toBundle());
        startActivityForResult(registration, 3);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering here pairs with unregistering in onStop. billingManager must already exist,
        // and initBilling in onCreate sets it before onStart runs.
        billingManager.register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        billingManager.unregister(this);
    }

    @Override
    public void onBillingDismissed() {
        finish();
    }

    /**
     * Prices are written only when the yearly SKU is known, but both plan buttons get their click
     * listeners either way. Each button shows its price at 16dp and, after a newline, the period
     * suffix at 12dp.
     */
    @Override
    public void updatePrices() {
        if (billingManager != null && !TextUtils.isEmpty(billingManager.getSku("yearly"))) {
            String monthly = billingManager.getPrice("monthly");
            String yearly = billingManager.getPrice("yearly");

            // The billing manager builds the savings text from the two formatted prices.
            saveTitle.setText(billingManager.getSaveText(monthly, yearly));

            String monthlySuffix = getString(R.string.premium_price_plan_button_per_month);
            String yearlySuffix = getString(R.string.premium_price_plan_button_per_year);

            SpannableStringBuilder monthlySpannable = new SpannableStringBuilder();
            monthlySpannable.append(monthly).append("\n");
            // For a price such as "$9.99" (length 5), this span covers 0–5. The next span starts
            // at 5 and covers the newline and the suffix.
            monthlySpannable.setSpan(
                    new AbsoluteSizeSpan(16, true),
                    0,
                    monthly.length(),
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            monthlySpannable.append(monthlySuffix);
            monthlySpannable.setSpan(
                    new AbsoluteSizeSpan(12, true),
                    monthly.length(),
                    monthlySpannable.length(),
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE
            );
            monthlyButton.setText(monthlySpannable, TextView.BufferType.SPANNABLE);

            SpannableStringBuilder yearlySpannable = new SpannableStringBuilder();
            yearlySpannable.append(yearly).append("\n");
            yearlySpannable.setSpan(
                    new AbsoluteSizeSpan(16, true),
                    0,
                    yearly.length(),
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            yearlySpannable.append(yearlySuffix);
            yearlySpannable.setSpan(
                    new AbsoluteSizeSpan(12, true),
                    yearly.length(),
                    yearlySpannable.length(),
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE
            );
            yearlyButton.setText(yearlySpannable, TextView.BufferType.SPANNABLE);
        }
        yearlyButton.setOnClickListener(new SubscribeClickListener(this));
        monthlyButton.setOnClickListener(new SubscribeClickListener(this));
    }

    /**
     * Billing results are passed on first, when billing is ready; then the request and result
     * codes decide whether to finish. Request 3 with RESULT_OK marks the trial as gifted. Request
     * 3 with code 2 also flags that there is no valid subscription. Codes 1 or 2 on request 3 or 4
     * just finish. Any other combination leaves the screen open.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (billingManager != null && billingManager.isReady()) {
            billingManager.onActivityResult(requestCode, resultCode, data);
        }

        // Request 3 is the registration screen started from this activity
        if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            App.getInstance().getPreferences().edit().putBoolean("key_3.0.0v_trial_gifted", true).apply();
            finish();
        } else if ((requestCode == 3 &&
                (resultCode == 1 ||
                        resultCode == 2))) {
            if (resultCode == 2) {
                App.getInstance().setNoValidSubscription(true);
            }
            finish();
        } else if (requestCode == 4 && (resultCode == 1 || resultCode == 2)) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Order matters here. Orientation is set before the layout is inflated. View fields are found
     * before setupFeatureInfo, loadAccountState and updatePrices use them. Billing is created last
     * but still before onStart registers it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyOrientationPolicy();
        setContentView(R.layout.activity_onboarding);
        setupToolbar();

        ImageView bottomCenterImage = findViewById(R.id.bottom_center_image);
        ImageView bottomCenterImageIcon = findViewById(R.id.bottom_center_image_icon);
        // Theme 0 uses the dark device artwork for both bottom images; every other theme uses the
        // light one.
        if (App.getInstance().getThemeId() == 0) {
            bottomCenterImage.setImageResource(R.drawable.ic_updated_devices_dark);
            bottomCenterImageIcon.setImageResource(R.drawable.ic_updated_devices_dark);
        } else {
            bottomCenterImage.setImageResource(R.drawable.ic_updated_devices);
            bottomCenterImageIcon.setImageResource(R.drawable.ic_updated_devices);
        }

        createAccountLayout = findViewById(R.id.dark_create_account_layout);
        subscribeLayout = findViewById(R.id.dark_subscribe_layout);
        monthlyButton = findViewById(R.id.monthly_subscription_button);
        yearlyButton = findViewById(R.id.yearly_subscription_button);
        restoreButton = findViewById(R.id.restore_subscription_button);
        saveTitle = findViewById(R.id.save_title);

        setupFeatureInfo();
        loadAccountState();
        initBilling();
    }

    /**
     * A restored subscription marks the trial promo as shown, reports RESULT_OK to the caller and
     * closes the screen.
     */
    @Override
    @Subscribe
    public void onSubscriptionUpdated(SubscriptionRestoredEvent event) {
        App.getInstance().getPreferences().edit().putBoolean("IS_TRIAL_PROMO_SHOWED", true).apply();
        setResult(RESULT_OK);
        finish();
    }

    /**
     * API-key accounts and expired accounts see the subscribe layout. An expiring account sees it
     * only when remainingDays is negative (for example -1); at 0 or more the case is reported and
     * the screen closes. Any other type, including null, shows create account.
     */
    private void applyAccountState(UserAccount account) {
        if (account instanceof ApiKeyAccount) {
            showSubscribeLayout();
        } else if (account instanceof ExpiringAccountState) {
            ExpiringAccountState state = (ExpiringAccountState) account;
            if (state.remainingDays() < 0) {
                showSubscribeLayout();
            } else {
                CrashReporter.report("It is not defined to show this screen for premium account.");
                finish();
            }
        } else if (account instanceof ExpiredAccountState) {
            showSubscribeLayout();
        } else {
            showCreateAccountLayout();
        }
    }

    private void onRestoreRequested(View view) {
        restoreSubscription();
    }

    /**
     * Needs ready billing, a purchase token and an active product id; without them it shows a
     * no-subscription snackbar. A known product starts purchase for its plan, for example
     * "monthly_v5_9.99" gives purchase("monthly"). An unknown id maps to defaultPlan and calls
     * restorePurchases.
     */
    private void restoreSubscription() {
        if (billingManager == null || !billingManager.isReady())
            return;

        String token = billingManager.getPurchaseToken();
        String productId = billingManager.getActiveSubscription();
        // An empty product id skips the mapping and leaves period null, which also takes the
        // snackbar branch.
        String period = TextUtils.isEmpty(productId) ? null : planPeriodFor(productId);
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(productId) || period == null) {
            UiMessages.SnackbarMaker.make(this, subscribeLayout, R.string.no_subscription_found_snackbar, 0).show();
        } else {
            if (period.equals(defaultPlan))
                billingManager.restorePurchases();
            else
                billingManager.purchase(period);
        }
    }

    /**
     * Locks to portrait only when the portrait_only resource is true; otherwise orientation is
     * left as it is.
     */
    private void applyOrientationPolicy() {
        final Resources resources = getResources();
        final boolean isPortraitOnly = resources.getBoolean(R.bool.portrait_only);
        if (isPortraitOnly) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Static bridge that lets SubscribeClickListener reach the private onSubscriptionClick.
     */
    public static void dispatchSubscriptionClick(OnboardingActivity activity, View view) {
        activity.onSubscriptionClick(view);
    }

    /**
     * These public methods are the entry points for the listener classes; each one forwards to a
     * private handler.
     */
    public void onCreateAccountClick(View view) {
        startRegistration(view);
    }

    public void onTrialExpiredClick(View view) {
        openTrialExpired(view);
    }

    public void onFinishRegistrationClick(View view) {
        finishWithRegistration(view);
    }

    /**
     * Called by AccountStateObserver for each emitted account value.
     */
    public void onAccountStateChanged(UserAccount account) {
        applyAccountState(account);
    }

    public void onRestoreClick(View view) {
        onRestoreRequested(view);
    }
}
