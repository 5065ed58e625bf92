/*
 * Builds the main screen: section fragments replace one another in one content frame, and the
 * toolbar title, drawer check and bottom bar check follow the top back-stack entry's name. The
 * drawer's open state goes through a LiveData, so item clicks, the toolbar button and the
 * notifications link close or toggle it by setting that value. On each resume the account header
 * and plan promotion are rebound, and a logged-in account's notifications are fetched, their badge
 * text reaching the toolbar icon. The welcome carousel, app lock and expired-plan screens start
 * from here at set points of the lifecycle.
 */
package com.server.auditor.ssh.client.navigation;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.Transformations;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.debug.DebugPanelFragment;
import com.server.auditor.ssh.client.keymanager.SshKeysFragment;
import com.server.auditor.ssh.client.pincode.AppLockSettings;
import com.server.auditor.ssh.client.pincode.PinScreenActivity;
import com.server.auditor.ssh.client.pincode.PinScreenViewModel;
import com.server.auditor.ssh.client.app.App;
import com.server.auditor.ssh.client.app.AppComponent;
import com.server.auditor.ssh.client.app.AppHolder;
import com.server.auditor.ssh.client.database.models.GroupDBModel;
import com.server.auditor.ssh.client.support.team.TeamInteractor;
import com.server.auditor.ssh.client.fragments.hostngroups.HostGroupsFragment;
import com.server.auditor.ssh.client.fragments.loginregistration.LoginActivity;
import com.server.auditor.ssh.client.navigation.auth.AuthNavigationArgs;
import com.server.auditor.ssh.client.navigation.auth.LoginFragmentArgs;
import com.server.auditor.ssh.client.widget.NoAccountMenuHeader;
import com.server.auditor.ssh.client.fragments.snippets.PortKnockingItemsFragment;
import com.server.auditor.ssh.client.fragments.snippets.SnippetsFragment;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.server.auditor.ssh.client.help.ApplicationInfo;
import com.server.auditor.ssh.client.help.ApplicationInfoFormatter;
import com.server.auditor.ssh.client.help.HelpScreen;
import com.server.auditor.ssh.client.help.LicensesFragment;
import com.server.auditor.ssh.client.models.TeamTrialAccount;
import com.server.auditor.ssh.client.models.UserAccount;
import com.server.auditor.ssh.client.support.api.FeedbackApiRepository;
import com.server.auditor.ssh.client.utils.analytics.AnalyticsTracker;
import com.server.auditor.ssh.client.widget.FeedbackDialog;
import com.server.auditor.ssh.client.fragments.userprofile.UserProfileActivity;
import com.server.auditor.ssh.client.navheader.NavHeaderController;
import com.server.auditor.ssh.client.navheader.PlanPromoBinder;
import com.server.auditor.ssh.client.fragments.loginregistration.SyncActivity;
import com.server.auditor.ssh.client.onboarding.OnboardingActivity;
import com.server.auditor.ssh.client.onboarding.WelcomeActivity;
import com.server.auditor.ssh.client.widget.NotificationDotDrawable;
import com.server.auditor.ssh.client.widget.PremiumPlanNavPromotion;

import java.util.List;

/**
 * The launcher: a drawer with the app's sections, a toolbar that opens it, and a bottom navigation
 * on narrow screens. In-app messages are routed here as on every screen of the app's base.
 */
public class SshNavigationDrawerActivity extends InAppNotificationRouterActivity implements LifecycleObserver {
    private static final String TAG = "SshNavigationDrawer";

    /**
     * true opens and false closes the drawer; observed in onCreate, and only non-null values are
     * set here.
     */
    private final MutableLiveData<Boolean> drawerState = new MutableLiveData<>();
    /**
     * Registered in onCreate, as activity-result launchers must be before the activity starts.
     */
    protected ActivityResultLauncher<Intent> activityLauncher;
    private DrawerLayout drawerLayout;
    private BottomNavigationView bottomNavigationView;
    private NavHeaderController navHeaderController;
    private PlanPromoBinder planPromoBinder;
    /** Whether the account was logged in at the last return to the launcher; not yet when it starts. */
    private boolean wasLoggedIn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ssh_navigation_drawer_activity);
        drawerLayout = findViewById(R.id.drawer_layout);
        bottomNavigationView = findViewById(R.id.bottom_navigation);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        NotificationDotDrawable menuIcon = new NotificationDotDrawable(this);
        toolbar.setNavigationIcon(menuIcon);
        toolbar.setNavigationOnClickListener(new NavigationDrawerClickListener(this));
        NavigationView navigationView = findViewById(R.id.navigation_view);
        // Any drawer item closes the drawer first, whether or not it opens a section.
        navigationView.setNavigationItemSelectedListener(item -> {
            drawerState.setValue(false);
            return onDrawerItemSelected(item.getItemId());
        });
        // Bottom bar ids are mapped to drawer ids so both menus go through onDrawerItemSelected;
        // any id other than hosts or snippets counts as keychain.
        bottomNavigationView.setOnItemSelectedListener(item -> onDrawerItemSelected(item.getItemId() == R.id.bottom_hosts ? R.id.nav_hosts
                : item.getItemId() == R.id.bottom_snippets ? R.id.nav_snippets : R.id.nav_keychain));
        // Runs after each push or pop so the title and checks follow the back stack; the direct
        // call that follows sets them for the starting state.
        getSupportFragmentManager().addOnBackStackChangedListener(this::showSectionTitle);
        showSectionTitle();
        // FLAG_DEBUGGABLE is set only in debuggable builds, so release builds hide the debug panel
        // item.
        boolean debuggable = (getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        navigationView.getMenu().findItem(R.id.nav_debug_panel).setVisible(debuggable);
        // Both header entry points, log-in and sign-up, pass feature type 109 to the auth flow.
        View.OnClickListener logIn = view -> openLoginActivity(LoginActivity.LOGIN_FLOW_ACTION,
                new LoginFragmentArgs.Builder().setFeatureType(109).build().toBundle());
        // The extra is computed at click time, so it reflects the team members and groups loaded
        // at that moment.
        View.OnClickListener managePlan = view -> startActivity(new Intent(this, FragmentNavigationContainerActivity.class)
                .setAction("teamTrialManagePlanFeature")
                .putExtra("isOwnerWithoutMembersAndSharedGroups", isOwnerWithoutMembersAndSharedGroups()));
        // The profile lambda reads activityLauncher only when clicked, by which time onCreate has
        // assigned it further down.
        navHeaderController = new NavHeaderController(navigationView, navigationView,
                view -> activityLauncher.launch(new Intent(this, UserProfileActivity.class)),
                managePlan, logIn, view -> openNotifications());
        // Runs before the promotion header is added, so only the headers from the layout are
        // scanned; those that are NoAccountMenuHeader get their buttons wired.
        for (int i = 0; i < navigationView.getHeaderCount(); i++) {
            View header = navigationView.getHeaderView(i);
            if (header instanceof NoAccountMenuHeader) {
                header.findViewById(R.id.sign_up_button).setOnClickListener(view -> openLoginActivity(LoginActivity.REGISTRATION_FLOW_ACTION,
                        new AuthNavigationArgs.RegistrationArgsBuilder().setFeatureType(109).build().toBundle()));
                header.findViewById(R.id.log_in_button).setOnClickListener(logIn);
            }
        }
        PremiumPlanNavPromotion promotion = new PremiumPlanNavPromotion(this);
        navigationView.addHeaderView(promotion);
        // Premium's learn-more opens the features list; a team trial's days left open its manage-plan flow,
        // its regain-access the expired-subscription flow; buying premium opens its paywall (screen 111).
        planPromoBinder = new PlanPromoBinder(promotion, view -> TermiusPremiumFeaturesListActivity.launch(this),
                managePlan, view -> TermiusTrialExpiredActivity.companion.openTrialExpiredScreen(this),
                view -> OnboardingActivity.start(this, 111));
        // Each event maps to "critical", "medium" or an empty string, which a TextValueObserver
        // hands to the menu icon's dot.
        NotificationsInteractor notificationsInteractor = AppComponent.getNotificationsInteractor();
        Transformations.map(notificationsInteractor.getNotificationEvents(), NotificationEvent::getBadgeText)
                .observe(this, new TextValueObserver(menuIcon));
        drawerState.observe(this, new DrawerStateObserver(this));
        // After recreation the fragment manager restores the content frame and back stack itself.
        // The base hosts fragment is not on the back stack, so an empty stack means hosts.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new HostGroupsFragment()).commit();
        }
        activityLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), ActivityResultHandler.INSTANCE);
        // Registered on every creation, as launchers must be, even when the carousel is not
        // launched.
        ActivityResultLauncher<Intent> welcomeLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(), this::onWelcomeResult);
        // The app's first start, before any account: the welcome carousel comes first.
        if (savedInstanceState == null && !App.getInstance().isLoggedIn() && !App.getInstance().isWelcomeShown()) {
            welcomeLauncher.launch(new Intent(this, WelcomeActivity.class));
        }
        getLifecycle().addObserver(this);
        // false on a fresh start, so the first resume of a logged-in account still requests team
        // members and checks expiry; after recreation the current login state is taken so that
        // work is not repeated.
        wasLoggedIn = savedInstanceState != null && App.getInstance().isLoggedIn();
    }

    /** Back on the welcome carousel leaves the app; any other way out of it marks it seen. */
    private void onWelcomeResult(ActivityResult result) {
        if (result.getResultCode() == RESULT_CANCELED) {
            finish();
        } else {
            App.getInstance().setWelcomeShown(true);
        }
    }

    /** The section's title names its back stack entry, which the toolbar shows while it is on top. */
    private void openSection(Fragment section, int title) {
        // Each call pushes a new entry, even for the section already shown: choosing hosts twice
        // needs two backs to leave it.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, section).addToBackStack(getString(title)).commit();
    }

    private void showSectionTitle() {
        int count = getSupportFragmentManager().getBackStackEntryCount();
        // Example: after opening Snippets then Keychain, count is 2 and entry 1, the keychain
        // entry, names the title.
        String title = count == 0 ? getString(R.string.hosts) : getSupportFragmentManager().getBackStackEntryAt(count - 1).getName();
        // An entry pushed without a name leaves the title as it was.
        if (title != null) {
            setTitle(title);
        }
        // The drawer's item and the bottom bar's (0: none) for the section shown.
        int[][] marks = {{R.string.hosts, R.id.nav_hosts, R.id.bottom_hosts}, {R.string.snippets, R.id.nav_snippets, R.id.bottom_snippets},
                {R.string.keychain, R.id.nav_keychain, R.id.bottom_keychain}, {R.string.port_knocking, R.id.nav_port_knocking, 0}};
        for (int[] mark : marks) {
            // Matched by the displayed string, so sections not in the table (help, licenses,
            // notifications, debug) leave the checks unchanged.
            if (getString(mark[0]).equals(title)) {
                ((NavigationView) findViewById(R.id.navigation_view)).setCheckedItem(mark[1]);
                // Port knocking has no bottom bar item, so 0 skips the bar.
                if (mark[2] != 0) {
                    bottomNavigationView.getMenu().findItem(mark[2]).setChecked(true);
                }
            }
        }
    }

    /** An owner of a team whose loaded members and groups show neither colleagues nor shared groups. */
    private boolean isOwnerWithoutMembersAndSharedGroups() {
        List<TeamInteractor.TeamMember> members = AppComponent.getTeamInteractor().getTeamMembers().getValue();
        // A null list means members are not loaded yet and gives false; only an owner with a
        // loaded, empty list goes on.
        if (!App.getInstance().isTeamOwner() || members == null || !members.isEmpty()) {
            return false;
        }
        // Any shared group among the non-deleted ones gives false.
        for (GroupDBModel group : AppHolder.getInstance().getGroupDBAdapter().getItemListWhichNotDeleted()) {
            if (group.isShared()) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        UserAccount account = UserAccount.current();
        // Rebound on each resume, so a log-in or plan change made in a started activity shows on
        // return.
        navHeaderController.setUserAccount(account);
        planPromoBinder.bind(account);
        if (App.getInstance().isLoggedIn()) {
            // Fetched on every resume while logged in; the callback opens UpdateInfoActivity when
            // the API answers with status 426.
            AppComponent.getNotificationsInteractor().requestNotifications(this,
                    () -> startActivity(new Intent(this, UpdateInfoActivity.class)));
            // When the launcher starts and after a log-in, not on each return to it.
            if (!wasLoggedIn) {
                navHeaderController.requestTeamMembers();
                openExpiredScreen(account);
            }
        }
        // Stored after the checks so the next resume compares with this one; a log-out stores
        // false, so a later log-in runs the checks again.
        wasLoggedIn = App.getInstance().isLoggedIn();
    }

    /** A team trial that ran out blocks the app for its members; its owner and another plan that ran out get the screen that the account API named. */
    private void openExpiredScreen(UserAccount account) {
        if (account instanceof TeamTrialAccount && !((TeamTrialAccount) account).hasAccess() && !App.getInstance().isTeamOwner()) {
            startActivity(new Intent(this, TeamTrialExpiredActivity.class));
        } else {
            // Runs for every other account, including ones that still have access.
            ExpiredSubscriptionHandlerKt.shouldShowExpiredScreen(this, App.getInstance().getInsensitiveKeyValueRepository());
        }
    }

    /** The no-account header's sign-up and log-in: LoginActivity with the flow's action and arguments. */
    private void openLoginActivity(String action, Bundle args) {
        // Goes through activityLauncher, so its result reaches the same handler as the profile
        // screen's.
        activityLauncher.launch(new Intent(this, LoginActivity.class).setAction(action).putExtras(args));
    }

    /**
     * true lets the menu check the item; feedback also returns true although it only shows a
     * dialog, and unknown ids do nothing.
     */
    private boolean onDrawerItemSelected(int itemId) {
        if (itemId == R.id.nav_feedback) {
            showFeedbackDialog();
        } else if (itemId == R.id.nav_hosts) {
            openSection(new HostGroupsFragment(), R.string.hosts);
        } else if (itemId == R.id.nav_snippets) {
            openSection(new SnippetsFragment(), R.string.snippets);
        } else if (itemId == R.id.nav_port_knocking) {
            openSection(new PortKnockingItemsFragment(), R.string.port_knocking);
        } else if (itemId == R.id.nav_help) {
            openSection(new HelpScreen(), R.string.help_title);
        } else if (itemId == R.id.nav_licenses) {
            openSection(new LicensesFragment(), R.string.licenses_title);
        } else if (itemId == R.id.nav_debug_panel) {
            openSection(new DebugPanelFragment(), R.string.debug_panel);
        } else if (itemId == R.id.nav_keychain) {
            openSection(new SshKeysFragment(), R.string.keychain);
        } else if (itemId == R.id.nav_sync) {
            startActivity(new Intent(this, SyncActivity.class));
            return false; // opens no section: the drawer keeps the check on the section shown
        } else if (itemId == R.id.nav_app_lock) {
            AppLockSettings.INSTANCE.open(this);
            return false;
        } else {
            return false;
        }
        return true;
    }

    void showFeedbackDialog() {
        // DrawerCallback is an inner class, so its callbacks reach this activity's drawer layout
        // and review request.
        FeedbackDialog dialog = new FeedbackDialog(new DrawerCallback());
        dialog.show(getSupportFragmentManager(), "feedback");
    }

    /** Asks the Play Store's review service for a review. */
    void requestInAppReview() {
        ReviewManager reviewManager = ReviewManagerFactory.create(this);
        reviewManager.requestReviewFlow().addOnCompleteListener(new InAppReviewListener(this, reviewManager));
    }

    /**
     * A failed request is dropped without a message; on success the flow is launched and its
     * showing is tracked.
     */
    void onReviewInfoRequested(ReviewManager reviewManager, Task<ReviewInfo> task) {
        if (task.isSuccessful()) {
            reviewManager.launchReviewFlow(this, task.getResult());
            AnalyticsTracker.getInstance().trackInAppReviewShown();
        }
    }

    /** The feedback dialog's outcomes: the text goes to the account API with the app's description. */
    final class DrawerCallback implements FeedbackDialog.FeedbackCallback {
        @Override
        public void onSubmit(String feedback, FeedbackDialog dialog) {
            // Built at submit time, so it describes the app as it is when the text is sent.
            String applicationInfo = new ApplicationInfoFormatter(new ApplicationInfo(), App.getInstance())
                    .formatApplicationInfo(SshNavigationDrawerActivity.this);
            // The lambda gets whether the send succeeded; a review is requested only after a
            // successful send.
            new FeedbackApiRepository().sendFeedback(SshNavigationDrawerActivity.this, feedback, applicationInfo, sent -> {
                AnalyticsTracker.getInstance().trackFeedbackSent(sent);
                // Anchored on the drawer layout, which onCreate must have set.
                Snackbar.make(drawerLayout, sent ? R.string.feedback_sent : R.string.feedback_not_sent, Snackbar.LENGTH_SHORT).show();
                if (sent) {
                    requestInAppReview();
                }
            });
        }

        @Override
        public void onDismiss() {
            AnalyticsTracker.getInstance().trackFeedbackDismissed();
        }

        @Override
        public void onCancelClick(FeedbackDialog dialog) {
            new NavigationDrawerActionListener(this, dialog).onDialogAction();
        }

        void handleFeedbackDialog(FeedbackDialog dialog) {
            AnalyticsTracker.getInstance().trackFeedbackDismissed();
            dialog.dismiss();
        }
    }

    void openNotifications() {
        // Closed here because the header link does not go through the item listener that closes
        // the drawer.
        drawerState.setValue(false);
        openSection(new NotificationsFragment(), R.string.notifications_label);
    }

    /** While an app lock is set, the app asks for it when it comes to the front. */
    @Override
    protected void onStart() {
        super.onStart();
        // Checked on every start, so coming back from the background also shows the PIN screen.
        if (App.getInstance().isLockedByPin()) {
            startActivity(new Intent(this, PinScreenActivity.class).setAction(PinScreenViewModel.ACTION_UNLOCK));
        }
    }

        /**
         * Only logs the result code under TAG; being static, it keeps no reference to an activity.
         */
        static void handleActivityResult(ActivityResult result) {
        Log.d(TAG, "activity result " + result.getResultCode());
    }

    void onNavigationClick(View view) {
        // Sets the opposite of the drawer's current state, so a closed drawer opens and an open
        // one closes.
        drawerState.setValue(!drawerLayout.isDrawerOpen(GravityCompat.START));
    }

    void onDrawerStateChanged(Boolean open) {
        // false as the animate flag makes the drawer jump open or closed without sliding.
        if (open) {
            drawerLayout.openDrawer(GravityCompat.START, false);
        } else {
            drawerLayout.closeDrawer(GravityCompat.START, false);
        }
    }

    /**
     * Runs on each ON_RESUME through the observer added in onCreate. Screens 600dp or wider hide
     * the bar: a 411dp-wide phone shows it, an 800dp tablet hides it.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void updateBottomNavigationViewVisibility() {
        boolean wide = getResources().getConfiguration().screenWidthDp >= 600;
        bottomNavigationView.setVisibility(wide ? View.GONE : View.VISIBLE);
    }
}
