package com.server.auditor.ssh.client.models

import com.server.auditor.ssh.client.app.App
import com.server.auditor.ssh.client.billing.BillingManager

/**
 * The account's plan as the screens show it: logged out, free, premium, premium trial or team.
 * [current] reads it from the plan that the account API answered at log-in.
 */
open class UserAccount {
    companion object {
        const val DAY_MILLIS = 24L * 60 * 60 * 1000

        @JvmStatic
        fun current(): UserAccount {
            val app = App.getInstance()
            if (!app.isLoggedIn) return BasicAccount()
            val days = app.planExpiringDays
            return when (app.plan) {
                "premium" -> BasicAccount2()
                "trial" -> ApiKeyAccount(app.teamName, days)
                "team" -> EnterpriseAccount(app.teamName, days, days * 24, (days * 100 / 30).toInt(), false)
                "team_trial" -> TeamTrialAccount(app.teamName, days, days * 24, days * 24 * 60, (days * 100 / 14).toInt(), BillingManager(null).getPrice("monthly"), days >= 0)
                else -> ExpiredAccountState()
            }
        }
    }
}

/** No account: nobody is logged in. */
open class BasicAccount : UserAccount()

/** A paid premium account. */
class BasicAccount2 : BasicAccount()

/** A free account: premium is not (or no longer) available. */
class ExpiredAccountState : UserAccount()

/** A premium subscription with an end date. */
class ExpiringAccountState(
    private val unlimited: Boolean,
    private val startMillis: Long,
    private val endMillis: Long,
    private val planType: Int,
) : UserAccount() {
    fun isUnlimited() = unlimited
    fun startMillis() = startMillis
    fun endMillis() = endMillis
    fun planType() = planType
    fun remainingDays(): Long = if (unlimited) Long.MAX_VALUE else (endMillis - System.currentTimeMillis()) / DAY_MILLIS
    /** The promo to renew shows only once the subscription has run out. */
    fun shouldHidePromo() = unlimited || remainingDays() >= 0
}

/** A premium trial; a non-empty team name makes it a team's trial. */
class ApiKeyAccount(val teamName: String, val expiringDays: Long) : UserAccount()

class TrialAccount(
    val isAuthenticated: Boolean,
    val daysLeft: Long,
    val hoursLeft: Long,
    val minutesLeft: Long,
    val progress: Int,
    val teamName: String,
) : UserAccount()

class TeamTrialAccount(
    val teamName: String,
    timeToRenewal: Long,
    val hoursToRenewal: Long,
    val minutesToRenewal: Long,
    val progress: Int,
    val pricePerUserPerMonth: String,
    private val access: Boolean,
) : UserAccount() {
    /** Days to renewal; a trial that ran out has -1, whatever days ago it did. */
    val timeToRenewal = maxOf(timeToRenewal, -1)
    val expiringDays: Long get() = timeToRenewal
    fun hasAccess() = access
}

/** Premium of its own together with a team's trial. */
class TeamAccount(val teamTrialAccount: TeamTrialAccount, val expiringAccountState: ExpiringAccountState) : UserAccount()

class PremiumWithTeamTrialAccount(val premiumAccount: ExpiringAccountState, val teamTrialAccount: TeamTrialAccount) : UserAccount()

class EnterpriseAccount(
    val teamName: String,
    val timeToRenewal: Long,
    val hoursToRenewal: Long,
    val progress: Int,
    val isSyncHidden: Boolean,
) : UserAccount()

/** A member of a team whose subscription has run out. */
class ExpiredAccount(val teamName: String, val teamOwner: String, val daysLeft: Long) : UserAccount()

class GithubStudentAccount(private val remainingDays: Long) : UserAccount() {
    fun remainingDays() = remainingDays
    fun isUnlimited() = false
    fun shouldHidePromo() = remainingDays >= 0
}

class GithubTeacherAccount(private val remainingDays: Long) : UserAccount() {
    fun remainingDays() = remainingDays
    fun isUnlimited() = false
    fun shouldHidePromo() = remainingDays >= 0
}

/** Which drawer header an account gets. */
sealed class AccountType

object NoAccountType : AccountType()

object PremiumAccountType : AccountType()

object TeamAccountType : AccountType()
