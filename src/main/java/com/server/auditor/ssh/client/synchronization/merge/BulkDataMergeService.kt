package com.server.auditor.ssh.client.synchronization.merge

import android.content.ContentValues
import com.server.auditor.ssh.client.crypto.CipherWrapper
import com.server.auditor.ssh.client.database.adapters.BaseDBAdapter
import com.server.auditor.ssh.client.database.models.BaseDBModel
import com.server.auditor.ssh.client.synchronization.SyncIntentService.MergeType
import com.server.auditor.ssh.client.synchronization.api.models.FullData
import com.server.auditor.ssh.client.synchronization.api.models.bulk.BulkModelFullData
import com.server.auditor.ssh.client.synchronization.api.models.bulk.DeleteSet
import com.server.auditor.ssh.client.synchronization.api.submodels.WithRecourseId
import com.valmenex.terminal.utils.logging.reporting.CrashReporter
import okhttp3.ResponseBody.Companion.toResponseBody
import retrofit2.Response
import kotlin.reflect.KMutableProperty1

/**
 * Merges the objects of one type from a bulk answer into their local table, then deletes the rows
 * of the objects that the server deleted. Shared objects are decrypted with the team's cipher, the
 * others with the account's; an object that does not decrypt is left out.
 *
 * Rules: a row is the object's when it holds the object's server id (an object's local id is the
 * sending device's, so only this device's upload answers match by it). A row with a local change
 * not yet sent (or deleted here, not yet on the server) keeps that change. On the first merge
 * after log-in, a row made on this device before log-in, not
 * deleted, that holds the same values as an object of the account becomes that object, instead of
 * a second copy.
 *
 * The upload goes the other way: this type's rows saved or deleted on this device are sent, their
 * fields encrypted with the same ciphers.
 */
abstract class BulkDataMergeService<T : FullData>(
    private val remoteCipher: CipherWrapper,
    private val teamCipher: CipherWrapper,
    private val adapter: BaseDBAdapter<*>,
) {
    /** The ids on the server of this type's deleted objects. */
    protected abstract val deletedIds: KMutableProperty1<DeleteSet, List<Long>>

    /** This type's objects in a bulk body. */
    protected abstract val bulkSet: KMutableProperty1<BulkModelFullData, List<T>>

    /** The row's own columns: fields decrypted, references turned into local ids; null leaves it out. */
    protected abstract fun toContentValues(item: T, cipher: CipherWrapper): ContentValues?

    /** The object of a row saved on this device: fields encrypted, local ids turned into references. */
    protected abstract fun toFullData(row: ContentValues, cipher: CipherWrapper): T

    fun merge(items: List<T>, deleteSet: DeleteSet, mergeType: MergeType) {
        for (item in items) {
            try {
                mergeItem(item, mergeType)
            } catch (e: IllegalStateException) {
                CrashReporter.report(e)
            }
        }
        deletedIds.get(deleteSet).forEach { adapter.removeItemByRemoteId(it) }
    }

    /**
     * Sends this type's rows saved (status 1) or deleted (status 2) on this device in one bulk body;
     * once the server takes it, the saved rows take the ids that it answers for their local ids and
     * are marked synced, unless changed here meanwhile, and the deleted rows are deleted here. A row that does not encrypt (a shared
     * one without the team's key) stays to send, and nothing is sent: the answer is a refusal (400) that says so.
     * Returns the answer, or null when nothing was to send.
     */
    fun upload(send: (BulkModelFullData) -> Response<BulkModelFullData>): Response<BulkModelFullData>? {
        val (deleted, saved) = adapter.getItemListToSend().partition { it.status == BaseDBModel.STATUS_DELETED }
        if (deleted.isEmpty() && saved.isEmpty()) return null
        val bulk = BulkModelFullData()
        bulkSet.set(bulk, saved.map { row ->
            try {
                toFullData(row.toContentValues(), if (row.isShared) teamCipher else remoteCipher).apply {
                    id = row.idOnServer ?: 0
                    localId = row.idInDatabase
                    updatedAt = row.updatedAtTime
                    shared = row.isShared
                }
            } catch (e: IllegalStateException) {
                CrashReporter.report(e)
                return Response.error(400, """{"code":"not_encrypted","message":"${e.message}"}""".toResponseBody())
            }
        })
        deletedIds.set(bulk.deleteSet, deleted.mapNotNull { it.idOnServer })
        val response = send(bulk)
        val answer = response.body()
        if (!response.isSuccessful || answer == null) return response
        val sent = saved.associateBy { it.idInDatabase }
        for (item in bulkSet.get(answer)) {
            val localId = item.localId ?: continue
            val changedSinceSent = adapter.getItemByLocalId(localId)?.toContentValues() != sent[localId]?.toContentValues()
            adapter.editItemById(localId, ContentValues().apply {
                put("id_on_server", item.id)
                put("updated_at", item.updatedAt)
                if (!changedSinceSent) put(BaseDBModel.STATUS, BaseDBModel.STATUS_SYNCED)
            })
        }
        deleted.forEach { adapter.removeItemByLocalId(it.idInDatabase) }
        return response
    }

    private fun mergeItem(item: T, mergeType: MergeType) {
        val values = toContentValues(item, if (item.shared == true) teamCipher else remoteCipher) ?: return
        val local = adapter.getItemByRemoteId(item.id)
            ?: if (mergeType == MergeType.FirstMerge) findSameLocalRow(values) else null
        if (local != null && local.idOnServer == item.id && local.status != BaseDBModel.STATUS_SYNCED) {
            return
        }
        values.put("id_on_server", item.id)
        values.put("updated_at", item.updatedAt)
        values.put("is_shared", item.shared == true)
        values.put(BaseDBModel.STATUS, BaseDBModel.STATUS_SYNCED)
        if (local == null) adapter.addValues(values) else adapter.editItemById(local.idInDatabase, values)
    }

    private fun findSameLocalRow(values: ContentValues): BaseDBModel? =
        adapter.getItemList("id_on_server IS NULL AND ${BaseDBModel.STATUS} != ${BaseDBModel.STATUS_DELETED}").firstOrNull { row ->
            val rowValues = row.toContentValues()
            values.keySet().all { column -> text(rowValues.get(column)) == text(values.get(column)) }
        }

    /** Column values as the database gives them back: text, with booleans as 1 and 0. */
    private fun text(value: Any?): String? = if (value is Boolean) (if (value) "1" else "0") else value?.toString()

    /** The local id of the object that the reference names, or null when it is not here. */
    protected fun localId(adapter: BaseDBAdapter<*>, reference: WithRecourseId?): Long? =
        reference?.let { adapter.getItemByRemoteId(it.id)?.idInDatabase }

    /** The reference to the object of the row of the given local id, or null when it has no id on the server. */
    protected fun reference(adapter: BaseDBAdapter<*>, localId: Long?): WithRecourseId? =
        localId?.let { adapter.getItemByLocalId(it)?.idOnServer }?.let { WithRecourseId(it) }
}
