/*
 * Handles the server's answer to a bulk sync request. On 200 or 201 the body's server time is
 * stored in the key-value repository, and the entity lists are merged into the local database
 * through one merger per type in a fixed order. On a 400 the error body is parsed for analytics
 * and copied into the caller's event bundle; if that parse throws, the body is re-read as a model
 * with a server time, and that time is stored instead. Control runs from handleBulkResponse to
 * handleBulkBody to mergeFromBulk. The repository is the only state kept between calls, and each
 * merger gets freshly built cipher wrappers.
 */
package com.server.auditor.ssh.client.synchronization;

import android.os.Bundle;

import com.valmenex.terminal.utils.logging.reporting.CrashReporter;
import com.server.auditor.ssh.client.app.App;
import com.server.auditor.ssh.client.app.AppComponent;
import com.server.auditor.ssh.client.app.AppHolder;
import com.server.auditor.ssh.client.app.InsensitiveKeyValueRepository;
import com.server.auditor.ssh.client.database.models.SharedTelnetConfigIdentityDBModel;
import com.server.auditor.ssh.client.database.models.credentialssharing.SharedSshConfigIdentityDBModel;
import com.server.auditor.ssh.client.crypto.AesKeyCipher;
import com.server.auditor.ssh.client.crypto.CipherWrapper;
import com.server.auditor.ssh.client.crypto.EncryptionParams;
import com.server.auditor.ssh.client.crypto.PassthroughCipher;
import com.server.auditor.ssh.client.synchronization.api.models.bulk.BulkBadRequest;
import com.server.auditor.ssh.client.synchronization.api.models.bulk.BulkBadRequestWithNow;
import com.server.auditor.ssh.client.synchronization.api.models.bulk.BulkModelFullData;
import com.server.auditor.ssh.client.synchronization.api.models.bulk.DeleteSet;
import com.server.auditor.ssh.client.synchronization.api.models.chainhost.ChainHostFullData;
import com.server.auditor.ssh.client.synchronization.api.models.group.GroupFullData;
import com.server.auditor.ssh.client.synchronization.api.models.group.ReorderGroupUtil;
import com.server.auditor.ssh.client.synchronization.api.models.host.HostFullData;
import com.server.auditor.ssh.client.synchronization.api.models.identity.IdentityFullData;
import com.server.auditor.ssh.client.synchronization.api.models.identity.SharedSshConfigIdentityFullData;
import com.server.auditor.ssh.client.synchronization.api.models.identity.SharedTelnetConfigIdentityFullData;
import com.server.auditor.ssh.client.synchronization.api.models.identity.SshConfigIdentityFullData;
import com.server.auditor.ssh.client.synchronization.api.models.identity.TelnetConfigIdentityFullData;
import com.server.auditor.ssh.client.synchronization.api.models.knownhost.KnownHostFullData;
import com.server.auditor.ssh.client.synchronization.api.models.pfrule.RuleFullData;
import com.server.auditor.ssh.client.synchronization.api.models.portknocking.PortKnockingFullData;
import com.server.auditor.ssh.client.synchronization.api.models.proxy.ProxyFullData;
import com.server.auditor.ssh.client.synchronization.api.models.snippet.SnippetFullData;
import com.server.auditor.ssh.client.synchronization.api.models.snippethost.SnippetHostFullData;
import com.server.auditor.ssh.client.synchronization.api.models.ssh.config.SshConfigFullData;
import com.server.auditor.ssh.client.synchronization.api.models.ssh.key.SshKeyFullData;
import com.server.auditor.ssh.client.synchronization.api.models.ssh.key.multi.MultiKeyFullData;
import com.server.auditor.ssh.client.synchronization.api.models.tag.TagFullData;
import com.server.auditor.ssh.client.synchronization.api.models.taghost.TagHostFullData;
import com.server.auditor.ssh.client.synchronization.api.models.telnet.config.TelnetConfigFullData;
import com.server.auditor.ssh.client.synchronization.api.submodels.WithRecourseId;
import com.server.auditor.ssh.client.synchronization.merge.BulkDataMergeService;
import com.server.auditor.ssh.client.synchronization.merge.BulkMergeChainHosts;
import com.server.auditor.ssh.client.synchronization.merge.BulkMergeGroups;
import com.server.auditor.ssh.client.synchronization.merge.BulkMergeHosts;
import com.server.auditor.ssh.client.synchronization.merge.BulkMergeIdentities;
import com.server.auditor.ssh.client.synchronization.merge.BulkMergeKnownHosts;
import com.server.auditor.ssh.client.synchronization.merge.BulkMergeMultiKeys;
import com.server.auditor.ssh.client.synchronization.merge.BulkMergePortKnockings;
import com.server.auditor.ssh.client.synchronization.merge.BulkMergeProxies;
import com.server.auditor.ssh.client.synchronization.merge.BulkMergeRule;
import com.server.auditor.ssh.client.synchronization.merge.BulkMergeSharedSshConfigIdentities;
import com.server.auditor.ssh.client.synchronization.merge.BulkMergeSharedTelnetConfigIdentities;
import com.server.auditor.ssh.client.synchronization.merge.BulkMergeSnippetHosts;
import com.server.auditor.ssh.client.synchronization.merge.BulkMergeSnippets;
import com.server.auditor.ssh.client.synchronization.merge.BulkMergeSshConfigIdentities;
import com.server.auditor.ssh.client.synchronization.merge.BulkMergeSshConfigs;
import com.server.auditor.ssh.client.synchronization.merge.BulkMergeSshKeys;
import com.server.auditor.ssh.client.synchronization.merge.BulkMergeTagHosts;
import com.server.auditor.ssh.client.synchronization.merge.BulkMergeTags;
import com.server.auditor.ssh.client.synchronization.merge.BulkMergeTelnetConfigIdentities;
import com.server.auditor.ssh.client.synchronization.merge.BulkMergeTelnetConfigs;
import com.server.auditor.ssh.client.synchronization.retrofit.RetrofitHelper;
import com.server.auditor.ssh.client.utils.ApplicationInfoProvider;
import com.server.auditor.ssh.client.utils.SshKeySyncFilter;
import com.server.auditor.ssh.client.utils.analytics.AnalyticsTracker;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.net.HttpURLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Response;
import timber.log.Timber;

class BulkResponseHandler {

    /**
     * Receives the server sync time under the key "Last Synced Time for bulk". Both the success
     * path and the 400 fallback write to it, and the last write wins.
     */
    private InsensitiveKeyValueRepository mSharedPreferences;

    BulkResponseHandler(InsensitiveKeyValueRepository sharedPreferences) {
        mSharedPreferences = sharedPreferences;
    }

    /**
     * Returns the HTTP status code unchanged on every path, so callers judge the outcome by the
     * code alone. When App reports sync disabled, nothing is parsed, merged or tracked. eventData
     * changes only on a 400 whose body parses, when it gains "bad_request_error_model".
     */
    int handleBulkResponse(String syncActionName, Response<BulkModelFullData> response, Bundle eventData) {
        int responseCode = response.code();
        if (!App.getInstance().isSyncEnabled()) {
            return responseCode;
        }

        // A fresh formatter per call, shared by the success and error paths. Locale.ENGLISH keeps
        // parsing independent of the device locale. No time zone is set, so the device default is
        // used both when parsing and when formatting back.
        SimpleDateFormat originalDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

        // Only 200 and 201 count as success. Any other 2xx status falls to the final else branch
        // and is not merged.
        if (responseCode == HttpURLConnection.HTTP_OK || responseCode == HttpURLConnection.HTTP_CREATED) {
            handleBulkBody(syncActionName, response, originalDateFormat, eventData);
        } else if (responseCode == HttpURLConnection.HTTP_BAD_REQUEST && response.errorBody() != null) {
            // The error body can be read once: its text is kept for the fallback below.
            String errorText = null;
            try {
                errorText = response.errorBody().string();
                // The converter comes from the shared Retrofit instance. It decodes a new body
                // built from the saved text rather than from the consumed original stream.
                Converter<ResponseBody, BulkBadRequest> converter = RetrofitHelper.getRetrofit()
                        .responseBodyConverter(BulkBadRequest.class, new Annotation[0]);
                BulkBadRequest bulkBadRequest = converter.convert(ResponseBody.create(errorText, null));
                if (bulkBadRequest != null) {
                    String errorMessage = bulkBadRequest.getErrorMessage();
                    // Only this exact permission message is passed to analytics. Any other
                    // message, or a null one, is tracked with null, so only the status code is
                    // recorded.
                    if (errorMessage != null && errorMessage.contains("User does not have permission to create shared data.")) {
                        AnalyticsTracker.getInstance().trackBulkError(responseCode, errorMessage);
                    } else {
                        AnalyticsTracker.getInstance().trackBulkError(responseCode, null);
                    }
                    // The parsed error model travels back to the caller in the bundle. A null
                    // result from the converter adds nothing and tracks nothing.
                    eventData.putParcelable("bad_request_error_model", bulkBadRequest);
                }
            } catch (Exception e) {
                // Any failure is reported here, whether from reading the body or from converting
                // it. The fallback below runs only after such a throw, not when conversion returns
                // null.
                CrashReporter.report(e);
                try {
                    // If string() itself failed, errorText is still null and no fallback parse is
                    // tried.
                    if (errorText != null) handleErrorBody(errorText, originalDateFormat);
                } catch (IOException | ParseException ex) {
                    CrashReporter.report(ex);
                }
            }
        } else {
            // Reached for all other failure codes and for a 400 with no error body. Analytics
            // hears about these only during a full sync; every other action stays silent.
            if ("action_full_sync".equals(syncActionName)) {
                AnalyticsTracker.getInstance().trackBulkError(responseCode, null);
            }
        }

        return responseCode;
    }

    /**
     * Reads each entity list and the single DeleteSet from the model, then runs the mergers in
     * sequence, passing the same deleteSet and merge type to each. Apart from its own adapter,
     * each merger takes adapters only for types merged before it. For example, hosts take the
     * group and config adapters, and groups and configs are merged earlier. Reordering the calls
     * would break that pattern.
     */
    private void mergeFromBulk(String syncActionName, BulkModelFullData bulkModelFullData) {
        List<SshKeyFullData> sshKeyFullData = bulkModelFullData.sshKeys;
        List<IdentityFullData> identityFullData = bulkModelFullData.sshIdentities;
        List<SshConfigFullData> sshConfigFullData = bulkModelFullData.sshConfigs;
        List<TelnetConfigFullData> telnetConfigFullData = bulkModelFullData.telnetConfigs;
        List<ProxyFullData> proxyFullData = bulkModelFullData.proxies;
        List<GroupFullData> groupFullData = bulkModelFullData.groups;
        List<HostFullData> hostFullData = bulkModelFullData.hosts;
        List<RuleFullData> ruleFullData = bulkModelFullData.pfRules;
        List<TagFullData> tagFullData = bulkModelFullData.tags;
        List<KnownHostFullData> knownHostFullData = bulkModelFullData.knownHosts;
        List<TagHostFullData> tagHostFullData = bulkModelFullData.tagHosts;
        List<SnippetHostFullData> snippetHostFullData = bulkModelFullData.snippetHosts;
        List<ChainHostFullData> chainHostFullData = bulkModelFullData.chainHosts;
        List<SnippetFullData> snippetFullData = bulkModelFullData.snippets;
        List<PortKnockingFullData> portKnockingFullData = bulkModelFullData.portKnockings;
        List<SshConfigIdentityFullData> sshConfigIdentityFullData = bulkModelFullData.sshConfigIdentitySet;
        List<SharedSshConfigIdentityFullData> sharedSshConfigIdentityFullData = bulkModelFullData.sharedSshConfigIdentitySet;
        List<TelnetConfigIdentityFullData> telnetConfigIdentityFullData = bulkModelFullData.telnetConfigIdentitySet;
        List<SharedTelnetConfigIdentityFullData> sharedTelnetConfigIdentityFullData = bulkModelFullData.sharedTelnetConfigIdentitySet;
        List<MultiKeyFullData> multiKeyFullData = bulkModelFullData.multiKeySet;
        DeleteSet deleteSet = bulkModelFullData.deleteSet;

        // Only "action_get_first_bulk" yields FirstMerge. Any other name, such as
        // "action_full_sync", yields DefaultMerge.
        SyncIntentService.MergeType mergeType = syncActionName
                .equals("action_get_first_bulk") ?
                SyncIntentService.MergeType.FirstMerge :
                SyncIntentService.MergeType.DefaultMerge;

        boolean identitySynced = SyncServiceHelper.isIdentitySynced();
        if (identitySynced) {
            // With identities synced, the full key and identity lists are merged unfiltered, keys
            // first.
            new BulkMergeSshKeys(createRemoteEncryptor(), createTeamEncryptor(), AppHolder.getAppComponent().getSshKeyDBAdapter(), AppComponent.Companion.getSyncHelper())
                    .merge(sshKeyFullData, deleteSet, mergeType);
            new BulkMergeIdentities(createRemoteEncryptor(), createTeamEncryptor(), AppHolder.getAppComponent().getSshKeyDBAdapter(), AppHolder.getAppComponent().getIdentityDBAdapter(), AppComponent.Companion.getSyncHelper())
                    .merge(identityFullData, deleteSet, mergeType);
        } else {
            // Only shared keys and identities, and the ones other synced data depends on, are merged here
            if (new ApplicationInfoProvider().isSyncAvailable()) {
                // If isSyncAvailable is false, this branch merges no keys and no identities at
                // all.
                BulkDataMergeService<SshKeyFullData> sshKeyService = new BulkMergeSshKeys(
                        createRemoteEncryptor(),
                        createTeamEncryptor(),
                        AppHolder.getAppComponent().getSshKeyDBAdapter(),
                        AppComponent.Companion.getSyncHelper()
                );
                List<SshKeyFullData> filteredKeyList = new ArrayList<>();
                for (SshKeyFullData sshKey : sshKeyFullData) {
                    // A null shared flag counts as not shared. Such a key then has to pass
                    // SshKeySyncFilter, which is given the bulk's proxy and identity lists.
                    if (sshKey.getShared() != null && sshKey.getShared()) {
                        filteredKeyList.add(sshKey);
                    } else if (SshKeySyncFilter.INSTANCE.shouldSync(sshKey, proxyFullData, identityFullData)) {
                        filteredKeyList.add(sshKey);
                    }
                }

                BulkDataMergeService<IdentityFullData> identityService = new BulkMergeIdentities(
                        createRemoteEncryptor(),
                        createTeamEncryptor(),
                        AppHolder.getAppComponent().getSshKeyDBAdapter(),
                        AppHolder.getAppComponent().getIdentityDBAdapter(),
                        AppComponent.Companion.getSyncHelper()
                );
                List<IdentityFullData> filteredIdentityList = new ArrayList<>();
                for (IdentityFullData identity : identityFullData) {
                    // An identity with a null shared flag is skipped entirely, even if a proxy
                    // refers to it.
                    if (identity.getShared() == null) {
                        continue;
                    }
                    // Shared identities are always kept. Non-shared ones are kept only if one of
                    // the reference checks below adds them, and those checks never add an identity
                    // twice.
                    if (identity.getShared()) {
                        filteredIdentityList.add(identity);
                        continue;
                    }

                    // Identities with no local id cannot match local shared config rows, so only
                    // the proxy check applies to them.
                    Long identityId = identity.getLocalId();
                    // A null local id means no local row exists for this identity yet.
                    if (identityId == null) {
                        checkProxiesToAddIdentityToSync(proxyFullData, filteredIdentityList, identity);
                        continue;
                    }

                    // Add the identity if a deleted shared ssh config identity refers to it
                    checkDeletedSharedSshConfigsToAddIdentityToSync(
                            deleteSet.sharedSshConfigIdentities,
                            filteredIdentityList,
                            identity,
                            identityId
                    );

                    // Add the identity if a deleted shared telnet config identity refers to it
                    checkDeletedSharedTelnetConfigsToAddIdentityToSync(
                            deleteSet.sharedTelnetConfigIdentities,
                            filteredIdentityList,
                            identity,
                            identityId
                    );

                    // Add the identity if a proxy refers to it
                    checkProxiesToAddIdentityToSync(proxyFullData, filteredIdentityList, identity);
                }

                // Also sync the ssh keys that the selected identities refer to
                for (IdentityFullData identity : filteredIdentityList) {
                    // Compares each selected identity's referenced key id with every key in the
                    // bulk, so the cost grows as identities times keys. The contains check stops a
                    // key that was already kept by the filter above from being added a second
                    // time.
                    for (SshKeyFullData key : sshKeyFullData) {
                        // The identity may have no ssh key
                        if (identity.getSshKeyId() != null) {
                            if (key.getId() == identity.getSshKeyId().getId() && !filteredKeyList.contains(key)) {
                                filteredKeyList.add(key);
                            }
                        }
                    }
                }
                // Keys are merged before identities here, the same order as in the synced branch.
                sshKeyService.merge(filteredKeyList, deleteSet, mergeType);
                identityService.merge(filteredIdentityList, deleteSet, mergeType);
            }
        }

        // Snippets come before ssh configs, whose merger takes the snippet adapter.
        new BulkMergeSnippets(createRemoteEncryptor(), createTeamEncryptor(), AppHolder.getAppComponent().getSnippetDBAdapter(), AppComponent.Companion.getSyncHelper())
                .merge(snippetFullData, deleteSet, mergeType);
        new BulkMergeProxies(createRemoteEncryptor(), createTeamEncryptor(), AppHolder.getAppComponent().getProxyDBAdapter(), AppHolder.getAppComponent().getIdentityDBAdapter(), AppComponent.Companion.getSyncHelper())
                .merge(proxyFullData, deleteSet, mergeType);
        new BulkMergeSshConfigs(createRemoteEncryptor(), createTeamEncryptor(), AppHolder.getAppComponent().getProxyDBAdapter(), AppHolder.getAppComponent().getSnippetDBAdapter(), AppHolder.getAppComponent().getSshConfigDBAdapter(), AppHolder.getAppComponent().getIdentityDBAdapter(), AppComponent.Companion.getSyncHelper())
                .merge(sshConfigFullData, deleteSet, mergeType);
        new BulkMergeTelnetConfigs(createRemoteEncryptor(), createTeamEncryptor(), AppHolder.getAppComponent().getTelnetConfigDBAdapter(), AppHolder.getAppComponent().getIdentityDBAdapter(), AppComponent.Companion.getSyncHelper())
                .merge(telnetConfigFullData, deleteSet, mergeType);
        BulkMergeGroups object = new BulkMergeGroups(createRemoteEncryptor(), createTeamEncryptor(), AppHolder.getAppComponent().getSshConfigDBAdapter(), AppHolder.getAppComponent().getTelnetConfigDBAdapter(), AppHolder.getAppComponent().getGroupDBAdapter(), AppComponent.Companion.getSyncHelper(), AppComponent.Companion.getTeamHelper());
        // The return value of reorderGroupList is discarded. The merge therefore sees
        // groupFullData exactly as that call leaves it.
        new ReorderGroupUtil<GroupFullData>().reorderGroupList(groupFullData);
        object.merge(groupFullData, deleteSet, mergeType);
        new BulkMergeHosts(createRemoteEncryptor(), createTeamEncryptor(), AppHolder.getAppComponent().getHostDBAdapter(), AppHolder.getAppComponent().getSshConfigDBAdapter(), AppHolder.getAppComponent().getTelnetConfigDBAdapter(), AppHolder.getAppComponent().getGroupDBAdapter(), AppComponent.Companion.getSyncHelper())
                .merge(hostFullData, deleteSet, mergeType);
        new BulkMergePortKnockings(createRemoteEncryptor(), createTeamEncryptor(), AppHolder.getAppComponent().getPortKnockingDBAdapter(), AppHolder.getAppComponent().getHostDBAdapter(), AppComponent.Companion.getSyncHelper())
                .merge(portKnockingFullData, deleteSet, mergeType);
        new BulkMergeRule(createRemoteEncryptor(), createTeamEncryptor(), AppHolder.getAppComponent().getHostDBAdapter(), AppHolder.getAppComponent().getRuleDBAdapter(), AppComponent.Companion.getSyncHelper())
                .merge(ruleFullData, deleteSet, mergeType);
        new BulkMergeTags(createRemoteEncryptor(), createTeamEncryptor(), AppHolder.getAppComponent().getTagDBAdapter(), AppComponent.Companion.getSyncHelper())
                .merge(tagFullData, deleteSet, mergeType);
        new BulkMergeTagHosts(createRemoteEncryptor(), createTeamEncryptor(), AppHolder.getAppComponent().getTagHostDBAdapter())
                .merge(tagHostFullData, deleteSet, mergeType);
        new BulkMergeSnippetHosts(createRemoteEncryptor(), createTeamEncryptor(), AppHolder.getAppComponent().getSnippetHostDBAdapter())
                .merge(snippetHostFullData, deleteSet, mergeType);
        new BulkMergeChainHosts(createRemoteEncryptor(), createTeamEncryptor(), AppHolder.getAppComponent().getChainHostDBAdapter(), AppHolder.getAppComponent().getSshConfigDBAdapter(), AppHolder.getAppComponent().getHostDBAdapter())
                .merge(chainHostFullData, deleteSet, mergeType);
        new BulkMergeKnownHosts(createRemoteEncryptor(), createTeamEncryptor(), AppHolder.getAppComponent().getKnownHostDBAdapter(), AppComponent.Companion.getSyncHelper())
                .merge(knownHostFullData, deleteSet, mergeType);

        // Links between configs and identities are merged only when identities are synced, and
        // only after the configs and identities they join.
        if (identitySynced) {
            new BulkMergeSshConfigIdentities(createRemoteEncryptor(), createTeamEncryptor(), AppHolder.getAppComponent().getSshConfigIdentityDBAdapter(), AppHolder.getAppComponent().getSshConfigDBAdapter(), AppHolder.getAppComponent().getIdentityDBAdapter())
                    .merge(sshConfigIdentityFullData, deleteSet, mergeType);
            new BulkMergeTelnetConfigIdentities(createRemoteEncryptor(), createTeamEncryptor(), AppHolder.getAppComponent().getTelnetConfigIdentityDBAdapter(), AppHolder.getAppComponent().getTelnetConfigDBAdapter(), AppHolder.getAppComponent().getIdentityDBAdapter())
                    .merge(telnetConfigIdentityFullData, deleteSet, mergeType);
        }

        // The shared link types depend on isSyncAvailable rather than on identitySynced. They can
        // be merged even when the plain links above are not.
        if (new ApplicationInfoProvider().isSyncAvailable()) {
            new BulkMergeSharedSshConfigIdentities(createRemoteEncryptor(), createTeamEncryptor(), AppHolder.getAppComponent().getSharedSshConfigIdentityDBAdapter(), AppHolder.getAppComponent().getSshConfigDBAdapter(), AppHolder.getAppComponent().getIdentityDBAdapter())
                    .merge(sharedSshConfigIdentityFullData, deleteSet, mergeType);
            new BulkMergeSharedTelnetConfigIdentities(createRemoteEncryptor(), createTeamEncryptor(), AppHolder.getAppComponent().getSharedTelnetConfigIdentityDBAdapter(), AppHolder.getAppComponent().getTelnetConfigDBAdapter(), AppHolder.getAppComponent().getIdentityDBAdapter())
                    .merge(sharedTelnetConfigIdentityFullData, deleteSet, mergeType);
        }

        // Multi keys are merged last and unconditionally.
        new BulkMergeMultiKeys(
                createRemoteEncryptor(),
                createTeamEncryptor(),
                AppHolder.getAppComponent().getMultiKeyDBAdapter(),
                AppComponent.Companion.getSyncHelper()
        ).merge(multiKeyFullData, deleteSet, mergeType);

        // Sent only after every merger returns. A throw from any merger skips it and propagates
        // out through handleBulkBody.
        AnalyticsTracker.getInstance().sendBulkComplete();
    }

    /**
     * Makes one database lookup per deleted remote id to find the local shared ssh link row. The
     * identity is added when that row points at its local id. For example, with deleted ids [5,
     * 9], if row 9 holds identity id 3 and this identity's local id is 3, the identity is added
     * once. Remote ids with no local row are ignored.
     */
    private void checkDeletedSharedSshConfigsToAddIdentityToSync(
            List<Long> sharedSshConfigRemoteIds,
            List<IdentityFullData> identitiesToSync,
            IdentityFullData identity,
            Long identityId) {
        for (Long remoteId : sharedSshConfigRemoteIds) {
            SharedSshConfigIdentityDBModel ssciModel = AppHolder.getAppComponent().getSharedSshConfigIdentityDBAdapter().getItemByRemoteId(remoteId);
            if (ssciModel != null && identityId.equals(ssciModel.getIdentityId())) {
                if (!identitiesToSync.contains(identity)) identitiesToSync.add(identity);
            }
        }
    }

    /**
     * Same rule as the ssh variant, applied to deleted shared telnet config links.
     */
    private void checkDeletedSharedTelnetConfigsToAddIdentityToSync(
            List<Long> remoteIds,
            List<IdentityFullData> identitiesToSync,
            IdentityFullData identity,
            Long identityId) {
        for (Long remoteId : remoteIds) {
            SharedTelnetConfigIdentityDBModel stciModel = AppHolder.getAppComponent().getSharedTelnetConfigIdentityDBAdapter().getItemByRemoteId(remoteId);
            if (stciModel != null && identityId.equals(stciModel.getIdentityId())) {
                if (!identitiesToSync.contains(identity)) identitiesToSync.add(identity);
            }
        }
    }

    /**
     * Matches each proxy's identity reference against identity.getId(), not against the local id.
     * This is why it can still run for identities with no local id. Proxies with no identity
     * reference are skipped.
     */
    private void checkProxiesToAddIdentityToSync(
            List<ProxyFullData> proxies,
            List<IdentityFullData> identitiesToSync,
            IdentityFullData identity) {
        for (ProxyFullData proxy : proxies) {
            WithRecourseId proxyIdentity = proxy.getIdentityId();
            if (proxyIdentity != null) {
                if (proxyIdentity.getId() == identity.getId()) {
                    if (!identitiesToSync.contains(identity)) identitiesToSync.add(identity);
                }
            }
        }
    }

    /**
     * A null body does nothing: no time is stored and nothing is merged. A date that fails to
     * parse is reported, but the merge still runs, leaving the stored time as it was.
     */
    private void handleBulkBody(
            String syncActionName,
            Response<BulkModelFullData> response,
            SimpleDateFormat originalDateFormat,
            Bundle eventData) {
        BulkModelFullData model = response.body();
        if (model != null) {
            try {
                // The server time separates date and time with 'T', which the pattern lacks.
                // Swapping it for a space makes a value like yyyy-MM-ddTHH:mm:ss parse as
                // yyyy-MM-dd HH:mm:ss.
                Date d = originalDateFormat.parse(model.lastSync.replace('T', ' '));
                if (d != null) {
                    long date = d.getTime();
                    d.setTime(date);
                    Timber.d("Sync Now: %s", model.lastSync);
                    // The stored string is reformatted with the same pattern, so it always uses a
                    // space separator. apply() writes it asynchronously.
                    mSharedPreferences.edit()
                            .putString("Last Synced Time for bulk", originalDateFormat.format(d))
                            .apply();
                }
            } catch (ParseException e) {
                CrashReporter.report(e);
            }
            mergeFromBulk(syncActionName, model);
        }
    }

    /**
     * Mirrors the timestamp step of handleBulkBody, but takes mNow from the 400 error body and
     * merges nothing. Conversion and parse errors propagate to the catch in handleBulkResponse.
     */
    private void handleErrorBody(String errorText, SimpleDateFormat originalDateFormat) throws IOException, ParseException {
        Converter<ResponseBody, BulkBadRequestWithNow> converter = RetrofitHelper.getRetrofit()
                .responseBodyConverter(BulkBadRequestWithNow.class, new Annotation[0]);
        // A null conversion result stores nothing.
        BulkBadRequestWithNow withNow = converter.convert(ResponseBody.create(errorText, null));
        if (withNow != null) {
            Date d = originalDateFormat.parse(withNow.mNow.replace('T', ' '));
            if (d != null) {
                long date = d.getTime();
                d.setTime(date);
                Timber.d("Sync Now: %s", withNow.mNow);
                mSharedPreferences.edit()
                        .putString("Last Synced Time for bulk", originalDateFormat.format(d))
                        .apply();
            }
        }
    }

    /**
     * Pairs a PassthroughCipher with the app's remote encryption key. A new wrapper is built on
     * every call, so no merger shares one with another.
     */
    private CipherWrapper createRemoteEncryptor() {
        return new CipherWrapper(new PassthroughCipher(new EncryptionParams()), App.getInstance().getRemoteEncryptionKey());
    }

    /**
     * Pairs an AesKeyCipher with the app's team encryption key. Like the remote encryptor, a new
     * one is built on each call.
     */
    private CipherWrapper createTeamEncryptor() {
        return new CipherWrapper(new AesKeyCipher(new EncryptionParams()), App.getInstance().getTeamEncryptionKey());
    }

}
