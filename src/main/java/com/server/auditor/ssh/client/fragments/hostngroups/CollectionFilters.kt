package com.server.auditor.ssh.client.fragments.hostngroups

/** The items of a collection that a predicate keeps. */
object CollectionFilters {
    fun <T> filter(items: Collection<T>, predicate: (T) -> Boolean): List<T> = items.filter(predicate)
}
