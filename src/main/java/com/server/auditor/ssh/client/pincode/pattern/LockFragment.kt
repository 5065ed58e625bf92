package com.server.auditor.ssh.client.pincode.pattern

/** The pattern screen that unlocks: the stored pattern is drawn again. */
class LockFragment : PatternFragment()
