package com.server.auditor.ssh.client.navigation

import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.views.SubscriptionView
import moxy.MvpPresenter

/**
 * The plans screen of an account whose trial or subscription ran out: the premium plan's pages,
 * its yearly and monthly purchase, and, when the basic plan is offered, staying on it.
 */
class ChoosePlanPresenter(private val showBasicPlan: Boolean) : MvpPresenter<SubscriptionView>() {
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        viewState.initSlides(arrayListOf(R.string.choose_plans_slide_sync, R.string.choose_plans_slide_tools,
            R.string.choose_plans_slide_security))
        viewState.initBillingHelper()
        viewState.initViews()
        viewState.updateShowBasicPlan(showBasicPlan)
    }

    fun selectPage(position: Int) = viewState.switchCurrentPage(position, true)

    fun onYearlyClicked() = viewState.subscribeYearly()

    fun onMonthlyClicked() = viewState.subscribeMonthly()

    fun onBasicPlanClicked() = viewState.startDowngradeToFree(0)

    fun navigateBack() = viewState.finishWithFail()
}
