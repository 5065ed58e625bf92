/*
 * Builds one DBHelper and, on top of it, one adapter per table, and keeps them in a single static
 * holder tied to the application context. getInstance compares the stored context with the current
 * one. When they differ, it closes the old holder's helper and builds a whole new holder. The API
 * client and the sync helper are created lazily under the holder's lock, while the team interactor
 * is created with the holder. getSyncedAdapters groups the tables whose pending rows
 * App.hasUnsyncedData inspects.
 */
package com.server.auditor.ssh.client.app;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

import com.server.auditor.ssh.client.database.DBHelper;
import com.server.auditor.ssh.client.database.adapters.BaseDBAdapter;
import com.server.auditor.ssh.client.database.adapters.ChainHostsDBAdapter;
import com.server.auditor.ssh.client.database.adapters.CompletionDBAdapter;
import com.server.auditor.ssh.client.database.adapters.GroupDBAdapter;
import com.server.auditor.ssh.client.database.adapters.HostsDBAdapter;
import com.server.auditor.ssh.client.database.adapters.SshKeyDBAdapter;
import com.server.auditor.ssh.client.database.models.IdentityDBModel;
import com.server.auditor.ssh.client.database.models.KnownHostDBModel;
import com.server.auditor.ssh.client.database.models.LastConnectionDBModel;
import com.server.auditor.ssh.client.database.models.MultiKeyDBModel;
import com.server.auditor.ssh.client.database.models.PortKnockingDBModel;
import com.server.auditor.ssh.client.database.models.ProxyDBModel;
import com.server.auditor.ssh.client.database.models.RuleDBModel;
import com.server.auditor.ssh.client.database.models.SharedTelnetConfigIdentityDBModel;
import com.server.auditor.ssh.client.database.models.SnippetDBModel;
import com.server.auditor.ssh.client.database.models.SnippetHostDBModel;
import com.server.auditor.ssh.client.database.models.SshConfigDBModel;
import com.server.auditor.ssh.client.database.models.SshConfigIdentityDBModel;
import com.server.auditor.ssh.client.database.models.TagDBModel;
import com.server.auditor.ssh.client.database.models.TagHostDBModel;
import com.server.auditor.ssh.client.database.models.TelnetConfigDBModel;
import com.server.auditor.ssh.client.database.models.TelnetConfigIdentityDBModel;
import com.server.auditor.ssh.client.database.models.credentialssharing.SharedSshConfigIdentityDBModel;
import com.server.auditor.ssh.client.support.HostsDBRepository;
import com.server.auditor.ssh.client.support.team.TeamInteractor;
import com.server.auditor.ssh.client.synchronization.SyncServiceHelper;

/**
 * Holds the adapters of the app's local database, one per table, opened on the application's
 * context. A new application context (a new process, or a new test) gets a new holder.
 */
public class AppHolder {
    /**
     * Created together with the holder, so each new holder starts with its own interactor.
     * ApiClient writes the listed team members into this instance.
     */
    private final TeamInteractor teamInteractor = new TeamInteractor();
    /**
     * Null until getApiClient first runs.
     */
    private ApiClient apiClient;
    /**
     * Null until getSyncServiceHelper first runs. getCallbacks and getSyncManager go through that
     * method too, so any of them can create it.
     */
    private SyncServiceHelper syncServiceHelper;

    /**
     * Read and replaced only inside the synchronized getInstance.
     */
    private static AppHolder instance;

    /**
     * Compared by reference in getInstance to decide whether this holder still belongs to the
     * current application context.
     */
    private final Context context;
    /**
     * Shared by every adapter below, and closed by getInstance when this holder is replaced.
     */
    private final DBHelper dbHelper;
    /**
     * One adapter per table follows. Each is final and built in the constructor on the single
     * helper.
     */
    private final GroupDBAdapter groupDBAdapter;
    private final HostsDBAdapter hostDBAdapter;
    private final BaseDBAdapter<SshConfigDBModel> sshConfigDBAdapter;
    private final BaseDBAdapter<TelnetConfigDBModel> telnetConfigDBAdapter;
    private final BaseDBAdapter<IdentityDBModel> identityDBAdapter;
    private final SshKeyDBAdapter sshKeyDBAdapter;
    private final BaseDBAdapter<MultiKeyDBModel> multiKeyDBAdapter;
    private final BaseDBAdapter<ProxyDBModel> proxyDBAdapter;
    private final BaseDBAdapter<SnippetDBModel> snippetDBAdapter;
    private final BaseDBAdapter<SnippetHostDBModel> snippetHostDBAdapter;
    private final BaseDBAdapter<TagDBModel> tagDBAdapter;
    private final BaseDBAdapter<TagHostDBModel> tagHostDBAdapter;
    private final ChainHostsDBAdapter chainHostDBAdapter;
    private final BaseDBAdapter<PortKnockingDBModel> portKnockingDBAdapter;
    private final BaseDBAdapter<RuleDBModel> ruleDBAdapter;
    private final BaseDBAdapter<KnownHostDBModel> knownHostDBAdapter;
    private final BaseDBAdapter<LastConnectionDBModel> lastConnectionDBAdapter;
    private final CompletionDBAdapter completionDBAdapter;
    private final BaseDBAdapter<SshConfigIdentityDBModel> sshConfigIdentityDBAdapter;
    private final BaseDBAdapter<TelnetConfigIdentityDBModel> telnetConfigIdentityDBAdapter;
    private final BaseDBAdapter<SharedSshConfigIdentityDBModel> sharedSshConfigIdentityDBAdapter;
    private final BaseDBAdapter<SharedTelnetConfigIdentityDBModel> sharedTelnetConfigIdentityDBAdapter;

    /**
     * Private, so holders come only from getInstance. The constructor opens nothing beyond making
     * the helper and handing it to each adapter.
     */
    private AppHolder(Context context) {
        this.context = context;
        dbHelper = new DBHelper(context);
        groupDBAdapter = new GroupDBAdapter(dbHelper);
        hostDBAdapter = new HostsDBAdapter(dbHelper);
        // Tables without an adapter class of their own get the generic adapter, built from the
        // table constant and the model's constructor reference.
        sshConfigDBAdapter = new BaseDBAdapter<>(dbHelper, DBHelper.SSH_CONFIGS, SshConfigDBModel::new);
        telnetConfigDBAdapter = new BaseDBAdapter<>(dbHelper, DBHelper.TELNET_CONFIGS, TelnetConfigDBModel::new);
        identityDBAdapter = new BaseDBAdapter<>(dbHelper, DBHelper.IDENTITIES, IdentityDBModel::new);
        sshKeyDBAdapter = new SshKeyDBAdapter(dbHelper);
        multiKeyDBAdapter = new BaseDBAdapter<>(dbHelper, DBHelper.MULTI_KEYS, MultiKeyDBModel::new);
        proxyDBAdapter = new BaseDBAdapter<>(dbHelper, DBHelper.PROXIES, ProxyDBModel::new);
        snippetDBAdapter = new BaseDBAdapter<>(dbHelper, DBHelper.SNIPPETS, SnippetDBModel::new);
        snippetHostDBAdapter = new BaseDBAdapter<>(dbHelper, DBHelper.SNIPPET_HOSTS, SnippetHostDBModel::new);
        tagDBAdapter = new BaseDBAdapter<>(dbHelper, DBHelper.TAGS, TagDBModel::new);
        tagHostDBAdapter = new BaseDBAdapter<>(dbHelper, DBHelper.TAG_HOSTS, TagHostDBModel::new);
        chainHostDBAdapter = new ChainHostsDBAdapter(dbHelper);
        portKnockingDBAdapter = new BaseDBAdapter<>(dbHelper, DBHelper.PORT_KNOCKINGS, PortKnockingDBModel::new);
        ruleDBAdapter = new BaseDBAdapter<>(dbHelper, DBHelper.PF_RULES, RuleDBModel::new);
        knownHostDBAdapter = new BaseDBAdapter<>(dbHelper, DBHelper.KNOWN_HOSTS, KnownHostDBModel::new);
        lastConnectionDBAdapter = new BaseDBAdapter<>(dbHelper, DBHelper.LAST_CONNECTIONS, LastConnectionDBModel::new);
        completionDBAdapter = new CompletionDBAdapter(dbHelper);
        sshConfigIdentityDBAdapter = new BaseDBAdapter<>(dbHelper, DBHelper.SSH_CONFIG_IDENTITIES, SshConfigIdentityDBModel::new);
        telnetConfigIdentityDBAdapter = new BaseDBAdapter<>(dbHelper, DBHelper.TELNET_CONFIG_IDENTITIES, TelnetConfigIdentityDBModel::new);
        sharedSshConfigIdentityDBAdapter = new BaseDBAdapter<>(dbHelper, DBHelper.SHARED_SSH_CONFIG_IDENTITIES, SharedSshConfigIdentityDBModel::new);
        sharedTelnetConfigIdentityDBAdapter = new BaseDBAdapter<>(dbHelper, DBHelper.SHARED_TELNET_CONFIG_IDENTITIES, SharedTelnetConfigIdentityDBModel::new);
    }

    /**
     * Synchronized on the class, so two threads that call at the same time see at most one holder
     * built for a given context.
     */
    public static synchronized AppHolder getInstance() {
        // Read on every call, so a change of application context is noticed here.
        Context context = TermiusApplication.getTermiusAppContext();
        // != compares references, so a different context object counts as a change even if it
        // describes the same application.
        if (instance == null || instance.context != context) {
            if (instance != null) {
                // The old helper is closed before the new holder opens its own, so any adapter
                // taken from the old holder is left on a closed helper.
                instance.dbHelper.close();
            }
            instance = new AppHolder(context);
        }
        // Returns the kept holder when the context is unchanged, otherwise the new one.
        return instance;
    }

    /** The holder of the database adapters, as the sync code names it. */
    public static AppHolder getAppComponent() {
        // The same call as getInstance, including its context check and possible replacement.
        return getInstance();
    }

    /**
     * Created on the holder's lock. Later calls return the same client until the holder itself is
     * replaced.
     */
    public synchronized ApiClient getApiClient() {
        if (apiClient == null) {
            // The client receives this holder's team interactor, so the members it lists end up
            // where getTeamInteractor reads them.
            apiClient = new ApiClient(teamInteractor);
        }
        return apiClient;
    }

    /** The members of the account's team, as the account API last listed them. */
    public TeamInteractor getTeamInteractor() {
        return teamInteractor;
    }

    /**
     * Created lazily on the holder's lock. AppComponent.getSyncHelper and getSyncManager both end
     * here, so they share one helper per holder.
     */
    public synchronized SyncServiceHelper getSyncServiceHelper() {
        if (syncServiceHelper == null) {
            syncServiceHelper = new SyncServiceHelper();
        }
        return syncServiceHelper;
    }

    /** The listeners of the sync's results. */
    public java.util.List<com.server.auditor.ssh.client.synchronization.handleresponse.SyncCallbackResultReceiver> getCallbacks() {
        // Goes through getSyncServiceHelper, so a first call also creates the helper.
        return getSyncServiceHelper().getListeners();
    }

    /** The sync manager: SyncServiceHelper under the name the screens call it by. */
    public SyncServiceHelper getSyncManager() {
        // Returns the same helper as getSyncServiceHelper.
        return getSyncServiceHelper();
    }

    public HostsDBRepository getHostsDBRepository() {
        // Not cached: each call wraps the holder's one hosts adapter in a new repository.
        return new HostsDBRepository(hostDBAdapter);
    }

    public GroupDBAdapter getGroupDBAdapter() {
        return groupDBAdapter;
    }

    public HostsDBAdapter getHostDBAdapter() {
        return hostDBAdapter;
    }

    public BaseDBAdapter<SshConfigDBModel> getSshConfigDBAdapter() {
        return sshConfigDBAdapter;
    }

    public BaseDBAdapter<TelnetConfigDBModel> getTelnetConfigDBAdapter() {
        return telnetConfigDBAdapter;
    }

    public BaseDBAdapter<IdentityDBModel> getIdentityDBAdapter() {
        return identityDBAdapter;
    }

    public SshKeyDBAdapter getSshKeyDBAdapter() {
        return sshKeyDBAdapter;
    }

    public BaseDBAdapter<MultiKeyDBModel> getMultiKeyDBAdapter() {
        return multiKeyDBAdapter;
    }

    public BaseDBAdapter<ProxyDBModel> getProxyDBAdapter() {
        return proxyDBAdapter;
    }

    public BaseDBAdapter<SnippetDBModel> getSnippetDBAdapter() {
        return snippetDBAdapter;
    }

    public BaseDBAdapter<SnippetHostDBModel> getSnippetHostDBAdapter() {
        return snippetHostDBAdapter;
    }

    public BaseDBAdapter<TagDBModel> getTagDBAdapter() {
        return tagDBAdapter;
    }

    public BaseDBAdapter<TagHostDBModel> getTagHostDBAdapter() {
        return tagHostDBAdapter;
    }

    public ChainHostsDBAdapter getChainHostDBAdapter() {
        return chainHostDBAdapter;
    }

    public BaseDBAdapter<PortKnockingDBModel> getPortKnockingDBAdapter() {
        return portKnockingDBAdapter;
    }

    public BaseDBAdapter<RuleDBModel> getRuleDBAdapter() {
        return ruleDBAdapter;
    }

    public BaseDBAdapter<KnownHostDBModel> getKnownHostDBAdapter() {
        return knownHostDBAdapter;
    }

    public BaseDBAdapter<LastConnectionDBModel> getLastConnectionDBAdapter() {
        return lastConnectionDBAdapter;
    }

    public CompletionDBAdapter getCompletionDBAdapter() {
        return completionDBAdapter;
    }

    public BaseDBAdapter<SshConfigIdentityDBModel> getSshConfigIdentityDBAdapter() {
        return sshConfigIdentityDBAdapter;
    }

    public BaseDBAdapter<TelnetConfigIdentityDBModel> getTelnetConfigIdentityDBAdapter() {
        return telnetConfigIdentityDBAdapter;
    }

    public BaseDBAdapter<SharedSshConfigIdentityDBModel> getSharedSshConfigIdentityDBAdapter() {
        return sharedSshConfigIdentityDBAdapter;
    }

    public BaseDBAdapter<SharedTelnetConfigIdentityDBModel> getSharedTelnetConfigIdentityDBAdapter() {
        return sharedTelnetConfigIdentityDBAdapter;
    }

    /** The adapters of the tables whose rows a sync sends to the account (all but last connections and completions). */
    public List<BaseDBAdapter<?>> getSyncedAdapters() {
        // Arrays.asList returns a fixed-size list built anew on each call, so adding or removing
        // elements throws. App.hasUnsyncedData asks each adapter here for its items to send, so a
        // table left out of this list, like last connections or completions, never counts as
        // unsynced.
        return Arrays.asList(groupDBAdapter, hostDBAdapter, sshConfigDBAdapter, telnetConfigDBAdapter, identityDBAdapter,
                sshKeyDBAdapter, multiKeyDBAdapter, proxyDBAdapter, snippetDBAdapter, snippetHostDBAdapter, tagDBAdapter,
                tagHostDBAdapter, chainHostDBAdapter, portKnockingDBAdapter, ruleDBAdapter, knownHostDBAdapter,
                sshConfigIdentityDBAdapter, telnetConfigIdentityDBAdapter, sharedSshConfigIdentityDBAdapter,
                sharedTelnetConfigIdentityDBAdapter);
    }
}
