package com.server.auditor.ssh.client.app;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import java.nio.charset.StandardCharsets;

import com.server.auditor.ssh.client.crypto.KeyStorage;
import com.server.auditor.ssh.client.crypto.helpers.ApiKeyHelper;
import com.server.auditor.ssh.client.crypto.storage.SecureStorage;
import com.server.auditor.ssh.client.pincode.PinLockChecker;
import com.server.auditor.ssh.client.synchronization.api.models.ApiKey;

/**
 * The app's state: its settings, the encrypted and the plain key-value storage, and the account
 * that is logged in. Made once by the application at its start.
 */
public final class App {
    private static App instance;
    private static final String TEAM_NAME_KEY = "7465616D5F696E666F5F6E616D65";

    private final SharedPreferences preferences;
    private final SecureStorage keyValueStorage;
    private final InsensitiveKeyValueRepository insensitiveKeyValueRepository;
    private ApiKey apiKey;
    private final MutableLiveData<String> bulkAccountResult = new MutableLiveData<>("");
    private final MutableLiveData<Boolean> syncState = new MutableLiveData<>(false);
    private boolean unlockedByPin;
    private final MutableLiveData<Boolean> loginState = new MutableLiveData<>();

    private App(Context context) {
        preferences = context.getSharedPreferences("app_settings", Context.MODE_PRIVATE);
        keyValueStorage = new SecureStorage(context, "secure_key_value");
        insensitiveKeyValueRepository = new InsensitiveKeyValueRepository(context);
        refresh();
    }

    static void init(Context context) {
        instance = new App(context);
    }

    public static App getInstance() {
        return instance;
    }

    /** The app's settings. */
    public SharedPreferences getSettings() {
        return preferences;
    }

    /** The build's server setting. */
    public static Config getConfig() {
        return new Config();
    }

    public static final class Config {
        /** Whether the account API is the product's own server rather than one on this machine. */
        public boolean isProductHost() {
            String host = com.server.auditor.ssh.client.synchronization.retrofit.RetrofitHelper.INSTANCE.getRetrofit().baseUrl().host();
            return !host.equals("localhost") && !host.equals("127.0.0.1");
        }
    }

    public SecureStorage getKeyValueStorage() {
        return keyValueStorage;
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }

    /** How the last fetch of the account went: "", "processing", "success", "offline" or "failed". */
    /** Whether a sync is running. */
    public MutableLiveData<Boolean> getSyncStateLiveData() {
        return syncState;
    }

    public MutableLiveData<String> getBulkAccountResult() {
        return bulkAccountResult;
    }

    public InsensitiveKeyValueRepository getInsensitiveKeyValueRepository() {
        return insensitiveKeyValueRepository;
    }

    /**
     * Reloads the account's API key from the secure storage after it has been saved or removed.
     */
    public void refresh() {
        apiKey = ApiKeyHelper.Companion.loadApiKey(keyValueStorage);
    }

    public ApiKey getApiKey() {
        return apiKey;
    }

    public boolean isLoggedIn() {
        return preferences.getBoolean("logged_in", false);
    }

    public void setLoggedIn(boolean loggedIn) {
        preferences.edit().putBoolean("logged_in", loggedIn).apply();
        loginState.postValue(loggedIn);
    }

    /** Each change of the logged-in flag made after its observer started watching. */
    public LiveData<Boolean> getLoginState() {
        MediatorLiveData<Boolean> changes = new MediatorLiveData<>();
        boolean[] isCurrent = {loginState.isInitialized()};
        changes.addSource(loginState, loggedIn -> {
            if (isCurrent[0]) {
                isCurrent[0] = false;
            } else {
                changes.setValue(loggedIn);
            }
        });
        return changes;
    }

    /** Whether the screens that show secrets keep them out of screenshots and the recents list. */
    public boolean isSecureScreenEnabled() {
        return preferences.getBoolean("secure_screen", false);
    }

    /** Whether a new password may be checked against the breach-check range API. */
    public boolean isPasswordBreachCheckEnabled() {
        return preferences.getBoolean("password_breach_check", true);
    }

    /** The account's encryption key stored at log-in, or null while none is stored. */
    public byte[] getRemoteEncryptionKey() {
        return keyValueStorage.getByteArray(KeyStorage.KeyType.ENCRIPTION.getStorageName(), null);
    }

    /** The key of the data shared in the account's team, or null outside a team. */
    public byte[] getTeamEncryptionKey() {
        return keyValueStorage.getByteArray("team_encryption_key", null);
    }

    /** Whether the account's identities and SSH keys are synced too, not only the ones shared or needed. */
    public boolean isIdentitySyncEnabled() {
        return preferences.getBoolean("identity_sync_enabled", true);
    }

    public boolean isSyncEnabled() {
        return preferences.getBoolean("sync_enabled", false);
    }

    public void setSyncEnabled(boolean enabled) {
        preferences.edit().putBoolean("sync_enabled", enabled).apply();
    }

    /** Agent forwarding, proxies and the other premium features: on only with a valid subscription. */
    public boolean areAdvancedFeaturesEnabled() {
        return preferences.getBoolean("has_valid_subscription", false);
    }

    /** 0 is the light theme, 1 the dark one. */
    public int getThemeId() {
        return preferences.getInt("theme_id", 0);
    }

    /** 0 is the blue colour scheme, any other the green one. */
    public int getColorScheme() {
        return preferences.getInt("color_scheme", 0);
    }

    /** Local data stays on this device while sync is off, and rows saved or deleted here until a sync sends them. */
    public boolean hasUnsyncedData() {
        return !isSyncEnabled() || AppHolder.getInstance().getSyncedAdapters().stream().anyMatch(a -> !a.getItemListToSend().isEmpty());
    }

    /** A new process starts locked while an app lock is set, until the PIN screen unlocks it. */
    public boolean isLockedByPin() {
        return !unlockedByPin && new PinLockChecker().isPinEnabled(keyValueStorage);
    }

    public void setUnlockedByPin(boolean unlocked) {
        unlockedByPin = unlocked;
    }

    /** Whether the account owns its team; set by the account's sync. */
    public boolean isTeamOwner() {
        return preferences.getBoolean("key_is_team_owner", false);
    }

    /** Whether the account belongs to a team, so its data can be shared with the team. */
    public boolean isTeamsAvailable() {
        return preferences.contains("key_is_team_owner");
    }

    /** How many hosts new snippets run on by default. */
    public int getDefaultHostsCount() {
        return preferences.getInt("default_hosts_count", 0);
    }

    /** Whether the new encryption is offered: to every logged-in account. */
    public boolean isNewCryptoEnabled() {
        return isLoggedIn();
    }

    /** Whether the account's data has moved to the new encryption. */
    public boolean isNewCryptoMigrated() {
        return preferences.getBoolean("new_crypto_migrated", false);
    }

    public void setNewCryptoMigrated(boolean migrated) {
        preferences.edit().putBoolean("new_crypto_migrated", migrated).apply();
    }

    /** Whether the account's data goes in the bulk format that carries telnet configs: this build's sync sends them. */
    public boolean isCryptoV5Enabled() {
        return true;
    }

    /** The premium features, as the account API answered for the account's plan. */
    public void setProMode(boolean proMode) {
        preferences.edit().putBoolean("has_valid_subscription", proMode).apply();
    }

    /** The account's plan as the account API named it at log-in ("free", "premium", "trial", "team"). */
    public String getPlan() {
        return preferences.getString("plan_type", "");
    }

    public void setPlanType(String planType) {
        preferences.edit().putString("plan_type", planType).apply();
    }

    /** The expired screen that the account API names for the account's plan that ran out; null or empty: none. */
    public void setExpiredScreenType(String type) {
        SharedPreferences.Editor editor = preferences.edit();
        (type == null || type.isEmpty() ? editor.remove("expired_screen_type") : editor.putString("expired_screen_type", type)).apply();
    }

    /** Days until the plan runs out; negative once it has. */
    public long getPlanExpiringDays() {
        return preferences.getLong("plan_expiring_days", 0);
    }

    public void setPlanExpiringDays(long days) {
        preferences.edit().putLong("plan_expiring_days", days).apply();
    }

    /** The account's id on the account API, or null when nobody is logged in. */
    public Integer getUserId() {
        return isLoggedIn() && preferences.contains("user_id") ? preferences.getInt("user_id", 0) : null;
    }

    public void setUserId(int userId) {
        preferences.edit().putInt("user_id", userId).apply();
    }

    /** The name of the account's team, empty without one. */
    public String getTeamName() {
        return new String(keyValueStorage.getByteArray(TEAM_NAME_KEY, new byte[0]), StandardCharsets.UTF_8);
    }

    public void setTeamName(String name) {
        keyValueStorage.putByteArray(TEAM_NAME_KEY, name.getBytes(StandardCharsets.UTF_8));
    }

    /** Whether a team trial must first register an account: the trial is made for a logged-in account. */
    public boolean isPaymentRequired() {
        return !isLoggedIn();
    }

    public boolean hasTeam() {
        return isLoggedIn() && (getPlan().startsWith("team") || !getTeamName().isEmpty());
    }

    public String getCurrentTeam() {
        return getTeamName();
    }

    /** Whether the welcome carousel has been seen: the launcher shows it on the app's first start. */
    public boolean isWelcomeShown() {
        return preferences.getBoolean("welcome_shown", false);
    }

    public void setWelcomeShown(boolean shown) {
        preferences.edit().putBoolean("welcome_shown", shown).apply();
    }

    /** The premium features list, unless the account's plan has run out: that gets the trial-expired screen. */
    public boolean shouldShowFeaturesList() {
        return !isLoggedIn() || getPlanExpiringDays() >= 0;
    }

    /** The sign-up ended in an account that has no valid subscription. */
    public void setNoValidSubscription(boolean noValidSubscription) {
        preferences.edit().putBoolean("no_valid_subscription", noValidSubscription).apply();
    }

    /** A subscription was bought in the store. */
    public void setPremiumPurchased(boolean purchased) {
        preferences.edit().putBoolean("premium_purchased", purchased).apply();
    }
}
