package com.server.auditor.ssh.client.fragments.hostngroups

import android.util.LongSparseArray

/** The items of a list or of a sparse array by id that a predicate keeps. */
object ListFilters {
    fun <T> filter(items: List<T>, predicate: (T) -> Boolean): List<T> = items.filter(predicate)

    fun <T> filter(items: LongSparseArray<T>, predicate: (T) -> Boolean): List<T> =
        (0 until items.size()).map { items.valueAt(it) }.filter(predicate)
}
