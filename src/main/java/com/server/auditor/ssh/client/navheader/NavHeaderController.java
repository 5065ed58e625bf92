/*
 * Builds the navigation drawer's account headers and keeps them in step with the signed-in
 * account, notification settings and team members. The constructor creates three header views (no
 * account, premium, team), adds them all to the NavigationView hidden, sizes them to the
 * status-bar inset, wires their click listeners and starts observing notification events and team
 * members on the activity's lifecycle. setUserAccount maps the account to one of three account
 * types and makes the matching header visible while hiding the other two. The listener and
 * observer classes of this package hold a reference back to the controller and forward each
 * callback through its public static entry points to the private update methods.
 */
package com.server.auditor.ssh.client.navheader;

import android.content.Context;
import android.graphics.Insets;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.material.navigation.NavigationView;
import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.app.App;
import com.server.auditor.ssh.client.app.AppComponent;
import com.server.auditor.ssh.client.app.AppHolder;
import com.server.auditor.ssh.client.models.AccountType;
import com.server.auditor.ssh.client.models.ApiKeyAccount;
import com.server.auditor.ssh.client.models.BasicAccount;
import com.server.auditor.ssh.client.models.BasicAccount2;
import com.server.auditor.ssh.client.models.EnterpriseAccount;
import com.server.auditor.ssh.client.models.ExpiredAccount;
import com.server.auditor.ssh.client.models.ExpiredAccountState;
import com.server.auditor.ssh.client.models.ExpiringAccountState;
import com.server.auditor.ssh.client.models.GithubStudentAccount;
import com.server.auditor.ssh.client.models.GithubTeacherAccount;
import com.server.auditor.ssh.client.models.NoAccountType;
import com.server.auditor.ssh.client.models.PremiumAccountType;
import com.server.auditor.ssh.client.models.TeamAccount;
import com.server.auditor.ssh.client.models.TeamAccountType;
import com.server.auditor.ssh.client.models.TeamTrialAccount;
import com.server.auditor.ssh.client.models.UserAccount;
import com.server.auditor.ssh.client.navigation.NotificationEvent;
import com.server.auditor.ssh.client.navigation.NotificationsInteractor;
import com.server.auditor.ssh.client.support.team.TeamInteractor;
import com.server.auditor.ssh.client.synchronization.api.models.ApiKey;
import com.server.auditor.ssh.client.utils.ApplicationInfoProvider;
import com.server.auditor.ssh.client.widget.NoAccountMenuHeader;
import com.server.auditor.ssh.client.widget.PremiumMenuHeader;
import com.server.auditor.ssh.client.widget.TeamMenuHeader;
import com.server.auditor.ssh.client.widget.TeamOnlineWidget;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;

public final class NavHeaderController {
    private final TeamInteractor teamInteractor;
    /**
     * Read once at construction; it decides whether a TeamAccount shows the team header or the
     * premium one.
     */
    private final boolean isTeamFeatureEnabled;
    /**
     * Not final because the three headers and notificationsInteractor are assigned only when the
     * constructor's activity check passes; otherwise they stay null.
     */
    private NoAccountMenuHeader noAccountMenuHeader;
    private PremiumMenuHeader premiumMenuHeader;
    private TeamMenuHeader teamMenuHeader;
    private NotificationsInteractor notificationsInteractor;

    /**
     * onClickListener is shared by the premium and team headers and onBellClickListener by all
     * three; parentHeaderView only gets an insets listener below Android R.
     */
    public NavHeaderController(final View parentHeaderView,
                               final NavigationView navigationView,
                               final View.OnClickListener onClickListener,
                               final View.OnClickListener onWhoIsInTeamClickListener,
                               final View.OnClickListener onNoAccountClickListener,
                               final View.OnClickListener onBellClickListener) {
        teamInteractor = AppComponent.Companion.getTeamInteractor();
        isTeamFeatureEnabled = new ApplicationInfoProvider().isTeamFeatureEnabled();

        final Context context = navigationView.getContext();
        // The activity serves both as the Context for the header views and as the LifecycleOwner
        // for the observers, so any other kind of context leaves the controller without headers.
        if (context instanceof AppCompatActivity) {
            final AppCompatActivity activity = (AppCompatActivity) context;
            // INITIALIZED is the lowest state above DESTROYED, so only a destroyed activity fails
            // this check.
            if (activity.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.INITIALIZED)) {
                noAccountMenuHeader = new NoAccountMenuHeader(context);
                premiumMenuHeader = new PremiumMenuHeader(context);
                teamMenuHeader = new TeamMenuHeader(context);

                int statusBarInset;
                // On Android R and later the top status-bar inset is read once from the current
                // window metrics; ignoring visibility means the status bar's height counts even
                // while it is hidden, and that value goes to each header's setHeight at once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    final WindowInsets windowInsets = activity.getWindow()
                            .getWindowManager()
                            .getCurrentWindowMetrics()
                            .getWindowInsets();

                    final Insets insets = windowInsets.getInsetsIgnoringVisibility(
                            WindowInsets.Type.statusBars()
                    );
                    statusBarInset = insets.top;
                    noAccountMenuHeader.setHeight(statusBarInset);
                    premiumMenuHeader.setHeight(statusBarInset);
                    teamMenuHeader.setHeight(statusBarInset);
                } else {
                    // Older versions read the inset later, whenever insets are dispatched to
                    // parentHeaderView, through NavInsetsListener; the headers already exist here,
                    // so the callback can reach them.
                    ViewCompat.setOnApplyWindowInsetsListener(parentHeaderView, new NavInsetsListener(this));
                }

                // All three headers are added and then hidden; none shows until setUserAccount
                // picks one.
                navigationView.addHeaderView(noAccountMenuHeader);
                navigationView.addHeaderView(premiumMenuHeader);
                navigationView.addHeaderView(teamMenuHeader);

                premiumMenuHeader.setVisibility(View.GONE);
                noAccountMenuHeader.setVisibility(View.GONE);
                teamMenuHeader.setVisibility(View.GONE);

                premiumMenuHeader.setOnClickListener(onClickListener);
                premiumMenuHeader.setOnBellClickListener(onBellClickListener);
                noAccountMenuHeader.setOnClickListener(onNoAccountClickListener);
                noAccountMenuHeader.setOnBellClickListener(onBellClickListener);
                teamMenuHeader.setOnClickListener(onClickListener);
                teamMenuHeader.setOnTeamClickListener(onWhoIsInTeamClickListener);
                teamMenuHeader.setOnBellClickListener(onBellClickListener);

                // Assigned before observeData, because observeNotifications dereferences it.
                notificationsInteractor = AppComponent.Companion.getNotificationsInteractor();
                // Both observers are bound to the activity's lifecycle, so updates arrive only
                // while it is active.
                observeData(activity);
            }
        }
    }

    /** The drawer asks for them when it starts and after a log-in. */
    public void requestTeamMembers() {
        // Nothing happens without a team; otherwise the current team is set on the interactor
        // before the member list is requested. This method does not touch the header; any change
        // comes through the observed team members.
        if (App.getInstance().hasTeam()) {
            teamInteractor.setCurrentTeam(App.getInstance().getCurrentTeam());
            AppHolder.getInstance()
                    .getApiClient()
                    .requestTeamMembersList();
        }
    }

    /**
     * Uses the top system-window inset as the height for all three headers and returns the insets
     * unchanged, so they still pass on to other views.
     */
    private static WindowInsetsCompat applyWindowInsets(final NavHeaderController controller, View view, WindowInsetsCompat insets) {
        final int statusBarInset = insets.getSystemWindowInsetTop();
        controller.noAccountMenuHeader.setHeight(statusBarInset);
        controller.premiumMenuHeader.setHeight(statusBarInset);
        controller.teamMenuHeader.setHeight(statusBarInset);
        return insets;
    }

    /**
     * teamName here carries the notification badge text. When notifications are disabled, every
     * bell is hidden and the method returns before setBellType is called; otherwise all three
     * bells are shown and given the same text.
     */
    private void updateHeaderStates(final String teamName) {
        final AppComponent.Companion component = AppComponent.Companion;
        if (!component.getNotificationsSettings().isEnabled()) {
            premiumMenuHeader.hideBell();
            teamMenuHeader.hideBell();
            noAccountMenuHeader.hideBell();
            return;
        }
        premiumMenuHeader.showBell();
        teamMenuHeader.showBell();
        noAccountMenuHeader.showBell();
        teamMenuHeader.setBellType(teamName);
        premiumMenuHeader.setBellType(teamName);
        noAccountMenuHeader.setBellType(teamName);
    }

    private void observeNotifications(final LifecycleOwner lifecycleOwner) {
        notificationsInteractor.getNotificationEvents().observe(lifecycleOwner, new NotificationObserver(this));
    }

    private static void handleNotification(final NavHeaderController controller, final NotificationEvent event) {
        // Only the event's badge text is used.
        controller.updateHeaderStates(event.getBadgeText());
    }

    /**
     * Called once from the constructor; notificationsInteractor and teamInteractor must already be
     * set.
     */
    private void observeData(final LifecycleOwner lifecycleOwner) {
        observeNotifications(lifecycleOwner);
        observeTeamMembers(lifecycleOwner);
    }

    private void observeTeamMembers(final LifecycleOwner lifecycleOwner) {
        teamInteractor.getTeamMembers().observe(lifecycleOwner, new TeamMembersObserver(this));
    }

    private static void handleTeamMembers(final NavHeaderController controller,
                                          final List<TeamInteractor.TeamMember> members) {
        controller.updateTeamMembers(members);
    }

    /**
     * The checks run in order and the first match wins. For example, an ApiKeyAccount with team
     * name "dev" yields TeamAccountType, while one with an empty team name yields
     * PremiumAccountType; a TeamAccount becomes a team type only when the team feature is enabled.
     * An account matching none of the classes, null included, throws NoWhenBranchMatchedException.
     */
    private AccountType resolveAccountType(final UserAccount account) {
        final AccountType accountType;
        // BasicAccount2 is tested before BasicAccount, so an account that is an instance of both
        // maps to premium.
        if (account instanceof BasicAccount2) {
            accountType = PremiumAccountType.INSTANCE;
        } else if (account instanceof BasicAccount) {
            accountType = NoAccountType.INSTANCE;
        } else if (account instanceof ExpiredAccountState) {
            accountType = PremiumAccountType.INSTANCE;
        } else if (account instanceof ExpiringAccountState) {
            accountType = PremiumAccountType.INSTANCE;
        } else if (account instanceof ApiKeyAccount) {
            accountType = ((ApiKeyAccount) account).getTeamName().length() > 0
                    ? TeamAccountType.INSTANCE
                    : PremiumAccountType.INSTANCE;
        } else if (account instanceof ExpiredAccount) {
            accountType = TeamAccountType.INSTANCE;
        } else if (account instanceof EnterpriseAccount) {
            accountType = TeamAccountType.INSTANCE;
        } else if (account instanceof GithubStudentAccount) {
            accountType = PremiumAccountType.INSTANCE;
        } else if (account instanceof GithubTeacherAccount) {
            accountType = PremiumAccountType.INSTANCE;
        } else if (account instanceof TeamAccount) {
            accountType = isTeamFeatureEnabled
                    ? TeamAccountType.INSTANCE
                    : PremiumAccountType.INSTANCE;
        } else if (account instanceof TeamTrialAccount) {
            accountType = TeamAccountType.INSTANCE;
        } else {
            throw new NoWhenBranchMatchedException();
        }
        return accountType;
    }

    /**
     * Each show method sets one header VISIBLE and the other two GONE, so at most one header is
     * visible at a time.
     */
    private void showNoAccountHeader() {
        noAccountMenuHeader.setVisibility(View.VISIBLE);
        teamMenuHeader.setVisibility(View.GONE);
        premiumMenuHeader.setVisibility(View.GONE);
    }

    private void showPremiumHeader() {
        premiumMenuHeader.setVisibility(View.VISIBLE);
        noAccountMenuHeader.setVisibility(View.GONE);
        teamMenuHeader.setVisibility(View.GONE);
    }

    private void showTeamHeader() {
        teamMenuHeader.setVisibility(View.VISIBLE);
        premiumMenuHeader.setVisibility(View.GONE);
        noAccountMenuHeader.setVisibility(View.GONE);
    }

    private void updateAccountHeader(final UserAccount account) {
        final AccountType accountType = resolveAccountType(account);
        if (accountType instanceof NoAccountType) {
            showNoAccountHeader();
        } else if (accountType instanceof PremiumAccountType) {
            showPremiumHeader();
            // Title choice: the free title for ExpiredAccountState, the trial section title for
            // ApiKeyAccount, and otherwise the premium title; a GithubStudentAccount, for example,
            // gets the premium header title.
            premiumMenuHeader.setTitle(account instanceof ExpiredAccountState ? R.string.free_menu_header_title
                    : account instanceof ApiKeyAccount ? R.string.premium_trial_section_title : R.string.premium_menu_header_title);
            final ApiKey key = App.getInstance()
                    .getApiKey();
            // Without a stored API key setEmail is skipped, and the header keeps whatever email it
            // already held.
            if (key != null) {
                premiumMenuHeader.setEmail(key.getUsername());
            }
        } else if (accountType instanceof TeamAccountType) {
            showTeamHeader();
            final ApiKey key = App.getInstance()
                    .getApiKey();
            if (key != null) {
                teamMenuHeader.setEmail(key.getUsername());
            }

            // The team name is read as raw bytes from key-value storage, falling back to an empty
            // array when nothing is stored, and decoded as UTF-8.
            final byte[] value = App.getInstance()
                    .getKeyValueStorage()
                    .getByteArray("7465616D5F696E666F5F6E616D65", new byte[0]);
            final String storedText = new String(value, StandardCharsets.UTF_8);
            teamMenuHeader.setTeamName(storedText);
            teamMenuHeader.showOnlineView();
        }
    }

    private void updateTeamMembers(final List<TeamInteractor.TeamMember> teamMembers) {
        // Copied first, so the loop iterates over a snapshot of the list it was given.
        final List<TeamInteractor.TeamMember> members = new ArrayList<>(teamMembers);
        final ArrayList<TeamOnlineWidget.OnlineEntity> list = new ArrayList<>();
        for (TeamInteractor.TeamMember member : members) {
            final long id = member.getId();
            final String email = member.getEmail();
            final boolean isOnline = member.isOnline();
            final Uri image = member.getImage();
            // The constructor takes email, online flag, image and id, in that order, which differs
            // from the order the values are read.
            final TeamOnlineWidget.OnlineEntity entity = new TeamOnlineWidget.OnlineEntity(email, isOnline, image, id);
            list.add(entity);
        }
        // An empty member list still replaces the online list, leaving it empty.
        teamMenuHeader.setOnlineList(list);

        // Each member update also refreshes the team name, from the same storage entry that
        // updateAccountHeader reads.
        final byte[] value = App.getInstance()
                .getKeyValueStorage()
                .getByteArray("7465616D5F696E666F5F6E616D65", new byte[0]);
        teamMenuHeader.setTeamName(new String(value, StandardCharsets.UTF_8));
        teamMenuHeader.showOnlineView();
    }

    /**
     * Each call resolves the account type again and switches the visible header.
     */
    public final void setUserAccount(final UserAccount account) {
        updateAccountHeader(account);
    }

    // Entry points for the listener and observer classes of this package.
    public static WindowInsetsCompat applyInsets(NavHeaderController controller, View view, WindowInsetsCompat insets) {
        return applyWindowInsets(controller, view, insets);
    }

    public static void onNotificationChanged(NavHeaderController controller, NotificationEvent event) {
        handleNotification(controller, event);
    }

    public static void onTeamMembersChanged(NavHeaderController controller,
                                            List<TeamInteractor.TeamMember> members) {
        handleTeamMembers(controller, members);
    }
}
