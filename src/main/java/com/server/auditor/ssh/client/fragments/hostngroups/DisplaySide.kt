package com.server.auditor.ssh.client.fragments.hostngroups

/** The side of a [SwivelCheckView]: its child shown when unchecked or when checked. */
enum class DisplaySide(val viewFlipperChildIndex: Int) {
    FRONT(0),
    BACK(1)
}
