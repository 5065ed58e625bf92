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
import com.server.auditor.ssh.client.app.App;
import com.server.auditor.ssh.client.app.AppComponent;
import com.server.auditor.ssh.client.fragments.hostngroups.HostGroupsFragment;
import com.server.auditor.ssh.client.fragments.snippets.SnippetsFragment;
import com.server.auditor.ssh.client.models.UserAccount;
import com.server.auditor.ssh.client.navheader.NavHeaderController;
import com.server.auditor.ssh.client.navheader.PlanPromoBinder;
import com.server.auditor.ssh.client.widget.NotificationDotDrawable;
import com.server.auditor.ssh.client.widget.PremiumPlanNavPromotion;

/**
 * The launcher: a drawer with the app's sections, a toolbar that opens it, and a bottom navigation
 * on narrow screens.
 */
public class SshNavigationDrawerActivity extends AppCompatActivity implements LifecycleObserver {
    private static final String TAG = "SshNavigationDrawer";

    private final MutableLiveData<Boolean> drawerState = new MutableLiveData<>();
    protected ActivityResultLauncher<Intent> activityLauncher;
    private DrawerLayout drawerLayout;
    private BottomNavigationView bottomNavigationView;
    private NavHeaderController navHeaderController;
    private PlanPromoBinder planPromoBinder;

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
        navigationView.setNavigationItemSelectedListener(item -> {
            drawerState.setValue(false);
            if (item.getItemId() == R.id.nav_snippets) {
                openSection(new SnippetsFragment());
            }
            onDrawerItemSelected(item.getItemId());
            return true;
        });
        navHeaderController = new NavHeaderController(navigationView, navigationView,
                view -> Log.d(TAG, "account header clicked"),
                view -> Log.d(TAG, "team members clicked"),
                view -> Log.d(TAG, "no-account header clicked"),
                view -> openNotifications());
        PremiumPlanNavPromotion promotion = new PremiumPlanNavPromotion(this);
        navigationView.addHeaderView(promotion);
        View.OnClickListener promoClick = view -> Log.d(TAG, "plan promo clicked");
        planPromoBinder = new PlanPromoBinder(promotion, promoClick, promoClick, promoClick, promoClick);
        NotificationsInteractor notificationsInteractor = AppComponent.getNotificationsInteractor();
        Transformations.map(notificationsInteractor.getNotificationEvents(), NotificationEvent::getBadgeText)
                .observe(this, new TextValueObserver(menuIcon));
        drawerState.observe(this, new DrawerStateObserver(this));
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new HostGroupsFragment()).commit();
        }
        activityLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), ActivityResultHandler.INSTANCE);
        getLifecycle().addObserver(this);
    }

    private void openSection(Fragment section) {
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, section).addToBackStack(null).commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        UserAccount account = UserAccount.current();
        navHeaderController.setUserAccount(account);
        planPromoBinder.bind(account);
        if (App.getInstance().isLoggedIn()) {
            AppComponent.getNotificationsInteractor().requestNotifications(this);
        }
    }

    private boolean onDrawerItemSelected(int itemId) {
        return false;
    }

    void openNotifications() {
        drawerState.setValue(false);
        Log.d(TAG, "notifications opened");
    }

    static void handleActivityResult(ActivityResult result) {
        Log.d(TAG, "activity result " + result.getResultCode());
    }

    void onNavigationClick(View view) {
        drawerState.setValue(!drawerLayout.isDrawerOpen(GravityCompat.START));
    }

    void onDrawerStateChanged(Boolean open) {
        if (open) {
            drawerLayout.openDrawer(GravityCompat.START, false);
        } else {
            drawerLayout.closeDrawer(GravityCompat.START, false);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void updateBottomNavigationViewVisibility() {
        boolean wide = getResources().getConfiguration().screenWidthDp >= 600;
        bottomNavigationView.setVisibility(wide ? View.GONE : View.VISIBLE);
    }
}
