/*
 * Runs the login screen of the SDK and hosts each login step as a child fragment inside its
 * content frame. The view model exposes flows that observeFlows subscribes to: IP and boot info,
 * login and account results, guest protection, account securing, popup login and user update. Boot
 * info drives setupLoginChannels, which sorts channels into rows and pushes the channel list with
 * a reset back stack. A login result ends in checkPolicyAndLogin and then finishLogin, which posts
 * the result and closes the activity. Every push and pop through this fragment calls
 * updateButtonVisibility, so the footer buttons always follow the child fragment on top.
 */
package vng.com.sdk.internal.core.ui.fragments.login.main

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBindings
import kotlinx.coroutines.flow.onEach
import vng.com.sdk.R
import vng.com.sdk.core.data.models.TrackingType
import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.internal.DataSource
import vng.com.sdk.internal.Dimens
import vng.com.sdk.internal.LoginBinding
import vng.com.sdk.internal.LoginTracking
import vng.com.sdk.internal.LoginTypeGroups
import vng.com.sdk.internal.core.helper.nav.NavConfig
import vng.com.sdk.internal.RequestConfig
import vng.com.sdk.internal.SdkInjectionComponent
import vng.com.sdk.internal.SocialResult
import vng.com.sdk.internal.SocialResultHolder
import vng.com.sdk.internal.createDialogButton
import vng.com.sdk.internal.requireData
import vng.com.sdk.internal.core.SdkManager
import vng.com.sdk.internal.core.data.models.BootInfo
import vng.com.sdk.internal.core.data.models.LoginButtonMode
import vng.com.sdk.internal.core.domain.resources.Resource
import vng.com.sdk.internal.core.enums.LoginType
import vng.com.sdk.internal.core.helper.extensions.isEmptyText
import vng.com.sdk.internal.core.helper.extensions.isNotEmptyText
import vng.com.sdk.internal.core.helper.extensions.setOnSafeClickListener
import vng.com.sdk.internal.core.helper.extensions.showLanguagePicker
import vng.com.sdk.internal.core.helper.extensions.showNotification
import vng.com.sdk.internal.core.helper.extensions.stringRes
import vng.com.sdk.internal.core.helper.extensions.subscribe
import vng.com.sdk.internal.core.helper.nav.FragmentNavigator
import vng.com.sdk.internal.core.helper.nav.FragmentResult
import vng.com.sdk.internal.core.helper.nav.NavAnimation
import vng.com.sdk.internal.core.ui.DialogHelper
import vng.com.sdk.internal.core.ui.activities.main.MainActivity
import vng.com.sdk.internal.core.ui.base.BaseDialog.ButtonConfig
import vng.com.sdk.internal.core.ui.base.BaseDialog.TextConfig
import vng.com.sdk.internal.core.ui.base.BaseDialog.TextStyle
import vng.com.sdk.internal.core.ui.base.BaseFragment
import vng.com.sdk.internal.core.ui.dialogs.policy13.PolicyDialog
import vng.com.sdk.internal.core.ui.fragments.login.email.EmailLoginFragment
import vng.com.sdk.internal.core.ui.fragments.login.support.SupportFragment
import vng.com.sdk.internal.core.ui.fragments.login.zing.ZingLoginFragment
import vng.com.sdk.internal.core.ui.fragments.protectGuest.ProtectGuestFragment
import vng.com.sdk.internal.core.ui.fragments.secureAccount.SecureAccountFragment
import vng.com.sdk.internal.core.ui.fragments.updateUser.UpdateUserFragment
import vng.com.sdk.internal.core.ui.fragments.webview.HelpWebViewFragment
import vng.com.sdk.internal.core.ui.fragments.webview.WebViewFragment

/**
 * Hosts child login screens and turns view-model state into navigation, dialogs and the final
 * login result.
 */
class LoginFragment :
    BaseFragment<LoginBinding, LoginViewModel>() {

    /**
     * Holds the last policy dialog built in checkPolicyAndLogin; it is assigned before showDialog
     * is called on it.
     */
    private var policyDialog: PolicyDialog? = null

    /**
     * Pushes the guest-protection screen and decides what happens when it reports back under the
     * "open_protect_user" key.
     */
    private fun openProtectGuest() {
        pushFragment(
            ProtectGuestFragment(),
            NavConfig(
                fragmentResult = FragmentResult("open_protect_user") { _, data ->
                    val isBack = data?.getBoolean("is_back") ?: false
                    // A missing result bundle counts as false for both flags, so the guest login
                    // goes on.
                    val isAllowBack = data?.getBoolean("is_allow_back_button") ?: false
                    // Only the case where both is_back and is_allow_back_button are true pops
                    // back; every other combination continues as guest.
                    if (isBack) {
                        if (isAllowBack) {
                            getBaseActivity()?.popFragment(true)
                        } else {
                            viewModel.continueAsGuest()
                        }
                    } else {
                        viewModel.continueAsGuest()
                    }
                }
            ),
            { }
        )
    }

    /**
     * Recomputes which header and footer controls show for the child fragment now on top, so it
     * must run after each push or pop.
     */
    private fun updateButtonVisibility() {
        val currentFragment = getNavigator()?.currentFragment

        // Every footer control starts out INVISIBLE and the branches below turn on only the ones
        // they need, so a control left on by the previous screen can't stay on. INVISIBLE keeps
        // the layout space, so the footer doesn't shift.
        binding.viewSupport.setVisibility(View.INVISIBLE)
        binding.btnCancel.setVisibility(View.INVISIBLE)
        binding.otherLoginMethod.setVisibility(View.INVISIBLE)
        binding.backLoginMethod.setVisibility(View.INVISIBLE)
        binding.btnContinue.setVisibility(View.INVISIBLE)

        // The language button shows on the channel list and on the support screen; the help button
        // shows only on the channel list.
        val isLoginChannels = currentFragment is LoginChannelsFragment
        binding.btnLanguage.setVisibility(
            if (isLoginChannels || currentFragment is SupportFragment) {
                View.VISIBLE
            } else {
                View.INVISIBLE
            }
        )

        binding.btnHelp.setVisibility(
            if (isLoginChannels) {
                View.VISIBLE
            } else {
                View.INVISIBLE
            }
        )

        // On the guest-protection screen the allow-back flag picks exactly one control: true shows
        // back, false shows continue.
        if (currentFragment is ProtectGuestFragment) {
            val isAllowBack = currentFragment.arguments?.getBoolean("is_allow_back_button") ?: false
            // The flag is read from the fragment's own arguments, not from the result bundle used
            // in openProtectGuest.
            binding.btnContinue.setVisibility(if (isAllowBack) View.INVISIBLE else View.VISIBLE)
            binding.backLoginMethod.setVisibility(if (isAllowBack) View.VISIBLE else View.INVISIBLE)
        } else if (getNavigator()?.getBackStackSize() == 1) {
            if (viewModel.isQuickLogin()) {
                binding.btnCancel.setVisibility(View.VISIBLE)
            } else {
                binding.viewSupport.setVisibility(if (viewModel.isSupportEnabled()) View.VISIBLE else View.INVISIBLE)
                binding.otherLoginMethod.setVisibility(if (viewModel.getOtherChannels().isNotEmpty()) View.VISIBLE else View.INVISIBLE)
            }
        } else if (currentFragment != null) {
            val isZingOrEmail = currentFragment is ZingLoginFragment || currentFragment is EmailLoginFragment
            binding.btnCancel.setVisibility(if (isZingOrEmail) View.VISIBLE else View.INVISIBLE)
            binding.backLoginMethod.setVisibility(if (isZingOrEmail) View.INVISIBLE else View.VISIBLE)
        }
    }

    override fun createNavigator(): FragmentNavigator {
        // Child fragments are placed in fltContent through childFragmentManager, so the binding
        // must exist before the navigator is created.
        return FragmentNavigator(childFragmentManager, binding.fltContent.id, this)
    }

    override fun getTopMarginDp(): Int? {
        return Dimens.dpToPx(320)
    }

    override fun setupClickListeners() {
        super.setupClickListeners()

        // After a language is picked, the base activity is recreated so the screens are rebuilt.
        binding.btnLanguage.setOnSafeClickListener {
            LoginTracking.Events.trackLanguageClick(viewModel.getAnalytics())
            activity?.showLanguagePicker(viewModel.getLanguageOptions()) { getBaseActivity()?.recreate() }
        }
        binding.btnHelp.setOnSafeClickListener {
            // Help opens only when the fragment is attached and the base activity is a
            // MainActivity; otherwise the tap does nothing.
            if (activity != null) {
                (getBaseActivity() as? MainActivity)?.pushFragment(
                    HelpWebViewFragment(),
                    init = { }
                )
            }
        }
        binding.btnCancel.setOnSafeClickListener {
            popFragment(false)
        }
        // Pushes a second channel list built from the other-channels rows that setupLoginChannels
        // filled.
        binding.otherLoginMethod.setOnSafeClickListener {
            pushFragment(
                LoginChannelsFragment(),
                NavConfig(),
                { putSerializable("login_type_list", viewModel.getOtherChannels()) }
            )
        }
        binding.backLoginMethod.setOnSafeClickListener {
            popFragment(false)
        }
        // Continue only forwards to the guest-protection screen; on any other child fragment the
        // tap does nothing.
        binding.btnContinue.setOnSafeClickListener {
            val currentFragment = getNavigator()?.currentFragment
            (currentFragment as? ProtectGuestFragment)?.onContinueClicked()
        }
    }

    /**
     * Besides setting the version label, this calls viewModel.start() and forces the help button
     * visible.
     */
    override fun bindVersionText() {
        super.bindVersionText()
        viewModel.start()
        binding.tvVersion.text = "Version: ${SdkManager.getInstance().getVersionName()}"
        binding.btnHelp.setVisibility(View.VISIBLE)
    }

    /**
     * Each flow is collected in the view scope, and most handlers begin by showing loading only
     * while the resource is Loading.
     */
    override fun observeFlows() {
        super.observeFlows()

        // IP lookup outcome: Empty shows the no-connection dialog, and Failure or ClientError show
        // an alert. Each one retries by calling viewModel.start() again.
        observe(viewModel.ipInfoFlow().onEach { resource ->
            showLoading(resource is Resource.Loading)
            if (resource != null) {
                val buttons = arrayOf(
                    createDialogButton(TextConfig(stringRes(R.string.ok)), Color.WHITE, false, ButtonConfig(0))
                        .background(R.drawable.sdk_diablog_button)
                )
                if (resource is Resource.Empty) {
                    DialogHelper.showNoConnection(buttons) { viewModel.start() }
                }
                if (resource is Resource.Failure) {
                    showAlert(stringRes(R.string.notice), resource.message, stringRes(R.string.retry), viewModel::start)
                }
                if (resource is Resource.ClientError) {
                    showAlert(stringRes(R.string.notice), resource.message, stringRes(R.string.retry), viewModel::start)
                }
            }
        }, viewScope())

        // Boot info outcome. On Success an archived config may first show its notice before the
        // ban check; a config that is not archived goes straight to the channel list.
        observe(viewModel.bootInfoFlow().onEach { resource ->
            showLoading(resource is Resource.Loading)
            if (resource != null) {
                val buttons = arrayOf(
                    createDialogButton(TextConfig(stringRes(R.string.ok)), Color.WHITE, false, ButtonConfig(0))
                        .background(R.drawable.sdk_diablog_button)
                )
                if (resource is Resource.Empty) {
                    DialogHelper.showNoConnection(buttons) { viewModel.start() }
                }
                if (resource is Resource.Success) {
                    val bootInfo = resource.requireData()
                    if (bootInfo.isArchive) {
                        // handleBootInfo runs exactly once: from the notice button's click when
                        // the notice is shown, or at once otherwise. A blank or hidden notice, or
                        // no base activity, counts as not shown.
                        var isNoticeShown = false
                        val noticeMessage = bootInfo.notify?.takeIf { it.isShow }?.message
                        if (noticeMessage != null && noticeMessage.trim().isNotEmpty()) {
                            val activity = getBaseActivity()
                            if (activity != null) {
                                activity.showNotification(
                                    message = TextConfig(noticeMessage),
                                    onClick = { _, _ -> handleBootInfo(bootInfo) },
                                    buttons = *arrayOf(
                                        ButtonConfig(1)
                                            .text(TextConfig().textRes(R.string.ok).textColor(Color.WHITE).allCaps(false))
                                            .background(R.drawable.sdk_diablog_button)
                                    )
                                )
                                isNoticeShown = true
                            }
                        }
                        if (!isNoticeShown) {
                            handleBootInfo(bootInfo)
                        }
                    } else {
                        setupLoginChannels(bootInfo)
                    }
                }
                // Failure, ClientError and NetworkError all show the same notice, whose retry
                // button calls viewModel.start().
                if (resource is Resource.Failure) {
                    val error = resource.message
                    getBaseActivity()?.showNotification(
                        TextConfig().textRes(R.string.notice),
                        TextConfig(error),
                        { _, _ -> viewModel.start() },
                        ButtonConfig(1)
                            .text(TextConfig().textRes(R.string.retry).textColor(Color.WHITE).allCaps(false))
                            .background(R.drawable.sdk_diablog_button)
                    )
                }
                if (resource is Resource.ClientError) {
                    val error = resource.message
                    getBaseActivity()?.showNotification(
                        TextConfig().textRes(R.string.notice),
                        TextConfig(error),
                        { _, _ -> viewModel.start() },
                        ButtonConfig(1)
                            .text(TextConfig().textRes(R.string.retry).textColor(Color.WHITE).allCaps(false))
                            .background(R.drawable.sdk_diablog_button)
                    )
                }
                if (resource is Resource.NetworkError) {
                    val error = resource.message
                    getBaseActivity()?.showNotification(
                        TextConfig().textRes(R.string.notice),
                        TextConfig(error),
                        { _, _ -> viewModel.start() },
                        ButtonConfig(1)
                            .text(TextConfig().textRes(R.string.retry).textColor(Color.WHITE).allCaps(false))
                            .background(R.drawable.sdk_diablog_button)
                    )
                }
            }
        }, viewScope())

        // Login attempt state. Failure and ClientError go through showErrorOrDialog, which shows a
        // dialog first. Cancelled goes through showErrorDialog, and a null message becomes "".
        observe(viewModel.loginStateFlow().onEach { resource ->
            showLoading(resource is Resource.Loading)
            if (resource is Resource.Failure) {
                showErrorOrDialog(resource.message)
            }
            if (resource is Resource.ClientError) {
                showErrorOrDialog(resource.message)
            }
            if (resource is Resource.Cancelled) {
                showErrorDialog(resource.message ?: "")
            }
        }, viewScope())

        // Account-creation and login results go through the same handler; null values are skipped.
        observe(viewModel.createAccountFlow().onEach {
            if (it != null) {
                buildActionForResult(isCreate = true, resource = it).invoke()
            }
        }, viewScope())

        observe(viewModel.actionStateFlow().onEach { resource ->
            showLoading(resource is Resource.Loading)
        }, viewScope())

        observe(viewModel.loginResultFlow().onEach {
            if (it != null) {
                buildActionForResult(isCreate = false, resource = it).invoke()
            }
        }, viewScope())

        // Null is ignored, true opens guest protection, and false continues as guest at once.
        observe(viewModel.protectGuestFlow().onEach { isProtect ->
            if (isProtect != null) {
                if (isProtect) {
                    openProtectGuest()
                } else {
                    viewModel.continueAsGuest()
                }
            }
        }, viewScope())

        // The is_create flag is passed on to the secure-account screen, and its result refreshes
        // the footer buttons.
        observe(viewModel.secureAccountFlow().onEach { isCreate ->
            val activity = getBaseActivity() as? MainActivity
            activity?.pushFragment(
                SecureAccountFragment(),
                NavConfig(
                    fragmentResult = FragmentResult("login_to_secure_account") { _, _ -> updateButtonVisibility() }
                ),
                { putBoolean("is_create", isCreate) }
            )
        }, viewScope())

        // Popup login outcome. Success with isShow and a non-empty URL opens that URL in a web
        // view. Any other Success, and any Failure or ClientError, rebuilds the channel list from
        // the cached app config instead.
        observe(viewModel.popupLoginFlow().onEach { resource ->
            showLoading(resource is Resource.Loading)
            if (resource != null) {
                val buttons = arrayOf(
                    createDialogButton(TextConfig(stringRes(R.string.ok)), Color.WHITE, false, ButtonConfig(0))
                        .background(R.drawable.sdk_diablog_button)
                )
                if (resource is Resource.Empty) {
                    DialogHelper.showNoConnection(buttons) { viewModel.start() }
                }
                if (resource is Resource.Success) {
                    val login = resource.requireData()
                    if (login.isShow && isNotEmptyText(login.url)) {
                        val activity = getBaseActivity() as? MainActivity
                        activity?.pushFragment(
                            WebViewFragment(),
                            NavConfig(
                                fragmentResult = FragmentResult("open_web_view") { _, _ -> updateButtonVisibility() }
                            ),
                            { putString("url", login.url) }
                        )
                    } else {
                        viewModel.getCachedAppConfig().subscribe(RequestConfig(onSuccess = { appConfig ->
                            appConfig.bootInfo?.let { setupLoginChannels(it) }
                        }))
                    }
                }
                if (resource is Resource.Failure) {
                    viewModel.getCachedAppConfig().subscribe(RequestConfig(onSuccess = { appConfig ->
                        appConfig.bootInfo?.let { setupLoginChannels(it) }
                    }))
                }
                if (resource is Resource.ClientError) {
                    viewModel.getCachedAppConfig().subscribe(RequestConfig(onSuccess = { appConfig ->
                        appConfig.bootInfo?.let { setupLoginChannels(it) }
                    }))
                }
            }
        }, viewScope())

        // The update-user screen opens only when the user has extra registration fields to fill
        // in; otherwise nothing happens.
        observe(viewModel.updateUserFlow().onEach { userInfo ->
            val activity = getBaseActivity()
            if (activity != null && !userInfo.registerExtInfoList.isNullOrEmpty()) {
                activity.pushFragment(
                    UpdateUserFragment(),
                    NavConfig(
                        fragmentResult = FragmentResult("open_update_user") { _, _ -> updateButtonVisibility() }
                    ),
                    { putString("user_id", userInfo.userId) }
                )
            }
        }, viewScope())
    }

    override fun getViewModelClass(): Class<LoginViewModel> {
        return LoginViewModel::class.java
    }

    /**
     * As with the top margin, the figure is run through Dimens.dpToPx before it is returned.
     */
    override fun getBottomMarginDp(): Int? {
        return Dimens.dpToPx(350)
    }

    override fun getRootLayout(): RelativeLayout {
        return binding.lltRoot
    }

    /**
     * Looks up each view by id and builds the binding by hand, failing fast when any view is
     * missing.
     */
    override fun inflateBinding(inflater: LayoutInflater): LoginBinding {
        val view = inflater.inflate(R.layout.sdk_fragment_login, null, false)
        // Tracks the view being looked up so a missing one can be reported by name.
        var id = R.id.backLoginMethod
        // The do/while(false) loop runs once; the first missing view breaks out to the exception
        // below, with id still set to the id that failed.
        do {
            val backLoginMethod = ViewBindings.findChildViewById<LinearLayout>(view, id) ?: break
            id = R.id.btnCancel
            val btnCancel = ViewBindings.findChildViewById<LinearLayout>(view, id) ?: break
            id = R.id.btnContinue
            val btnContinue = ViewBindings.findChildViewById<LinearLayout>(view, id) ?: break
            id = R.id.btn_help
            val btnHelp = ViewBindings.findChildViewById<ImageView>(view, id) ?: break
            id = R.id.btn_language
            val btnLanguage = ViewBindings.findChildViewById<ImageView>(view, id) ?: break
            id = R.id.fltContent
            val fltContent = ViewBindings.findChildViewById<FrameLayout>(view, id) ?: break
            id = R.id.footer
            // footer, header, imgLogo, lblDes and lblTitle are not stored in the binding, but a
            // missing one still breaks out and throws.
            ViewBindings.findChildViewById<RelativeLayout>(view, id) ?: break
            id = R.id.header
            ViewBindings.findChildViewById<ConstraintLayout>(view, id) ?: break
            id = R.id.imgLogo
            ViewBindings.findChildViewById<ImageView>(view, id) ?: break
            id = R.id.lblDes
            ViewBindings.findChildViewById<TextView>(view, id) ?: break
            id = R.id.lblTitle
            ViewBindings.findChildViewById<TextView>(view, id) ?: break
            id = R.id.lltRoot
            val lltRoot = ViewBindings.findChildViewById<RelativeLayout>(view, id) ?: break
            id = R.id.otherLoginMethod
            val otherLoginMethod = ViewBindings.findChildViewById<LinearLayout>(view, id) ?: break
            id = R.id.tvVersion
            val tvVersion = ViewBindings.findChildViewById<TextView>(view, id) ?: break
            id = R.id.viewSupport
            val viewSupport = ViewBindings.findChildViewById<LinearLayout>(view, id) ?: break
            // The root view is cast to LinearLayout, so the layout's root must be one.
            return LoginBinding(
                view as LinearLayout,
                backLoginMethod,
                btnCancel,
                btnContinue,
                btnHelp,
                btnLanguage,
                fltContent,
                lltRoot,
                otherLoginMethod,
                tvVersion,
                viewSupport
            )
        } while (false)
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun injectDependencies(injectionComponent: SdkInjectionComponent) {
        injectionComponent.inject(this)
    }

    /**
     * Returns a deferred action instead of running at once. The Success, Cancelled, Failure and
     * ClientError branches set the action handed to showAlert, and Empty shows the no-connection
     * dialog.
     */
    private fun buildActionForResult(isCreate: Boolean, resource: Resource<UserInfo>): () -> Unit {
        return {
            showLoading(resource is Resource.Loading)
            var message: String? = null
            var onAction: (() -> Unit)? = null
            val button = arrayOf(
                createDialogButton(TextConfig(stringRes(R.string.ok)), Color.WHITE, false, ButtonConfig(0))
                    .background(R.drawable.sdk_diablog_button)
            )
            if (resource is Resource.Empty) {
                DialogHelper.showNoConnection(button) { viewModel.start() }
            }
            if (resource is Resource.Success) {
                val code = resource.code
                val successMessage = resource.message
                val userInfo = resource.data
                // A message is passed only when the success code is 2; for example code 1 gives a
                // null message, while checkPolicyAndLogin is still set as the action.
                message = if (code == 2) successMessage else null
                onAction = { checkPolicyAndLogin(info = userInfo, error = null) }
            }
            if (resource is Resource.Cancelled) {
                val error = resource.message ?: ""
                onAction = { showErrorDialog(error) }
            }
            if (resource is Resource.Failure) {
                val error = resource.message
                // Passing false skips the extra dialog, so the error goes straight to handleError.
                onAction = { showErrorOrDialog(error, false) }
            }
            if (resource is Resource.ClientError) {
                val error = resource.message
                onAction = { showErrorOrDialog(error, false) }
            }
            showAlert(message = message, onAction = onAction)
        }
    }

    /**
     * A non-empty error skips the policy step and finishes the login with that error straight
     * away. Without an error, the policy dialog is shown only when bootInfo carries a policy and
     * shouldShowPolicy agrees for this user id; otherwise the login finishes at once.
     */
    private fun checkPolicyAndLogin(info: UserInfo?, error: String?) {
        // The decision waits for the app config to load, and nothing happens if the fragment has
        // no base activity by then.
        viewModel.getAppConfig().subscribe(RequestConfig(onSuccess = { appConfig ->
            val activity = getBaseActivity()
            if (activity != null) {
                val bootInfo = appConfig.bootInfo
                if (isEmptyText(error)) {
                    if (bootInfo != null) {
                        if (viewModel.shouldShowPolicy(bootInfo, info?.userId)) {
                            val policy = bootInfo.policy
                            if (policy != null) {
                                // The login layout is hidden while the policy dialog is up, so
                                // only the dialog shows.
                                binding.lltRoot.setVisibility(View.GONE)
                                val dialog = PolicyDialog()
                                // Dismissing before finishLogin means the dialog doesn't outlive
                                // the activity that finishLogin closes.
                                dialog.setOnButtonClick { _, _ ->
                                    dialog.dismiss()
                                    finishLogin(activity, info, error)
                                }
                                policyDialog = dialog
                                val builder = PolicyDialog.Builder()
                                    .content(
                                        TextConfig(policy.content.text.toString())
                                            .textColorHex(policy.content.textColor ?: "#212121")
                                    )
                                    .cancelable(policy.isCancelable)
                                    .title(
                                        TextConfig(policy.content.title.toString())
                                            .textStyle(TextStyle.BOLD)
                                            .textColorHex(policy.content.textColor ?: "#212121")
                                    )
                                    .addButton(
                                        ButtonConfig(1)
                                            .text(
                                                TextConfig(policy.acceptButton.text.toString())
                                                    .textColorHex(policy.acceptButton.textColor)
                                            )
                                            .backgroundColor(policy.acceptButton.backgroundColor)
                                            .action(policy.acceptButton.actionType)
                                    )
                                    .addButton(
                                        ButtonConfig(2)
                                            .text(
                                                TextConfig(policy.declineButton.text.toString())
                                                    .textColorHex(policy.declineButton.textColor)
                                            )
                                            .backgroundColor(policy.declineButton.backgroundColor)
                                            .action(policy.declineButton.actionType)
                                    )
                                policyDialog?.showDialog(builder, activity.supportFragmentManager, "dialog")
                            } else {
                                finishLogin(activity, info, error)
                            }
                        } else {
                            finishLogin(activity, info, error)
                        }
                    } else {
                        finishLogin(activity, info, error)
                    }
                } else {
                    finishLogin(activity, info, error)
                }
            }
        }))
    }

    /**
     * Sends a "registration" event to the APPSFLYER and PASS tracking types. The params come from
     * the user's login type, with the user id added under the "registration" key.
     */
    private fun trackRegistration(userInfo: UserInfo) {
        val trackingParams = hashMapOf("registration" to (userInfo.userId ?: ""))
        val analytics = viewModel.getAnalytics()
        val params = viewModel.getTrackingParams(userInfo.loginType)
        // putAll runs last, so any "registration" entry already in the login-type params is
        // replaced by the user id, or "" when the id is null.
        params.putAll(trackingParams)
        analytics.trackEvent(
            "registration",
            params,
            TrackingType.APPSFLYER(),
            TrackingType.PASS()
        )
    }

    /**
     * Delivers the login outcome in a fixed order: the result is posted, the success signal is
     * sent, registration is tracked, and then the activity is finished.
     */
    private fun finishLogin(act: Activity, userInfo: UserInfo?, error: String?, isFinishAct: Boolean = true) {
        // The user info and the error are posted together under the "login_social" key, so a
        // waiting receiver gets whichever one is set.
        SocialResultHolder.getInstance(act).post(SocialResult(userInfo, error), "login_social")
        SdkManager.getInstance().sendLoginSuccess()
        // Registration is tracked only when user info is present, which is not the case on the
        // error paths that pass null.
        userInfo?.let { trackRegistration(it) }
        // Callers here rely on the default true, so every shown call closes the activity.
        if (isFinishAct) {
            act.finish()
        }
    }

    /**
     * A shown ban replaces the channel list, and its only button finishes the activity. With no
     * ban, or no base activity to show it on, the channel list is built.
     */
    private fun handleBootInfo(bootInfo: BootInfo) {
        var isBanShown = false
        val ban = bootInfo.bann?.takeIf { it.isBanned }
        if (ban != null) {
            val activity = getBaseActivity()
            if (activity != null) {
                activity.showNotification(
                    message = TextConfig(ban.message ?: ""),
                    onClick = { _, _ -> getBaseActivity()?.finish() },
                    buttons = *arrayOf(
                        createDialogButton(TextConfig(ban.buttonText ?: ""), Color.WHITE, false, ButtonConfig(1))
                            .background(R.drawable.sdk_diablog_button)
                    )
                )
                isBanShown = true
            }
        }
        if (!isBanShown) {
            setupLoginChannels(bootInfo)
        }
    }

    /**
     * Builds the login UI from boot info, unless a saved login type lets the login skip the UI
     * entirely.
     */
    private fun setupLoginChannels(bootInfo: BootInfo) {
        val selectedLoginType = viewModel.getSavedLoginType()
        // In auto or quick login mode, a saved type other than UNKNOWN logs in at once, and the
        // rest of the setup, including support, is skipped.
        if ((viewModel.isAutoLogin() || viewModel.isQuickLogin()) && selectedLoginType != null && selectedLoginType != LoginType.UNKNOWN) {
            onLoginButtonClicked(selectedLoginType)
            return
        }
        viewModel.getAnalytics().trackLogin(
            null,
            DataSource.TrackingEvent.SHOW_VIEW,
            viewModel.getTrackingParams(source = DataSource.TrackingEvent.SHOW_VIEW)
        )
        // Both lists are cleared first, so repeat boot info, for example after a retry, doesn't
        // add duplicate rows.
        viewModel.getLoginChannels().clear()
        viewModel.getOtherChannels().clear()
        // Items are sorted by group and then grouped. The sort is stable and groupBy keeps
        // first-seen order, so items keep their server order within a group, and compareValues
        // puts a null group first.
        val channels = bootInfo.loginChannel?.items
            ?.sortedWith { first, second -> compareValues(first.group, second.group) }
            ?.groupBy { it.group }
        if (channels != null) {
            for ((_, list) in channels) {
                // Within each group, main items stay together as one row, and each other-type item
                // becomes a row of its own.
                val (otherItems, mainItems) = list.partition { LoginTypeGroups.getOtherLoginTypes().contains(it.type) }
                // Example, if neither type is an other type: groups 1 {APPLE, X} and 2 {GUEST}
                // give main rows [[APPLE, X], [GUEST]].
                if (mainItems.isNotEmpty()) {
                    viewModel.getLoginChannels().add(mainItems)
                }
                if (otherItems.isNotEmpty()) {
                    for (itemData in otherItems) {
                        viewModel.getOtherChannels().add(listOf(itemData))
                    }
                }
            }
        }
        if (getBaseActivity() != null) {
            // Button modes depend on row size. In a one-item row, a GUEST item on the last row is
            // DIM and any other item is LONG. In a two-item row, APPLE is SHORT_WITHOUT_TEXT and
            // any other item is SHORT. Rows of any other size keep their mode. In the example
            // above, APPLE gets SHORT_WITHOUT_TEXT, X gets SHORT and GUEST gets DIM.
            viewModel.getLoginChannels().forEachIndexed { index, list ->
                when (list.size) {
                    1 -> {
                        val itemData = list[0]
                        if (itemData.type == LoginType.GUEST && index == viewModel.getLoginChannels().lastIndex) {
                            itemData.buttonMode = LoginButtonMode.DIM.value
                        } else {
                            itemData.buttonMode = LoginButtonMode.LONG.value
                        }
                    }
                    2 -> {
                        list.forEach { itemData ->
                            itemData.buttonMode = if (itemData.type == LoginType.APPLE) LoginButtonMode.SHORT_WITHOUT_TEXT.value else LoginButtonMode.SHORT.value
                        }
                    }
                }
            }
            // The other-channel rows get the same rules. Because each row here holds one item,
            // only the DIM and LONG cases can apply.
            viewModel.getOtherChannels().forEachIndexed { index, list ->
                when (list.size) {
                    1 -> {
                        val itemData = list[0]
                        if (itemData.type == LoginType.GUEST && index == viewModel.getOtherChannels().lastIndex) {
                            itemData.buttonMode = LoginButtonMode.DIM.value
                        } else {
                            itemData.buttonMode = LoginButtonMode.LONG.value
                        }
                    }
                    2 -> {
                        list.forEach { itemData ->
                            itemData.buttonMode = if (itemData.type == LoginType.APPLE) LoginButtonMode.SHORT_WITHOUT_TEXT.value else LoginButtonMode.SHORT.value
                        }
                    }
                }
            }
            // isResetStack makes the channel list the only screen on the stack, so a rebuild
            // replaces any earlier login screens.
            pushFragment(
                LoginChannelsFragment(),
                NavConfig(),
                {
                    putSerializable(
                        "login_type_list",
                        viewModel.getLoginChannels()
                    )
                },
                isResetStack = true
            )
        }

        // Support is wired only when it is enabled and has items; otherwise the support button is
        // hidden. The support screen's result refreshes the footer.
        bootInfo.loginChannel?.support.takeIf { it != null && it.isEnabled && !it.items.isNullOrEmpty() }
            ?.also {
                updateButtonVisibility()
                binding.viewSupport.setOnSafeClickListener {
                    LoginTracking.Events.trackSupportClick(viewModel.getAnalytics())
                    pushFragment(
                        SupportFragment(),
                        NavConfig(
                            fragmentResult = FragmentResult("open_support") { _, _ -> updateButtonVisibility() },
                        )
                    )
                }
            } ?: run {
            binding.viewSupport.setVisibility(View.INVISIBLE)
        }
    }

    /**
     * Shows loading, tracks a CLICK event for the chosen type, then hands the type and this
     * fragment to the view model's login.
     */
    fun onLoginButtonClicked(info: LoginType) {
        showLoading(true)
        val event = DataSource.TrackingEvent.CLICK
        viewModel.getAnalytics().trackLogin(info, event, viewModel.getTrackingParams(info, event))
        viewModel.login(info, this)
    }

    /**
     * Reports the error with code "-1". In quick login mode the login is finished with this error.
     * Otherwise the channel list is rebuilt from a fresh app config so the user can pick again.
     */
    private fun handleError(error: String) {
        viewModel.reportError("-1", error)
        if (viewModel.isQuickLogin()) {
            checkPolicyAndLogin(info = null, error = error)
        } else {
            showLoading(true)
            viewModel.getAppConfig().subscribe(RequestConfig(onSuccess = { appConfig ->
                appConfig.bootInfo?.let { setupLoginChannels(it) }
            }))
        }
    }

    /**
     * Both overrides call super first, so updateButtonVisibility sees the new top fragment and
     * stack size.
     */
    override fun popFragment(isForce: Boolean, isExecutePending: Boolean) {
        super.popFragment(isForce, isExecutePending)
        updateButtonVisibility()
    }

    override fun pushFragment(nextFragment: Fragment, navConfig: NavConfig, init: Bundle.() -> Unit, navAnimation: NavAnimation, isResetStack: Boolean) {
        super.pushFragment(nextFragment, navConfig, init, navAnimation, isResetStack)
        updateButtonVisibility()
    }

    /**
     * With the dialog, handleError runs only after its OK button is tapped; without it,
     * handleError runs at once.
     */
    private fun showErrorOrDialog(message: String, isShowDialog: Boolean = true) {
        if (isShowDialog) {
            getBaseActivity()?.showNotification(
                message = TextConfig(message),
                onClick = { _, _ -> handleError(message) },
                buttons = *arrayOf(
                    createDialogButton(TextConfig(stringRes(R.string.ok)), Color.WHITE, false, ButtonConfig(1))
                        .background(R.drawable.sdk_diablog_button)
                )
            )
        } else {
            handleError(message)
        }
    }

    /**
     * Resets the login state before showing the message. Tapping OK hands the message to
     * checkPolicyAndLogin as the error, with no user info.
     */
    private fun showErrorDialog(message: String) {
        viewModel.resetLogin()
        getBaseActivity()?.showNotification(
            message = TextConfig(message),
            onClick = { _, _ -> checkPolicyAndLogin(info = null, error = message) },
            buttons = *arrayOf(
                createDialogButton(TextConfig(stringRes(R.string.ok)), Color.WHITE, false, ButtonConfig(1))
                    .background(R.drawable.sdk_diablog_button)
            )
        )
    }
}
