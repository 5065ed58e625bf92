package com.server.auditor.ssh.client.knocking

/** The knock sequence of a port-knocking script (ports separated by spaces or commas), in order. */
class ProgressReader(script: String) {
    val ports: List<Int> = script.split(Regex("[\\s,]+")).filter { it.isNotEmpty() }.map { it.toInt() }
}
