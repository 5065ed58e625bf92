/*
 * Shows the plans screen as a Moxy view that its presenter drives through SubscriptionView calls.
 * Those calls fill the slide list, create the BillingManager, wire the plan buttons and show or
 * hide the basic-plan button. initBillingHelper must run before initViews, because initViews reads
 * billingHelper. A purchase shows the loading indicator and hands a plan key to BillingManager.
 * This fragment is the manager's listener, so it hides the indicator again when billing is
 * dismissed. The screen closes by setting the activity result: OK for success or the basic plan,
 * CANCELED for back.
 */
package com.server.auditor.ssh.client.navigation

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.button.MaterialButton
import com.google.android.material.snackbar.Snackbar
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.billing.BillingListener
import com.server.auditor.ssh.client.billing.BillingManager
import com.server.auditor.ssh.client.fragments.hostngroups.GroupItem
import com.server.auditor.ssh.client.models.teams.TeamMember
import com.server.auditor.ssh.client.views.SubscriptionView
import moxy.MvpAppCompatFragment
import moxy.ktx.moxyPresenter

/**
 * The plans of the trial-expired screen: a page per premium feature under a strip of tabs, the
 * yearly and monthly purchase with the store's prices, and restoring a subscription already owned.
 */
class ChoosePlanFragment : MvpAppCompatFragment(R.layout.choose_plan_fragment), SubscriptionView, BillingListener {
    /**
     * Created lazily through Moxy's delegate, so the activity must be attached by then. A missing
     * show_basic_plan extra reads as true, so the basic plan is offered by default.
     */
    val presenter by moxyPresenter {
        ChoosePlanPresenter(requireActivity().intent.getBooleanExtra("show_basic_plan", true))
    }

    /** A page: its type (5 is the promo page), its text and what showing it does. */
    class Slide(val type: Int, val textRes: Int, val action: () -> Unit)

    /** A tab of the plans' title strip: its title, its text colour and its icon (0 for none). */
    class TabModel(val title: String, val textColorRes: Int, val iconRes: Int)

    /** The screen's handlers that its listener classes call. */
    object Handlers {
        @JvmStatic
        fun onBackClick(fragment: ChoosePlanFragment, view: View) {
            fragment.presenter.navigateBack()
        }
    }

    /**
     * Filled by initSlides, and updateSelectedTab bounds its index by this list's size. It is a
     * separate list from the pager adapter's own slides.
     */
    val slides = ArrayList<Slide>()
    /**
     * Adapter of the page pager. addPromoSlide appends the promo page to this adapter's own list.
     */
    val slidesPagerAdapter = SlidesPagerAdapter()
    val initialPage = 0
    /**
     * Read from the isTablet resource on every access, so it follows the current configuration.
     */
    val isWideLayout: Boolean get() = resources.getBoolean(R.bool.isTablet)
    /**
     * Set by initBillingHelper. Reading it earlier throws UninitializedPropertyAccessException, so
     * initViews, the price methods and the purchase methods all need that call first.
     */
    lateinit var billingHelper: BillingManager
    /**
     * Holds an empty string until the presenter calls initExpiredType.
     */
    private var expiredType = ""

    class SlidesPagerAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        val slides = ArrayList<Slide>()
        /**
         * Empty until updatePrices runs. While it is empty, each page shows its text alone.
         */
        private var priceText = ""

        /** Each page ends with the monthly price that the plan starts at. */
        fun updatePrices(currency: String, monthlyPrice: String) {
            priceText = PriceFormatter.format(currency, monthlyPrice)
            // Rebinds every page so that each one picks up the new price line.
            notifyDataSetChanged()
        }

        /**
         * The slide layout's root must be a TextView, because onBindViewHolder casts itemView to
         * one.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.choose_plan_slide, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // With a price text P, a page reads its own text, a line break, then P.
            val text = holder.itemView.context.getString(slides[position].textRes)
            (holder.itemView as TextView).text = if (priceText.isEmpty()) text else "$text\n$priceText"
        }

        override fun getItemCount() = slides.size
    }

    /** The strip of tabs over the pages; a tap shows its page. */
    class TabsAdapter(private val slides: List<Slide>, private val showPage: (Int) -> Unit) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.choose_plan_tab, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder.itemView as TextView).setText(slides[position].textRes)
            // The position is read at tap time, so the page shown matches where the tab is now. An
            // unbound holder gives RecyclerView.NO_POSITION (-1).
            holder.itemView.setOnClickListener { showPage(holder.bindingAdapterPosition) }
        }

        override fun getItemCount() = slides.size
    }

    override fun initExpiredType(expiredType: String) {
        this.expiredType = expiredType
    }

    override fun initSlides(slideTextsToShow: ArrayList<Int>) {
        slides.clear()
        // Replaces the list with one slide per text resource, each of type 0. Each slide's action
        // hides the loading indicator.
        slideTextsToShow.forEach { slides.add(Slide(0, it) { setLoadingState(false) }) }
    }

    override fun initBillingHelper() {
        // The manager is built on the activity and reports back to this fragment as its
        // BillingListener.
        billingHelper = BillingManager(requireActivity())
        billingHelper.setListener(this)
    }

    override fun initViews() {
        ChoosePlanViewsSetup(this).setUpPages()
        requireView().findViewById<View>(R.id.yearly_price_button).setOnClickListener { presenter.onYearlyClicked() }
        requireView().findViewById<View>(R.id.monthly_price_button).setOnClickListener { presenter.onMonthlyClicked() }
        requireView().findViewById<View>(R.id.basic_plan_button).setOnClickListener { presenter.onBasicPlanClicked() }
        // Prices are filled here only when billing is already ready; otherwise updatePrices has to
        // run later.
        if (billingHelper.isReady()) updatePrices()
        // A purchase token that is neither null nor empty means a subscription is already owned,
        // so the restore setup replaces the purchase buttons.
        if (!billingHelper.getPurchaseToken().isNullOrEmpty()) replacePurchaseToRestoreButton()
    }

    override fun updatePrices() {
        // Amounts are looked up by the plan keys "yearly" and "monthly", the same keys that
        // purchase and getSku take.
        PriceTextUpdater(billingHelper.getCurrency(), billingHelper.getAmount("yearly"), billingHelper.getAmount("monthly"),
            this, getString(R.string.premium_price_plan_button_per_year), getString(R.string.premium_price_plan_button_per_month))
            .updatePriceTexts()
    }

    /**
     * A dismissed billing flow clears the loading indicator that subscribeMonthly or
     * subscribeYearly turned on.
     */
    override fun onBillingDismissed() = setLoadingState(false)

    fun addPromoSlide() {
        // The page has type 5 and an action that does nothing. The pager adapter is not notified
        // by this call.
        slidesPagerAdapter.slides.add(Slide(5, R.string.choose_plans_slide_promo) {})
    }

    fun updatePromoTabs() {
        requireView().findViewById<ViewPager2>(R.id.tab_view_pager).adapter?.notifyDataSetChanged()
    }

    /**
     * Scrolls with animation by default.
     */
    fun switchCurrentPage(page: Int) = switchCurrentPage(page, true)

    override fun switchCurrentPage(page: Int, smoothScroll: Boolean) {
        // The tab pager moves together with the page pager, so the tab strip stays on the page
        // being shown.
        requireView().findViewById<ViewPager2>(R.id.view_pager).setCurrentItem(page, smoothScroll)
        requireView().findViewById<ViewPager2>(R.id.tab_view_pager).setCurrentItem(page, smoothScroll)
    }

    fun updateSelectedTab(index: Int) {
        val tabs = requireView().findViewById<ViewPager2>(R.id.tab_view_pager)
        // Ignores any index outside 0 to slides.size - 1, and also the tab that is already
        // current. For example, with 3 slides an index of 3 or -1 does nothing. The jump is not
        // animated.
        if (index in 0 until slides.size && tabs.currentItem != index) tabs.setCurrentItem(index, false)
    }

    fun setLoadingState(loading: Boolean) {
        requireView().findViewById<View>(R.id.loading_progress).visibility = if (loading) View.VISIBLE else View.GONE
    }

    fun setYearlyPrice(text: String) {
        requireView().findViewById<MaterialButton>(R.id.yearly_price_button).text = text
    }

    fun setMonthlyPrice(text: String) {
        requireView().findViewById<MaterialButton>(R.id.monthly_price_button).text = text
    }

    /** An owned product of the two current plans is bought again as its plan; any other is restored ("old"). */
    fun resolveRestoreSku(oldSku: String?): String = when (oldSku) {
        // Branches are tried in order, so if both plans returned the same SKU, "monthly" would
        // win.
        billingHelper.getSku("monthly") -> "monthly"
        billingHelper.getSku("yearly") -> "yearly"
        else -> "old"
    }

    fun showRestoreError() = showMessage(getString(R.string.no_subscription_found_snackbar))

    /**
     * Shows a long Snackbar on the fragment's root view, so the view must already exist.
     */
    private fun showMessage(message: String) = Snackbar.make(requireView(), message, Snackbar.LENGTH_LONG).show()

    private fun confirm(title: String, message: String, positive: DialogInterface.OnClickListener,
                        negative: DialogInterface.OnClickListener) {
        // OK and Cancel run the listeners the presenter passed in. Building the dialog needs an
        // attached context.
        AlertDialog.Builder(requireContext()).setTitle(title).setMessage(message)
            .setPositiveButton(android.R.string.ok, positive).setNegativeButton(android.R.string.cancel, negative).show()
    }

    /**
     * All three confirmations use the same dialog; only the presenter's title, message and
     * listeners differ.
     */
    override fun showSwitchToPremiumYearlyConfirmation(title: String, message: String,
        positiveListener: DialogInterface.OnClickListener, negativeListener: DialogInterface.OnClickListener) =
        confirm(title, message, positiveListener, negativeListener)

    override fun showSwitchToPremiumMonthlyConfirmation(title: String, message: String,
        positiveListener: DialogInterface.OnClickListener, negativeListener: DialogInterface.OnClickListener) =
        confirm(title, message, positiveListener, negativeListener)

    override fun showSwitchToBasicConfirmation(title: String, message: String,
        positiveListener: DialogInterface.OnClickListener, negativeListener: DialogInterface.OnClickListener) =
        confirm(title, message, positiveListener, negativeListener)

    override fun updateShowBasicPlan(showBasicPlan: Boolean) {
        requireView().findViewById<View>(R.id.basic_plan_button).visibility = if (showBasicPlan) View.VISIBLE else View.GONE
    }

    override fun billingHandleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        billingHelper.onActivityResult(requestCode, resultCode, data)
    }

    override fun showSharedGroupsFetchingError() = showMessage(getString(R.string.login_registration_unexpected_error))

    override fun showSharedGroupsFetchingNetworkError() = showMessage(getString(R.string.login_registration_network_error))

    /**
     * Shows only a count, phrased by the locale's plural rules. In English, 1 group picks the
     * singular form with 1 filled in, and 3 groups pick the plural form.
     */
    override fun updateSharedGroupsList(sharedGroups: List<GroupItem>) =
        showMessage(resources.getQuantityString(R.plurals.choose_plans_shared_groups, sharedGroups.size, sharedGroups.size))

    override fun updateTeamMembersList(teamMembers: List<TeamMember>) =
        showMessage(resources.getQuantityString(R.plurals.choose_plans_team_members, teamMembers.size, teamMembers.size))

    /**
     * Team-member fetch failures reuse the shared-groups messages.
     */
    override fun showTeamMembersFetchingError() = showSharedGroupsFetchingError()

    override fun showTeamMembersFetchingNetworkError() = showSharedGroupsFetchingNetworkError()

    /**
     * The old yearly price is not shown. Each button reads its price, a space, then its term.
     */
    override fun updatePriceTexts(yearlyPriceOldText: String, yearlyPriceText: String, yearlyTermText: String,
                                  monthlyPriceText: String, monthlyTermText: String) {
        setYearlyPrice("$yearlyPriceText $yearlyTermText")
        setMonthlyPrice("$monthlyPriceText $monthlyTermText")
    }

    override fun updateHeaderTitleText(titleText: String) {
        requireView().findViewById<TextView>(R.id.header_title).text = titleText
    }

    override fun finishWithSuccess() {
        // The result is set before finish so that the caller receives RESULT_OK.
        requireActivity().setResult(Activity.RESULT_OK)
        requireActivity().finish()
    }

    override fun finishWithFail() {
        requireActivity().setResult(Activity.RESULT_CANCELED)
        requireActivity().finish()
    }

    override fun subscribeMonthly() {
        // The indicator stays on until onBillingDismissed or a slide action hides it.
        setLoadingState(true)
        billingHelper.purchase("monthly")
    }

    override fun subscribeYearly() {
        setLoadingState(true)
        billingHelper.purchase("yearly")
    }

    override fun replacePurchaseToRestoreButton() = RestoreSubscriptionSetup(this).setUp()

    /** The basic plan: the account goes on without premium. */
    override fun startDowngradeToFree(planFlag: Int) = finishWithSuccess()
}
