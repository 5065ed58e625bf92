/*
 * Shows a three-page welcome carousel and sends each button press, back press, page change and
 * auth callback to a presenter managed by moxy. The presenter answers through the
 * WelcomeScreenView methods below, which open LoginActivity flows, show messages, toggle a
 * progress dialog or finish the host activity with a result code. Results from LoginActivity
 * return through loginLauncher to onLoginResult, and Google sign-in results return through
 * googleSignInLauncher to onGoogleResult. Both hand the data back to the presenter. authManager,
 * googleSignInClient and progressDialog stay null until initViews runs, and every call on them
 * uses ?., so requests made before then do nothing.
 */
package com.server.auditor.ssh.client.onboarding

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.airbnb.lottie.LottieAnimationView
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.material.snackbar.Snackbar
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.app.ExperimentManager
import com.server.auditor.ssh.client.binding.WelcomeScreenBinding
import com.server.auditor.ssh.client.contracts.onboarding.welcome.WelcomeScreenView
import com.server.auditor.ssh.client.firebase.FirebaseAuthManager
import com.server.auditor.ssh.client.fragments.loginregistration.LoginActivity
import com.server.auditor.ssh.client.fragments.sso.SingleSignOnSignInArgs
import com.server.auditor.ssh.client.fragments.sso.PassphraseExplanationArgs
import com.server.auditor.ssh.client.navigation.auth.AuthNavigationArgs
import com.server.auditor.ssh.client.navigation.auth.LoginFragmentArgs
import com.server.auditor.ssh.client.presenters.welcome.WelcomeScreenPresenter
import com.server.auditor.ssh.client.utils.UiMessages
import com.server.auditor.ssh.client.utils.analytics.AnalyticsTracker
import com.server.auditor.ssh.client.utils.dialogs.ProgressDialogBuilder
import kotlinx.coroutines.launch
import moxy.MvpAppCompatFragment
import moxy.ktx.moxyPresenter
import androidx.core.view.get

class WelcomeScreen() : MvpAppCompatFragment(), WelcomeScreenView, FirebaseAuthManager.Listener {

    private val presenter by moxyPresenter { WelcomeScreenPresenter() }
    /**
     * Returns the same moxy-held presenter. The companion functions use it to reach the presenter
     * from outside an instance method.
     */
    private val requirePresenter: WelcomeScreenPresenter
        get() = presenter
    /**
     * Assigned in onAttach. Reading it before the fragment is attached throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var onBackPressedCallback: OnBackPressedCallback

    private var _binding: WelcomeScreenBinding? = null
    /**
     * Throws if the view is used before onCreateView assigns _binding. Every view method below
     * therefore defers its work into a lifecycle-bound coroutine.
     */
    private val requireBinding: WelcomeScreenBinding
        get() = _binding ?: throw IllegalStateException()

    private var progressDialog: ProgressDialogBuilder? = null
    private var authManager: FirebaseAuthManager? = null
    private var googleSignInClient: GoogleSignInClient? = null
    /**
     * Activity-result launchers must be registered before the fragment reaches CREATED, and field
     * initialization meets that. The callback passes this so the companion handler can reach the
     * presenter.
     */
    private val loginLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result -> onLoginResult(this, result) }

    /**
     * Holds the positions whose animation has already played. A later visit to one of them jumps
     * to the last frame instead of replaying. A new fragment instance starts with an empty set.
     */
    private val animatedSlides = HashSet<Int>()

    private val googleSignInLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result -> onGoogleResult(this, result) }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Passing this ties the callback to the fragment's lifecycle. While enabled, back presses
        // go to the presenter instead of the default back handling.
        onBackPressedCallback = requireActivity().onBackPressedDispatcher.addCallback(this) {
            requirePresenter.onBackPressed()
        }
        onBackPressedCallback.isEnabled = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If there is no experiment client, abCreateForm is null and the comparison below is
        // false. The analytics flag is then set to disabled.
        val appConfig = ExperimentManager.getExperimentClient()
        val abCreateForm = appConfig?.variant("animated_create_account_form_android")
        AnalyticsTracker.getInstance().setAnimatedCreateAccountFormEnabled(
           abCreateForm == "animated_create_account_form"
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        // The root is inflated without attaching to container. Returning it makes it the
        // fragment's view.
        _binding = WelcomeScreenBinding.inflate(layoutInflater)
        return requireBinding.root
    }

    private fun getThemeResValue(): Int {
        return 1
    }

    override fun initViews() {
        // The block waits until the lifecycle is at least CREATED and suspends while it is below
        // that state.
        lifecycleScope.launchWhenCreated {

            with(requireBinding) {
                learnMoreButton.setOnClickListener {
                    requirePresenter.onLearnMoreClicked()
                }

                primaryButton.setOnClickListener {
                    requirePresenter.onPrimaryButtonClicked()
                }

                linkText.setOnClickListener {
                    requirePresenter.onLinkTextClicked()
                }

                optionButton.setOnClickListener {
                    requirePresenter.onOptionButtonClicked()
                }

                alternativeButton.setOnClickListener {
                    requirePresenter.onAlternativeButtonClicked()
                }
            }

            // Both the Firebase session and the Google client are signed out each time the views
            // are set up. Each sign-in attempt from this screen therefore begins without an
            // earlier account.
            authManager = FirebaseAuthManager(requireActivity(), this@WelcomeScreen)
            authManager?.signOut()

            googleSignInClient = authManager?.getGoogleSignInClient()
            googleSignInClient?.signOut()

            // Until this line runs, updateProgressDialogVisibility has no dialog to show or hide.
            progressDialog = ProgressDialogBuilder(
                getString(R.string.progressdialog_login)
            )

            initCarousel()
        }
    }

    private fun initCarousel() {
        val slideAdapter = CarouselAdapter()

        requireBinding.welcomeCarouselPager.apply {
            adapter = slideAdapter
            // With only three slides, a limit of 3 keeps every page created and attached. This
            // lets playSlideAnimation find view holders for pages that are off screen.
            offscreenPageLimit = 3
            setCurrentItem(0, false)
            // Turning off clipping lets page content draw past the page's own bounds.
            setClipChildren(false)
            setClipToPadding(false)

            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    // Each page change is reported to the presenter. This includes animated
                    // changes started by selectSlide.
                    requirePresenter.onSlideSelected(position)
                }
            })
        }
    }

    override fun changeLearnMoreToContinue() {
        lifecycleScope.launchWhenCreated {
            requireBinding.learnMoreButton.setText(R.string.welcome_carousel_continue_without_account)
        }
    }

    override fun showSSOSignUpScreen(token: String, email: String, authMethod: Int) {
        lifecycleScope.launchWhenCreated {
            // The action string chooses the LoginActivity flow. This request differs from
            // showSSOSignInScreen only in its start-destination value and its argument builder.
            val intent = Intent(requireActivity(), LoginActivity::class.java).apply {
                action = "singleSignOnFlowAction"
                putExtra("extraTheme", getThemeResValue())
                putExtra("navigationStartDestination", 0)
                putExtras(
                    PassphraseExplanationArgs.Builder(
                        email,
                        token,
                        authMethod,
                        109

                    ).build().toBundle()
                )
            }

            // Whatever result LoginActivity returns is handled by onLoginResult.
            loginLauncher.launch(intent)
        }
    }

    override fun showSSOSignInScreen(
        token: String,
        email: String,
        authMethod: Int,
        isLinking: Boolean
    ) {
        lifecycleScope.launchWhenCreated {
            val intent = Intent(requireActivity(), LoginActivity::class.java).apply {
                action = "singleSignOnFlowAction"
                putExtra("extraTheme", getThemeResValue())
                putExtra("navigationStartDestination", 1)
                putExtras(
                    SingleSignOnSignInArgs.Builder(
                        email,
                        token,
                        authMethod
                    ).setIsLinkingKey(isLinking).build().toBundle()
                )
            }

            loginLauncher.launch(intent)
        }
    }

    override fun showSignUpScreen() {
        lifecycleScope.launchWhenCreated {
            val intent = Intent(requireActivity(), LoginActivity::class.java).apply {
                action = "registrationFlowAction"
                putExtra("extraTheme", getThemeResValue())
                putExtras(
                    AuthNavigationArgs.RegistrationArgsBuilder().setFeatureType(109)
                        .setNeedTrialAccount(true)
                        .build()
                        .toBundle()
                )
            }

            loginLauncher.launch(intent)
        }
    }

    override fun showLoginScreen() {
        lifecycleScope.launchWhenCreated {
            val intent = Intent(requireActivity(), LoginActivity::class.java).apply {
                action = "loginFlowAction"
                putExtra("extraTheme", getThemeResValue())
                putExtras(
                    LoginFragmentArgs.Builder()
                        .setFeatureType(109)
                        .build()
                        .toBundle()
                )
            }

            loginLauncher.launch(intent)
        }
    }

    override fun selectSlide(position: Int) {
        // Waits for STARTED, so the animated scroll only runs while the screen is visible. The
        // scroll then triggers onPageSelected.
        lifecycleScope.launchWhenStarted {
           requireBinding.welcomeCarouselPager.setCurrentItem(position, true)
        }
    }

    override fun playSlideAnimation(position: Int) {
        lifecycleScope.launch {
            // The block runs again each time the view lifecycle re-enters STARTED. Returning to
            // the screen therefore replays the play-or-finish decision for this position.
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED)  {
                // The first child of ViewPager2 is its internal RecyclerView
                val currentViewHolder =
                    (requireBinding.welcomeCarouselPager[0] as RecyclerView).findViewHolderForAdapterPosition(position)
                // The holder is null if that page has no view at the moment. The lookups use ?.,
                // so nothing is drawn in that case.
                val lottieView =
                    currentViewHolder?.itemView?.findViewById<LottieAnimationView>(R.id.animated_image)
                // Example: the first call for position 1 plays the animation and stores 1. A later
                // call for position 1 sets progress to 1f, which shows the final frame.
                if (!animatedSlides.contains(position)) {
                    lottieView?.playAnimation()
                    animatedSlides.add(position)
                } else {
                    lottieView?.progress = java.lang.Float.valueOf(1f)
                }
            }
        }
    }

    override fun showInfoSnackBar(message: String) {
       lifecycleScope.launchWhenCreated {
          // A long-duration snackbar anchored in the screen's root layout.
          UiMessages.SnackbarMaker.make(
              requireActivity(),
              requireBinding.welcomeScreenLayout,
              message,
              Snackbar.LENGTH_LONG
          ).show()
       }
    }

    /**
     * The FirebaseAuthManager.Listener callbacks from here down to onSignInError pass their
     * arguments to the presenter unchanged. Any reaction comes back through the view methods.
     */
    override fun onAuthenticationError(error: String) {
        requirePresenter.onAuthenticationError(error)
    }

    override fun onAuthenticated(token: String, email: String) {
        requirePresenter.onAuthenticated(token, email)
    }

    override fun onSignedIn(token: String, email: String) {
        requirePresenter.onSignedIn(token, email)
    }

    override fun onAuthMessage(message: String) {
        requirePresenter.onAuthMessage(message)
    }

    override fun onAuthCancelled() {
        requirePresenter.onAuthCancelled()
    }

    override fun onAuthStarted() {
        requirePresenter.onAuthStarted()
    }

    override fun onSignInError(error: String) {
        requirePresenter.onSignInError(error)
    }

    /**
     * RESULT_CANCELED tells the caller that the user left without completing the welcome flow.
     */
    override fun finishWithCancel() {
       lifecycleScope.launchWhenCreated {
          activity?.setResult(Activity.RESULT_CANCELED)
          activity?.finish()
       }
    }

    override fun finishByRequest(data: Intent?) {
        lifecycleScope.launchWhenCreated {
          activity?.setResult(Activity.RESULT_OK, data)
          activity?.finish()
        }
    }

    override fun finishNotInitiated() {
        lifecycleScope.launchWhenCreated {
            // Result code 2 is distinct from both RESULT_OK (-1) and RESULT_CANCELED (0), so the
            // caller can tell this outcome apart from the other two.
            activity?.setResult(2)
            activity?.finish()
        }
    }

    /**
     * Nothing happens if initViews has not yet created the dialog.
     */
    override fun updateProgressDialogVisibility(visible: Boolean) {
        lifecycleScope.launchWhenCreated {
                if (visible) {
                    progressDialog?.show(requireActivity())
                } else {
                    progressDialog?.dismiss()
                }
        }
    }

    override fun authenticateWithApple() {
        lifecycleScope.launchWhenCreated {
            authManager?.authenticateWithApple()
        }
    }

    override fun startGoogleSignOnProcess(intent: Intent?) {
        lifecycleScope.launchWhenCreated {
            // The intent is handed on unchanged, even when it is null.
            authManager?.startGoogleSignOn(intent)
        }
    }

    override fun performFirebaseAuthManagerSignOut() {
        lifecycleScope.launchWhenCreated {
            authManager?.signOut()
        }
    }

    override fun performGoogleClientSignOut() {
        lifecycleScope.launchWhenCreated {
            googleSignInClient?.signOut()
        }
    }

    override fun authenticateWithGoogle() {
       lifecycleScope.launchWhenCreated {
           // If the client does not exist yet, no sign-in screen opens. When one does open, its
           // result arrives in onGoogleResult.
           googleSignInClient?.let { googleSignInClient ->
               googleSignInLauncher.launch(googleSignInClient.signInIntent)
           }
       }
    }

    companion object {
        /**
         * Each entry serves as both the view type and the stable id of its slide. The array order
         * is the carousel order, and its size gives the item count of 3.
         */
        private val slideTypes = arrayOf(
            0, 1, 2
        )

        /**
         * Any other result code, including a cancelled login, is ignored, and the welcome screen
         * stays open.
         */
        @JvmStatic fun onLoginResult(fragment: WelcomeScreen, activityResult: ActivityResult) {
            // Logged in, or logged in with a trial account
            if (activityResult.resultCode == 1 || activityResult.resultCode == 2) {
                fragment.requirePresenter.finishByRequest(activityResult.data)
            }
        }

        /**
         * The data is forwarded whatever the result code is, so the presenter may receive null.
         */
        @JvmStatic fun onGoogleResult(fragment: WelcomeScreen, activityResult: ActivityResult) {
                fragment.requirePresenter.onSignOnWithGoogleDataReceived(activityResult.data)
        }
    }

    /**
     * Stable ids come from slideTypes. Its values are distinct, so no two slides share an id.
     */
    class CarouselAdapter: RecyclerView.Adapter<SlideViewHolder>() {
        init {
            setHasStableIds(true)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SlideViewHolder {
            // Only 0, 1 and 2 reach this point, because getItemViewType returns only values from
            // slideTypes.
            val viewGroup = when(viewType) {
                0 -> LayoutInflater.from(parent.context).inflate(R.layout.welcome_slide_termius_landing_layout, parent, false)
                1 -> LayoutInflater.from(parent.context).inflate(R.layout.welcome_slide_easy_import_layout, parent, false)
                2 -> LayoutInflater.from(parent.context).inflate(R.layout.welcome_slide_secure_sync_layout, parent, false)
                else -> throw IllegalArgumentException("Unexpected view type")
            }

            return SlideViewHolder(viewGroup)
        }

        /**
         * Each slide's content is fixed by its layout, so binding has nothing to fill in.
         */
        override fun onBindViewHolder(holder: SlideViewHolder, position: Int) {

        }

        override fun getItemCount(): Int {
            return slideTypes.size
        }

        override fun getItemId(position: Int): Long {
            return slideTypes[position].toLong()
        }

        override fun getItemViewType(position: Int): Int {
            return slideTypes[position]
        }
    }

    /**
     * A bare holder. Callers find child views through itemView, as playSlideAnimation does.
     */
    class SlideViewHolder(itemView: View): RecyclerView.ViewHolder(itemView)
}
