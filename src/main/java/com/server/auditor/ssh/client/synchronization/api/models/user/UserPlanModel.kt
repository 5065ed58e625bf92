/*
 * Holds an account's plan type together with its user id.
 */
package com.server.auditor.ssh.client.synchronization.api.models.user

class UserPlanModel(val planType: String, val userId: Int)
