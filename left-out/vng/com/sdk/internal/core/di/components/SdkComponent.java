/*
 * Builds and holds the SDK's object graph with Dagger. The outer component turns each binding into
 * a Provider field: contexts and preferences, then the local database and its config sources,
 * network services, repositories, analytics trackers, payment classes and social auth clients.
 * Inner injector classes fill fields on SDK objects by reading those providers through
 * SdkComponent.this. Callers go builder(), then context(), then build(), and then inject(SdkCore)
 * or one of the child factory methods. Providers wrapped in DoubleCheck build their object once
 * per SdkComponent and every child injector shares it; the others are asked again on each get().
 */
package vng.com.sdk.internal.core.di.components;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.common.collect.ImmutableMap;
import com.google.firebase.components.PassCrashlyticsRegistrar;
import com.google.firebase.crashlytics.internal.common.PassFirebaseCrashlytics;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import java.util.Map;

import javax.inject.Provider;

import vng.com.gtsdk.core.analytic.GTAnalytics;
import vng.com.sdk.core.enums.SocialType;
import vng.com.sdk.internal.AccountApiFactory;
import vng.com.sdk.internal.AccountLinkRepository;
import vng.com.sdk.internal.AccountLinkRepositoryFactory;
import vng.com.sdk.internal.AccountLinkService;
import vng.com.sdk.internal.AccountLinkServiceFactory;
import vng.com.sdk.internal.AccountRepositoryInjector;
import vng.com.sdk.internal.AccountStoreFactory;
import vng.com.sdk.internal.ActivateUseCase;
import vng.com.sdk.internal.ActivityModule;
import vng.com.sdk.internal.AdsRepository;
import vng.com.sdk.internal.AdsRepositoryFactory;
import vng.com.sdk.internal.AlertDialogFragment;
import vng.com.sdk.internal.AnalyticsManagerFactory;
import vng.com.sdk.internal.AnalyticsModule;
import vng.com.sdk.internal.ApiRetrofit;
import vng.com.sdk.internal.ApiRetrofitFactory;
import vng.com.sdk.internal.ApiService;
import vng.com.sdk.internal.ApiServiceFactory;
import vng.com.sdk.internal.AppConfigSourceFactory;
import vng.com.sdk.internal.AppInfoModule;
import vng.com.sdk.internal.AppTrackerFactory;
import vng.com.sdk.internal.AppleAuthFactory;
import vng.com.sdk.internal.ApplicationContextFactory;
import vng.com.sdk.internal.AssetFileNameFactory;
import vng.com.sdk.internal.AttributionClientFactory;
import vng.com.sdk.internal.AttributionTrackerFactory;
import vng.com.sdk.internal.AuthApiFactory;
import vng.com.sdk.internal.AuthRepositoryInjector;
import vng.com.sdk.internal.BaseActivityInjector;
import vng.com.sdk.internal.BaseDialogInjector;
import vng.com.sdk.internal.BaseFragmentInjector;
import vng.com.sdk.internal.BaseMigrationInjector;
import vng.com.sdk.internal.BaseUseCaseInjector;
import vng.com.sdk.internal.BaseViewModel;
import vng.com.sdk.internal.ChangePasswordUseCaseInjector;
import vng.com.sdk.internal.ChatApiFactory;
import vng.com.sdk.internal.ChatRepository;
import vng.com.sdk.internal.ChatRepositoryInjector;
import vng.com.sdk.internal.CheckAccountUseCase;
import vng.com.sdk.internal.CheckPolicyUseCase;
import vng.com.sdk.internal.CoinRepository;
import vng.com.sdk.internal.CoinRepositoryInjector;
import vng.com.sdk.internal.ConfirmDialogFragment;
import vng.com.sdk.internal.ContextModule;
import vng.com.sdk.internal.CoreHelperFactory;
import vng.com.sdk.internal.CoreHelperInjector;
import vng.com.sdk.internal.CoreModule;
import vng.com.sdk.internal.CrashHandler;
import vng.com.sdk.internal.CrashHandlerFactory;
import vng.com.sdk.internal.DataRepositoryHelper;
import vng.com.sdk.internal.DataRepositoryHelperFactory;
import vng.com.sdk.internal.DataRepositoryModule;
import vng.com.sdk.internal.DatabaseFactory;
import vng.com.sdk.internal.DatabaseModule;
import vng.com.sdk.internal.DatabaseNameFactory;
import vng.com.sdk.internal.DatabasePathFactory;
import vng.com.sdk.internal.DebugModeFactory;
import vng.com.sdk.internal.DeleteAccountUseCaseInjector;
import vng.com.sdk.internal.DeviceTrackerFactory;
import vng.com.sdk.internal.EmailForgotPasswordRepository;
import vng.com.sdk.internal.EmailForgotPasswordRepositoryFactory;
import vng.com.sdk.internal.EmailForgotPasswordService;
import vng.com.sdk.internal.EmailForgotPasswordServiceFactory;
import vng.com.sdk.internal.EmailForgotPasswordViewModelFactory;
import vng.com.sdk.internal.EmailLoginViewModelFactory;
import vng.com.sdk.internal.EmailRegisterViewModelFactory;
import vng.com.sdk.internal.EmptyViewModelFactory;
import vng.com.sdk.internal.EventApiFactory;
import vng.com.sdk.internal.EventLoggerFactory;
import vng.com.sdk.internal.EventLoggerTrackerFactory;
import vng.com.sdk.internal.EventRepository;
import vng.com.sdk.internal.EventRepositoryInjector;
import vng.com.sdk.internal.ExceptionHandlerModule;
import vng.com.sdk.internal.ExecutorApiFactory;
import vng.com.sdk.internal.ExecutorUseCase;
import vng.com.sdk.internal.ExecutorUseCaseInjector;
import vng.com.sdk.internal.FacebookAuthFactory;
import vng.com.sdk.internal.ForgotPasswordUseCaseInjector;
import vng.com.sdk.internal.FragmentArgumentsFactory;
import vng.com.sdk.internal.FragmentComponent;
import vng.com.sdk.internal.FragmentModule;
import vng.com.sdk.internal.FragmentOwnerFactory;
import vng.com.sdk.internal.FriendsApiFactory;
import vng.com.sdk.internal.FriendsRepository;
import vng.com.sdk.internal.FriendsRepositoryInjector;
import vng.com.sdk.internal.GameCenterAuthFactory;
import vng.com.sdk.internal.GameConfigUseCase;
import vng.com.sdk.internal.GameDataApiFactory;
import vng.com.sdk.internal.GameDataRepository;
import vng.com.sdk.internal.GameDataRepositoryInjector;
import vng.com.sdk.internal.GameFragment;
import vng.com.sdk.internal.GameFragmentInjector;
import vng.com.sdk.internal.GameIdFactory;
import vng.com.sdk.internal.GameInfoFactory;
import vng.com.sdk.internal.GameNameFactory;
import vng.com.sdk.internal.GameRepository;
import vng.com.sdk.internal.GameRepositoryFactory;
import vng.com.sdk.internal.GameSettings;
import vng.com.sdk.internal.GameSettingsFactory;
import vng.com.sdk.internal.GameSocketInjector;
import vng.com.sdk.internal.GetUserInfoUseCaseInjector;
import vng.com.sdk.internal.GiftApiFactory;
import vng.com.sdk.internal.GiftRepository;
import vng.com.sdk.internal.GiftRepositoryInjector;
import vng.com.sdk.internal.GoogleAuthFactory;
import vng.com.sdk.internal.GuestForgotPasswordRepository;
import vng.com.sdk.internal.GuestForgotPasswordRepositoryFactory;
import vng.com.sdk.internal.GuestForgotPasswordService;
import vng.com.sdk.internal.GuestForgotPasswordServiceFactory;
import vng.com.sdk.internal.GuestForgotPasswordViewModelFactory;
import vng.com.sdk.internal.GuestLoginViewModelFactory;
import vng.com.sdk.internal.IronSourceInfoFactory;
import vng.com.sdk.internal.IronSourceKeyFactory;
import vng.com.sdk.internal.LaunchRepository;
import vng.com.sdk.internal.LaunchRepositoryFactory;
import vng.com.sdk.internal.LaunchService;
import vng.com.sdk.internal.LaunchServiceFactory;
import vng.com.sdk.internal.LeaderboardApiFactory;
import vng.com.sdk.internal.LeaderboardRepository;
import vng.com.sdk.internal.LeaderboardRepositoryInjector;
import vng.com.sdk.internal.LineAuthFactory;
import vng.com.sdk.internal.LinkUseCaseInjector;
import vng.com.sdk.internal.LocalDao;
import vng.com.sdk.internal.LocalDaoFactory;
import vng.com.sdk.internal.LocalDatabase;
import vng.com.sdk.internal.LocaleHelperFactory;
import vng.com.sdk.internal.LocaleProvider;
import vng.com.sdk.internal.LocaleProviderFactory;
import vng.com.sdk.internal.LogRepository;
import vng.com.sdk.internal.LogRepositoryFactory;
import vng.com.sdk.internal.LogService;
import vng.com.sdk.internal.LogServiceFactory;
import vng.com.sdk.internal.LogTrackerFactory;
import vng.com.sdk.internal.LoginFlowManager;
import vng.com.sdk.internal.LoginFlowManagerFactory;
import vng.com.sdk.internal.LoginFlowRepository;
import vng.com.sdk.internal.LoginFlowRepositoryFactory;
import vng.com.sdk.internal.LoginFlowService;
import vng.com.sdk.internal.LoginFlowServiceFactory;
import vng.com.sdk.internal.LoginRepository;
import vng.com.sdk.internal.LoginRepositoryFactory;
import vng.com.sdk.internal.LoginService;
import vng.com.sdk.internal.LoginServiceFactory;
import vng.com.sdk.internal.LoginUseCaseInjector;
import vng.com.sdk.internal.LoginViewModelFactory;
import vng.com.sdk.internal.LogoutUseCase;
import vng.com.sdk.internal.MailApiFactory;
import vng.com.sdk.internal.MailRepository;
import vng.com.sdk.internal.MailRepositoryInjector;
import vng.com.sdk.internal.MainActivityInjector;
import vng.com.sdk.internal.MainViewModelFactory;
import vng.com.sdk.internal.MaintenanceRepository;
import vng.com.sdk.internal.MaintenanceRepositoryFactory;
import vng.com.sdk.internal.MaintenanceService;
import vng.com.sdk.internal.MaintenanceServiceFactory;
import vng.com.sdk.internal.MeasurementClientFactory;
import vng.com.sdk.internal.MeasurementTrackerFactory;
import vng.com.sdk.internal.MigrationFactory;
import vng.com.sdk.internal.NetworkModule;
import vng.com.sdk.internal.NotificationApiFactory;
import vng.com.sdk.internal.NotificationConfigApiFactory;
import vng.com.sdk.internal.NotificationRepository;
import vng.com.sdk.internal.NotificationRepositoryInjector;
import vng.com.sdk.internal.OrderApiFactory;
import vng.com.sdk.internal.OrderRepositoryInjector;
import vng.com.sdk.internal.PackageNameFactory;
import vng.com.sdk.internal.PassWorkerInjector;
import vng.com.sdk.internal.PaymentApi;
import vng.com.sdk.internal.PaymentApiFactory;
import vng.com.sdk.internal.PaymentManagerFactory;
import vng.com.sdk.internal.PaymentModelFactory;
import vng.com.sdk.internal.PaymentOrderRepository;
import vng.com.sdk.internal.PaymentOrderRepositoryFactory;
import vng.com.sdk.internal.PaymentProcessorFactory;
import vng.com.sdk.internal.PaymentProductRepository;
import vng.com.sdk.internal.PaymentProductRepositoryFactory;
import vng.com.sdk.internal.PaymentRepositoryFactory;
import vng.com.sdk.internal.PaymentService;
import vng.com.sdk.internal.PaymentServiceFactory;
import vng.com.sdk.internal.PaymentVerifyRepository;
import vng.com.sdk.internal.PaymentVerifyRepositoryFactory;
import vng.com.sdk.internal.PaymentViewModelFactory;
import vng.com.sdk.internal.PermissionFragmentInjector;
import vng.com.sdk.internal.PermissionViewModelFactory;
import vng.com.sdk.internal.PlatformApi;
import vng.com.sdk.internal.PlatformApiFactory;
import vng.com.sdk.internal.PlatformUserInfoUseCase;
import vng.com.sdk.internal.PlatformUserInfoUseCaseInjector;
import vng.com.sdk.internal.ProductApiFactory;
import vng.com.sdk.internal.ProductRepository;
import vng.com.sdk.internal.ProductRepositoryInjector;
import vng.com.sdk.internal.ProfileApiFactory;
import vng.com.sdk.internal.ProfileRepositoryInjector;
import vng.com.sdk.internal.ProfileStore;
import vng.com.sdk.internal.ProfileStoreFactory;
import vng.com.sdk.internal.ProfileUpdateUseCase;
import vng.com.sdk.internal.ProfileUseCase;
import vng.com.sdk.internal.ProgressViewModel;
import vng.com.sdk.internal.ProgressViewModelFactory;
import vng.com.sdk.internal.ProtectGuestRepository;
import vng.com.sdk.internal.ProtectGuestRepositoryFactory;
import vng.com.sdk.internal.ProtectGuestService;
import vng.com.sdk.internal.ProtectGuestServiceFactory;
import vng.com.sdk.internal.ProtectGuestViewModelFactory;
import vng.com.sdk.internal.RecoveryDelegate;
import vng.com.sdk.internal.RecoveryDelegateFactory;
import vng.com.sdk.internal.RecoveryGuestRepository;
import vng.com.sdk.internal.RecoveryGuestRepositoryFactory;
import vng.com.sdk.internal.RecoveryGuestService;
import vng.com.sdk.internal.RecoveryGuestServiceFactory;
import vng.com.sdk.internal.RecoveryGuestViewModelFactory;
import vng.com.sdk.internal.RefreshUseCaseInjector;
import vng.com.sdk.internal.RegisterUseCaseInjector;
import vng.com.sdk.internal.RemoteConfigRepository;
import vng.com.sdk.internal.RemoteConfigRepositoryFactory;
import vng.com.sdk.internal.RemoteConfigService;
import vng.com.sdk.internal.RemoteConfigServiceFactory;
import vng.com.sdk.internal.RepositoryModule;
import vng.com.sdk.internal.ResendUseCase;
import vng.com.sdk.internal.ResetPasswordUseCaseInjector;
import vng.com.sdk.internal.SaveUserUseCaseInjector;
import vng.com.sdk.internal.SchedulerModule;
import vng.com.sdk.internal.SdkCoreInjector;
import vng.com.sdk.internal.SdkDialogPresenter;
import vng.com.sdk.internal.SdkDialogPresenterFactory;
import vng.com.sdk.internal.SdkSettings;
import vng.com.sdk.internal.SdkSettingsFactory;
import vng.com.sdk.internal.SecureAccountDialogViewModelFactory;
import vng.com.sdk.internal.SecureAccountFragmentViewModelFactory;
import vng.com.sdk.internal.SecureAccountRepository;
import vng.com.sdk.internal.SecureAccountRepositoryFactory;
import vng.com.sdk.internal.SecureAccountService;
import vng.com.sdk.internal.SecureAccountServiceFactory;
import vng.com.sdk.internal.SecureAccountSubmitRepository;
import vng.com.sdk.internal.SecureAccountSubmitRepositoryFactory;
import vng.com.sdk.internal.SecureAccountSubmitService;
import vng.com.sdk.internal.SecureAccountSubmitServiceFactory;
import vng.com.sdk.internal.SecureAccountVerifyRepository;
import vng.com.sdk.internal.SecureAccountVerifyRepositoryFactory;
import vng.com.sdk.internal.SecureAccountVerifyService;
import vng.com.sdk.internal.SecureAccountVerifyServiceFactory;
import vng.com.sdk.internal.SecureAccountViewModelFactory;
import vng.com.sdk.internal.ServerConfig;
import vng.com.sdk.internal.ServerConfigSourceFactory;
import vng.com.sdk.internal.ServerRepository;
import vng.com.sdk.internal.ServerRepositoryFactory;
import vng.com.sdk.internal.ServerService;
import vng.com.sdk.internal.ServerServiceFactory;
import vng.com.sdk.internal.ServerTrackerFactory;
import vng.com.sdk.internal.ServiceModule;
import vng.com.sdk.internal.SessionApiFactory;
import vng.com.sdk.internal.SessionRepository;
import vng.com.sdk.internal.SessionRepositoryInjector;
import vng.com.sdk.internal.SessionUseCase;
import vng.com.sdk.internal.SharedPreferencesFactory;
import vng.com.sdk.internal.ShopApiFactory;
import vng.com.sdk.internal.ShopConfigApiFactory;
import vng.com.sdk.internal.ShopRepository;
import vng.com.sdk.internal.ShopRepositoryInjector;
import vng.com.sdk.internal.SocialAccount;
import vng.com.sdk.internal.SocialAccountFactory;
import vng.com.sdk.internal.SocialAuthFactory;
import vng.com.sdk.internal.SocialDispatcher;
import vng.com.sdk.internal.SocialHandler;
import vng.com.sdk.internal.SocialHandlerFactory;
import vng.com.sdk.internal.SocialLoginManager;
import vng.com.sdk.internal.SocialLoginManagerFactory;
import vng.com.sdk.internal.SocialLoginManagerInjector;
import vng.com.sdk.internal.SocialLoginUseCase;
import vng.com.sdk.internal.SocialModule;
import vng.com.sdk.internal.SocialNetworkClient;
import vng.com.sdk.internal.SocialNetworkClientFactory;
import vng.com.sdk.internal.SocialPlatform;
import vng.com.sdk.internal.SocialProfile;
import vng.com.sdk.internal.SocialProfileFactory;
import vng.com.sdk.internal.SocialProviderModule;
import vng.com.sdk.internal.SocialViewModelFactory;
import vng.com.sdk.internal.SocketConfig;
import vng.com.sdk.internal.SocketConfigSourceFactory;
import vng.com.sdk.internal.SocketModule;
import vng.com.sdk.internal.SocketOptionsFactory;
import vng.com.sdk.internal.SplashViewModel;
import vng.com.sdk.internal.SplashViewModelFactory;
import vng.com.sdk.internal.StartupRepository;
import vng.com.sdk.internal.StartupRepositoryFactory;
import vng.com.sdk.internal.StartupService;
import vng.com.sdk.internal.StartupServiceFactory;
import vng.com.sdk.internal.StatsApiFactory;
import vng.com.sdk.internal.StatsConfigApiFactory;
import vng.com.sdk.internal.StatsEventApiFactory;
import vng.com.sdk.internal.StatsRepository;
import vng.com.sdk.internal.StatsRepositoryInjector;
import vng.com.sdk.internal.SupportItemsViewModel;
import vng.com.sdk.internal.SupportItemsViewModelFactory;
import vng.com.sdk.internal.SupportViewModel;
import vng.com.sdk.internal.SupportViewModelFactory;
import vng.com.sdk.internal.TermsRepository;
import vng.com.sdk.internal.TermsRepositoryFactory;
import vng.com.sdk.internal.TermsService;
import vng.com.sdk.internal.TermsServiceFactory;
import vng.com.sdk.internal.TicketApiFactory;
import vng.com.sdk.internal.TicketRepository;
import vng.com.sdk.internal.TicketRepositoryInjector;
import vng.com.sdk.internal.TrackingUseCase;
import vng.com.sdk.internal.TwitterAuthFactory;
import vng.com.sdk.internal.UncaughtExceptionHandlerFactory;
import vng.com.sdk.internal.UnlinkUseCaseInjector;
import vng.com.sdk.internal.UpdateUserRepository;
import vng.com.sdk.internal.UpdateUserRepositoryFactory;
import vng.com.sdk.internal.UpdateUserService;
import vng.com.sdk.internal.UpdateUserServiceFactory;
import vng.com.sdk.internal.UpdateUserViewModelFactory;
import vng.com.sdk.internal.UserAccountRepository;
import vng.com.sdk.internal.UserAccountRepositoryFactory;
import vng.com.sdk.internal.UserAccountService;
import vng.com.sdk.internal.UserAccountServiceFactory;
import vng.com.sdk.internal.UserConfig;
import vng.com.sdk.internal.UserConfigSourceFactory;
import vng.com.sdk.internal.UserInfoManagerFactory;
import vng.com.sdk.internal.UserInfoRepository;
import vng.com.sdk.internal.UserInfoRepositoryFactory;
import vng.com.sdk.internal.UserInfoService;
import vng.com.sdk.internal.UserInfoServiceFactory;
import vng.com.sdk.internal.UserRepository;
import vng.com.sdk.internal.UserRepositoryFactory;
import vng.com.sdk.internal.UserStatusRepository;
import vng.com.sdk.internal.UserStatusRepositoryFactory;
import vng.com.sdk.internal.VerifyOtpUseCaseInjector;
import vng.com.sdk.internal.VerifyPhoneUseCase;
import vng.com.sdk.internal.VerifyUseCase;
import vng.com.sdk.internal.ViewModelFactoryHolder;
import vng.com.sdk.internal.ZaloAuthFactory;
import vng.com.sdk.internal.ZaloConfig;
import vng.com.sdk.internal.ZaloConfigSourceFactory;
import vng.com.sdk.internal.ZingLoginDelegate;
import vng.com.sdk.internal.ZingLoginDelegateFactory;
import vng.com.sdk.internal.ZingLoginViewModelFactory;
import vng.com.sdk.internal.core.SdkCore;
import vng.com.sdk.internal.core.UserInfoManager;
import vng.com.sdk.internal.core.analytic.AnalyticsManager;
import vng.com.sdk.internal.core.analytic.AppTracker;
import vng.com.sdk.internal.core.analytic.AttributionTracker;
import vng.com.sdk.internal.core.analytic.DeviceTracker;
import vng.com.sdk.internal.core.analytic.EventLoggerTracker;
import vng.com.sdk.internal.core.analytic.LogTracker;
import vng.com.sdk.internal.core.analytic.MeasurementTracker;
import vng.com.sdk.internal.core.analytic.ServerTracker;
import vng.com.sdk.internal.core.data.models.AccountStore;
import vng.com.sdk.internal.core.data.models.AppConfig;
import vng.com.sdk.internal.core.data.models.GameInfo;
import vng.com.sdk.internal.core.data.models.IronSourceInfo;
import vng.com.sdk.internal.core.data.repositories.AccountRepository;
import vng.com.sdk.internal.core.data.repositories.AuthRepository;
import vng.com.sdk.internal.core.data.repositories.OrderRepository;
import vng.com.sdk.internal.core.data.repositories.ProfileRepository;
import vng.com.sdk.internal.core.di.modules.GameInfoModule;
import vng.com.sdk.internal.core.domain.usecases.ChangePasswordUseCase;
import vng.com.sdk.internal.core.domain.usecases.CheckPhoneUseCase;
import vng.com.sdk.internal.core.domain.usecases.DeleteAccountUseCase;
import vng.com.sdk.internal.core.domain.usecases.ForgotPasswordUseCase;
import vng.com.sdk.internal.core.domain.usecases.GetAccessTokenUseCase;
import vng.com.sdk.internal.core.domain.usecases.GetUserInfoUseCase;
import vng.com.sdk.internal.core.domain.usecases.LinkUseCase;
import vng.com.sdk.internal.core.domain.usecases.LoginUseCase;
import vng.com.sdk.internal.core.domain.usecases.RefreshUseCase;
import vng.com.sdk.internal.core.domain.usecases.RegisterUseCase;
import vng.com.sdk.internal.core.domain.usecases.ResetPasswordUseCase;
import vng.com.sdk.internal.core.domain.usecases.SaveUserUseCase;
import vng.com.sdk.internal.core.domain.usecases.SwitchAccountUseCase;
import vng.com.sdk.internal.core.domain.usecases.UnlinkUseCase;
import vng.com.sdk.internal.core.domain.usecases.VerifyOtpUseCase;
import vng.com.sdk.internal.core.helper.ConfigSource;
import vng.com.sdk.internal.core.helper.CoreHelper;
import vng.com.sdk.internal.core.helper.PassWorker;
import vng.com.sdk.internal.core.helper.locale.LocaleHelper;
import vng.com.sdk.internal.core.migration.base.BaseMigration;
import vng.com.sdk.internal.core.payment.PaymentManager;
import vng.com.sdk.internal.core.payment.PaymentProcessor;
import vng.com.sdk.internal.core.payment.PaymentRepository;
import vng.com.sdk.internal.core.payment.models.PaymentModel;
import vng.com.sdk.internal.core.social.AppleAuth;
import vng.com.sdk.internal.core.social.FacebookAuth;
import vng.com.sdk.internal.core.social.GameCenterAuth;
import vng.com.sdk.internal.core.social.GoogleAuth;
import vng.com.sdk.internal.core.social.LineAuth;
import vng.com.sdk.internal.core.social.TwitterAuth;
import vng.com.sdk.internal.core.social.ZaloAuth;
import vng.com.sdk.internal.core.social.interfaces.SocialAuthInterface;
import vng.com.sdk.internal.core.socket.GameSocket;
import vng.com.sdk.internal.core.ui.activities.main.MainActivity;
import vng.com.sdk.internal.core.ui.activities.main.MainViewModel;
import vng.com.sdk.internal.core.ui.base.BaseActivity;
import vng.com.sdk.internal.core.ui.dialogs.policy13.PolicyDialogFragment;
import vng.com.sdk.internal.core.ui.fragments.empty.EmptyFragment;
import vng.com.sdk.internal.core.ui.fragments.empty.EmptyViewModel;
import vng.com.sdk.internal.core.ui.fragments.forgotPassword.emailForgotPassword.EmailForgotPasswordFragment;
import vng.com.sdk.internal.core.ui.fragments.forgotPassword.emailForgotPassword.EmailForgotPasswordViewModel;
import vng.com.sdk.internal.core.ui.fragments.forgotPassword.guestForgotPassword.GuestForgotPasswordFragment;
import vng.com.sdk.internal.core.ui.fragments.forgotPassword.guestForgotPassword.GuestForgotPasswordViewModel;
import vng.com.sdk.internal.core.ui.fragments.login.email.EmailLoginFragment;
import vng.com.sdk.internal.core.ui.fragments.login.email.EmailLoginViewModel;
import vng.com.sdk.internal.core.ui.fragments.login.guest.GuestLoginFragment;
import vng.com.sdk.internal.core.ui.fragments.login.guest.GuestLoginViewModel;
import vng.com.sdk.internal.core.ui.fragments.login.main.LoginFragment;
import vng.com.sdk.internal.core.ui.fragments.login.main.LoginFragmentDialog;
import vng.com.sdk.internal.core.ui.fragments.login.main.LoginViewModel;
import vng.com.sdk.internal.core.ui.fragments.login.support.SupportFragment;
import vng.com.sdk.internal.core.ui.fragments.login.zing.ZingLoginFragment;
import vng.com.sdk.internal.core.ui.fragments.login.zing.ZingLoginViewModel;
import vng.com.sdk.internal.core.ui.fragments.payment.PaymentFragment;
import vng.com.sdk.internal.core.ui.fragments.payment.PaymentViewModel;
import vng.com.sdk.internal.core.ui.fragments.permission.PermissionFragment;
import vng.com.sdk.internal.core.ui.fragments.permission.PermissionViewModel;
import vng.com.sdk.internal.core.ui.fragments.protectGuest.ProtectGuestFragment;
import vng.com.sdk.internal.core.ui.fragments.protectGuest.ProtectGuestViewModel;
import vng.com.sdk.internal.core.ui.fragments.recoveryGuest.RecoveryGuestFragment;
import vng.com.sdk.internal.core.ui.fragments.recoveryGuest.RecoveryGuestViewModel;
import vng.com.sdk.internal.core.ui.fragments.register.emailRegister.EmailRegisterFragment;
import vng.com.sdk.internal.core.ui.fragments.register.emailRegister.EmailRegisterViewModel;
import vng.com.sdk.internal.core.ui.fragments.secureAccount.SecureAccountDialogFragment;
import vng.com.sdk.internal.core.ui.fragments.secureAccount.SecureAccountDialogViewModel;
import vng.com.sdk.internal.core.ui.fragments.secureAccount.SecureAccountFragment;
import vng.com.sdk.internal.core.ui.fragments.secureAccount.SecureAccountFragmentDialog;
import vng.com.sdk.internal.core.ui.fragments.secureAccount.SecureAccountFragmentViewModel;
import vng.com.sdk.internal.core.ui.fragments.secureAccount.SecureAccountViewModel;
import vng.com.sdk.internal.core.ui.fragments.social.SocialFragment;
import vng.com.sdk.internal.core.ui.fragments.social.SocialViewModel;
import vng.com.sdk.internal.core.ui.fragments.updateUser.UpdateUserFragment;
import vng.com.sdk.internal.core.ui.fragments.updateUser.UpdateUserViewModel;
import vng.com.sdk.internal.core.ui.fragments.webview.LoginWebViewFragment;
import vng.com.sdk.internal.core.ui.fragments.webview.WebViewFragment;

/**
 * Root component and the CoreComponent implementation. Its Provider fields are the shared state
 * for all inner injector and builder classes, which reach them through SdkComponent.this. The
 * constructor is private, so the only way to get an instance is Builder.build(). Each call to
 * build() makes a separate graph with its own cached singletons.
 */
public final class SdkComponent implements CoreComponent {
   /**
    * Holds the Context given to Builder.context(), wrapped unchanged. applicationContext is
    * derived from it by ApplicationContextFactory. Apart from that, only platformApi and
    * adsRepository receive this raw context; other bindings take applicationContext instead.
    */
   private Provider<Context> context;
   private Provider<Context> applicationContext;
   private Provider<String> packageName;
   /**
    * The debug flag from CoreModule feeds sharedPreferences, sdkSettings and apiRetrofit. Because
    * it is cached, all three see the same value for the life of the component.
    */
   private Provider<Boolean> debugMode;
   private Provider<SharedPreferences> sharedPreferences;
   private Provider<SdkSettings> sdkSettings;
   /**
    * databaseName and databasePath are not wrapped in DoubleCheck, so each get() goes back to
    * DatabaseModule. In this class they are handed only to DatabaseFactory.
    */
   private Provider<String> databaseName;
   private Provider<String> databasePath;
   private Provider<LocalDatabase> localDatabase;
   private Provider<LocalDao> localDao;
   /**
    * The five ConfigSource providers are cached and are all built from applicationContext and
    * localDao. The first get() on any of them therefore needs localDatabase, which in turn needs
    * databaseName, databasePath and packageName.
    */
   private Provider<ConfigSource<UserConfig>> userConfigSource;
   private Provider<ConfigSource<AppConfig>> appConfigSource;
   private Provider<ConfigSource<ZaloConfig>> zaloConfigSource;
   private Provider<ConfigSource<ServerConfig>> serverConfigSource;
   private Provider<ConfigSource<SocketConfig>> socketConfigSource;
   /**
    * Not cached itself. Its only consumer in this class is the cached apiService provider, so
    * apiService ends up holding one ApiRetrofit result.
    */
   private Provider<ApiRetrofit> apiRetrofit;
   private Provider<ApiService> apiService;
   /**
    * This uncached provider is built from eventBus and given to coreHelper and
    * PermissionViewModelFactory. UseCaseInjector does not read this field; it calls
    * ProfileStoreFactory.provide directly when injecting a CoreHelper.
    */
   private Provider<ProfileStore> profileStore;
   private Provider<CoreHelper> coreHelper;
   private Provider<UserRepository> userRepository;
   private Provider<PlatformApi> platformApi;
   private Provider<LocaleHelper> localeHelper;
   private Provider<String> assetFileName;
   private Provider<GameInfo> gameInfo;
   private Provider<AccountStore> accountStore;
   private Provider<GameSettings> gameSettings;
   private Provider<RemoteConfigService> remoteConfigService;
   private Provider<RemoteConfigRepository> remoteConfigRepository;
   private Provider<TermsService> termsService;
   private Provider<TermsRepository> termsRepository;
   private Provider<ServerService> serverService;
   private Provider<ServerRepository> serverRepository;
   private Provider<Thread.UncaughtExceptionHandler> uncaughtExceptionHandler;
   private Provider<CrashHandler> crashHandler;
   private Provider<DeviceTracker> deviceTracker;
   /**
    * eventLogger, attributionClient and measurementClient are held only as Provider<Object>.
    * Nothing in this class depends on their concrete type. They go to their tracker factories, and
    * measurementClient also goes to SdkCore.
    */
   private Provider<Object> eventLogger;
   private Provider<EventLoggerTracker> eventLoggerTracker;
   private Provider<Object> attributionClient;
   private Provider<AttributionTracker> attributionTracker;
   private Provider<ServerTracker> serverTracker;
   private Provider<LogService> logService;
   private Provider<LogRepository> logRepository;
   private Provider<LogTracker> logTracker;
   private Provider<AppTracker> appTracker;
   private Provider<Object> measurementClient;
   private Provider<MeasurementTracker> measurementTracker;
   /**
    * One cached AnalyticsManager combines seven trackers with gameInfo. It is shared by payment,
    * login flow, every social auth provider, SupportViewModel and SdkCore.
    */
   private Provider<AnalyticsManager> analyticsManager;
   private Provider<PaymentModel> paymentModel;
   private Provider<PaymentApi> paymentApi;
   private Provider<PaymentRepository> paymentRepository;
   private Provider<PaymentService> paymentService;
   private Provider<PaymentOrderRepository> paymentOrderRepository;
   private Provider<PaymentProductRepository> paymentProductRepository;
   private Provider<PaymentVerifyRepository> paymentVerifyRepository;
   private Provider<PaymentProcessor> paymentProcessor;
   /**
    * paymentManager is not cached, and neither are paymentProcessor, the three payment
    * repositories or paymentService. Each get() goes to its factory.
    */
   private Provider<PaymentManager> paymentManager;
   /**
    * socialLoginManager is cached and built from SchedulerModule only. In this class, a
    * SocialLoginManager receives its SocialDispatcher only through SocialComponentImpl.inject.
    */
   private Provider<SocialLoginManager> socialLoginManager;
   private Provider<UserInfoService> userInfoService;
   private Provider<UserInfoRepository> userInfoRepository;
   private Provider<UserStatusRepository> userStatusRepository;
   private Provider<UserInfoManager> userInfoManager;
   private Provider<LaunchService> launchService;
   private Provider<LaunchRepository> launchRepository;
   private Provider<UserAccountService> userAccountService;
   private Provider<UserAccountRepository> userAccountRepository;
   private Provider<LoginService> loginService;
   private Provider<LoginRepository> loginRepository;
   private Provider<AccountLinkService> accountLinkService;
   private Provider<AccountLinkRepository> accountLinkRepository;
   private Provider<LoginFlowService> loginFlowService;
   private Provider<LoginFlowRepository> loginFlowRepository;
   private Provider<LoginFlowManager> loginFlowManager;
   private Provider<ProtectGuestService> protectGuestService;
   private Provider<ProtectGuestRepository> protectGuestRepository;
   private Provider<EmailForgotPasswordService> emailForgotPasswordService;
   private Provider<EmailForgotPasswordRepository> emailForgotPasswordRepository;
   private Provider<UpdateUserService> updateUserService;
   private Provider<UpdateUserRepository> updateUserRepository;
   private Provider<StartupService> startupService;
   private Provider<StartupRepository> startupRepository;
   private Provider<MaintenanceService> maintenanceService;
   private Provider<MaintenanceRepository> maintenanceRepository;
   private Provider<GameRepository> gameRepository;
   private Provider<String> ironSourceKey;
   private Provider<IronSourceInfo> ironSourceInfo;
   private Provider<AdsRepository> adsRepository;
   private Provider<RecoveryGuestService> recoveryGuestService;
   private Provider<RecoveryGuestRepository> recoveryGuestRepository;
   private Provider<GuestForgotPasswordService> guestForgotPasswordService;
   private Provider<GuestForgotPasswordRepository> guestForgotPasswordRepository;
   private Provider<SecureAccountService> secureAccountService;
   private Provider<SecureAccountRepository> secureAccountRepository;
   private Provider<SecureAccountVerifyService> secureAccountVerifyService;
   private Provider<SecureAccountVerifyRepository> secureAccountVerifyRepository;
   private Provider<SecureAccountSubmitService> secureAccountSubmitService;
   private Provider<SecureAccountSubmitRepository> secureAccountSubmitRepository;
   private Provider<String> gameId;
   private Provider<String> gameName;
   private Provider<GoogleAuth> googleAuth;
   private Provider<FacebookAuth> facebookAuth;
   private Provider<AppleAuth> appleAuth;
   private Provider<TwitterAuth> twitterAuth;
   private Provider<ZaloAuth> zaloAuth;
   private Provider<SocialProfile> socialProfile;
   private Provider<SocialAccount> socialAccount;
   private Provider<LineAuth> lineAuth;
   private Provider<SocialNetworkClient> socialNetworkClient;
   private Provider<GameCenterAuth> gameCenterAuth;
   /**
    * A single MigrationFactory instance, named eventBus here. The constructor passes it to every
    * repository factory that takes it, and the field is kept so UseCaseInjector can call
    * ProfileStoreFactory.provide with the same object later.
    */
   private final MigrationFactory eventBus;
   /**
    * Kept as a field because DataRepositoryInjector and the two private provide helpers call
    * static XApiFactory.provide methods on this module at injection time, not through Provider
    * fields.
    */
   private final DataRepositoryModule dataRepositories;

   /**
    * Stores the two modules used after construction, then fills the Provider fields. Each
    * factory's create call captures the current value of the fields passed to it. A field read
    * before it is assigned would be captured as null, so the order of these calls and of the
    * assignments inside them matters.
    */
   private SdkComponent(CoreModule coreModuleArg, GameInfoModule gameInfoModuleArg, AnalyticsModule analyticsModuleArg, ExceptionHandlerModule exceptionHandlerModuleArg, DataRepositoryModule dataRepositoryModuleArg, MigrationFactory eventBusArg, ServiceModule serviceModuleArg, SchedulerModule schedulerModuleArg, NetworkModule networkModuleArg, AppInfoModule appInfoModuleArg, ContextModule contextModuleArg, RepositoryModule repositoryModuleArg, DatabaseModule databaseModuleArg, Context contextArg) {
      this.eventBus = eventBusArg;
      this.dataRepositories = dataRepositoryModuleArg;
      // Assigns every binding from the contexts through googleAuth and facebookAuth. The later
      // bindings depend on fields set here.
      this.initCoreBindings(coreModuleArg, gameInfoModuleArg, analyticsModuleArg, exceptionHandlerModuleArg, dataRepositoryModuleArg, eventBusArg, serviceModuleArg, schedulerModuleArg, networkModuleArg, appInfoModuleArg, contextModuleArg, repositoryModuleArg, databaseModuleArg, contextArg);
      // Must run after initCoreBindings. Every provider it builds reads userRepository,
      // analyticsManager, platformApi and userConfigSource, and gameCenterAuth also reads
      // zaloConfigSource, all of which initCoreBindings assigns.
      this.initSocialBindings(coreModuleArg, gameInfoModuleArg, analyticsModuleArg, exceptionHandlerModuleArg, dataRepositoryModuleArg, eventBusArg, serviceModuleArg, schedulerModuleArg, networkModuleArg, appInfoModuleArg, contextModuleArg, repositoryModuleArg, databaseModuleArg, contextArg);
   }

   /**
    * Fields are assigned strictly after the fields they depend on. For example, sharedPreferences
    * needs applicationContext, packageName and debugMode above it, and localDao needs
    * localDatabase. When adding a binding, place it below all of its inputs.
    */
   private void initCoreBindings(CoreModule coreModuleArg, GameInfoModule gameInfoModuleArg, AnalyticsModule analyticsModuleArg, ExceptionHandlerModule exceptionHandlerModuleArg, DataRepositoryModule dataRepositoryModuleArg, MigrationFactory eventBusArg, ServiceModule serviceModuleArg, SchedulerModule schedulerModuleArg, NetworkModule networkModuleArg, AppInfoModule appInfoModuleArg, ContextModule contextModuleArg, RepositoryModule repositoryModuleArg, DatabaseModule databaseModuleArg, Context contextArg) {
      // InstanceFactory.create throws NullPointerException on a null argument. Builder.build has
      // already rejected a missing context by then.
      this.context = InstanceFactory.create(contextArg);
      // DoubleCheck.provider calls the inner factory on the first get() and returns the cached
      // object afterwards. It uses double-checked locking, so concurrent first calls still produce
      // one ApplicationContext result per component.
      this.applicationContext = DoubleCheck.provider(ApplicationContextFactory.create(coreModuleArg, this.context));
      this.packageName = DoubleCheck.provider(PackageNameFactory.create(coreModuleArg));
      this.debugMode = DoubleCheck.provider(DebugModeFactory.create(coreModuleArg));
      this.sharedPreferences = DoubleCheck.provider(SharedPreferencesFactory.create(coreModuleArg, this.applicationContext, this.packageName, this.debugMode));
      this.sdkSettings = DoubleCheck.provider(SdkSettingsFactory.create(this.applicationContext, this.packageName, this.sharedPreferences, this.debugMode));
      this.databaseName = DatabaseNameFactory.create(databaseModuleArg);
      this.databasePath = DatabasePathFactory.create(databaseModuleArg);
      // This binding creates the component-wide LocalDatabase. Traced from a first
      // userConfigSource.get(): userConfigSource needs localDao, localDao needs localDatabase, and
      // localDatabase needs applicationContext (which needs context), databaseName, databasePath
      // and packageName.
      this.localDatabase = DoubleCheck.provider(DatabaseFactory.create(databaseModuleArg, this.applicationContext, this.databaseName, this.databasePath, this.packageName));
      this.localDao = DoubleCheck.provider(LocalDaoFactory.create(databaseModuleArg, this.localDatabase));
      this.userConfigSource = DoubleCheck.provider(UserConfigSourceFactory.create(repositoryModuleArg, this.applicationContext, this.localDao));
      this.appConfigSource = DoubleCheck.provider(AppConfigSourceFactory.create(repositoryModuleArg, this.applicationContext, this.localDao));
      this.zaloConfigSource = DoubleCheck.provider(ZaloConfigSourceFactory.create(repositoryModuleArg, this.applicationContext, this.localDao));
      this.serverConfigSource = DoubleCheck.provider(ServerConfigSourceFactory.create(repositoryModuleArg, this.applicationContext, this.localDao));
      this.socketConfigSource = DoubleCheck.provider(SocketConfigSourceFactory.create(repositoryModuleArg, this.applicationContext, this.localDao));
      // apiRetrofit takes all five config sources plus sdkSettings, applicationContext and
      // debugMode. Building it therefore pulls in the database-backed sources.
      this.apiRetrofit = ApiRetrofitFactory.create(this.sdkSettings, this.applicationContext, this.debugMode, this.userConfigSource, this.appConfigSource, this.zaloConfigSource, this.serverConfigSource, this.socketConfigSource);
      this.apiService = DoubleCheck.provider(ApiServiceFactory.create(this.apiRetrofit));
      this.profileStore = ProfileStoreFactory.create(eventBusArg);
      this.coreHelper = DoubleCheck.provider(CoreHelperFactory.create(this.applicationContext, this.apiService, this.profileStore));
      // A cached UserRepository from ContextModule. platformApi, every use case through
      // BaseUseCaseInjector, every social provider, LoginViewModel and MainActivity share this one
      // instance.
      this.userRepository = DoubleCheck.provider(UserRepositoryFactory.create(contextModuleArg));
      this.platformApi = DoubleCheck.provider(PlatformApiFactory.create(networkModuleArg, this.context, this.userRepository));
      this.localeHelper = DoubleCheck.provider(LocaleHelperFactory.create(this.appConfigSource, this.platformApi));
      this.assetFileName = DoubleCheck.provider(AssetFileNameFactory.create(gameInfoModuleArg));
      // gameInfo is built last in a chain: userRepository gives platformApi, platformApi and
      // appConfigSource give localeHelper, and localeHelper plus assetFileName give gameInfo.
      // Those fields must be assigned before this line.
      this.gameInfo = DoubleCheck.provider(GameInfoFactory.create(gameInfoModuleArg, this.applicationContext, this.appConfigSource, this.localeHelper, this.assetFileName));
      this.accountStore = DoubleCheck.provider(AccountStoreFactory.create(this.gameInfo, this.userConfigSource));
      this.gameSettings = DoubleCheck.provider(GameSettingsFactory.create(this.appConfigSource, this.userConfigSource));
      // Service providers from ServiceModule are not cached. Each is paired with a repository
      // built from eventBus and that service, and only some of those repositories, such as
      // remoteConfigRepository and termsRepository, are wrapped in DoubleCheck.
      this.remoteConfigService = RemoteConfigServiceFactory.create(serviceModuleArg);
      this.remoteConfigRepository = DoubleCheck.provider(RemoteConfigRepositoryFactory.create(eventBusArg, this.remoteConfigService, this.appConfigSource, this.gameInfo, this.platformApi));
      this.termsService = TermsServiceFactory.create(serviceModuleArg);
      this.termsRepository = DoubleCheck.provider(TermsRepositoryFactory.create(eventBusArg, this.termsService));
      this.serverService = ServerServiceFactory.create(serviceModuleArg);
      // Unlike the two repositories above, serverRepository is not cached. SdkCore caches one
      // result through its own Lazy, while LoginViewModelFactory receives the uncached provider.
      this.serverRepository = ServerRepositoryFactory.create(eventBusArg, this.serverService, this.serverConfigSource);
      this.uncaughtExceptionHandler = DoubleCheck.provider(UncaughtExceptionHandlerFactory.create(exceptionHandlerModuleArg));
      // crashHandler is built from the exception handler supplied by ExceptionHandlerModule plus
      // coreHelper, so building it also builds coreHelper and, through it, apiService and
      // profileStore.
      this.crashHandler = DoubleCheck.provider(CrashHandlerFactory.create(this.uncaughtExceptionHandler, this.coreHelper));
      this.deviceTracker = DoubleCheck.provider(DeviceTrackerFactory.create(this.applicationContext, this.gameInfo));
      this.eventLogger = DoubleCheck.provider(EventLoggerFactory.create(contextModuleArg, this.applicationContext));
      this.eventLoggerTracker = DoubleCheck.provider(EventLoggerTrackerFactory.create(this.eventLogger, this.gameInfo));
      this.attributionClient = DoubleCheck.provider(AttributionClientFactory.create(contextModuleArg, this.applicationContext));
      this.attributionTracker = DoubleCheck.provider(AttributionTrackerFactory.create(this.attributionClient, this.gameInfo));
      this.serverTracker = DoubleCheck.provider(ServerTrackerFactory.create(this.platformApi, this.gameInfo));
      this.logService = LogServiceFactory.create(serviceModuleArg);
      this.logRepository = DoubleCheck.provider(LogRepositoryFactory.create(eventBusArg, this.logService));
      this.logTracker = DoubleCheck.provider(LogTrackerFactory.create(this.gameInfo, this.logRepository, this.serverConfigSource));
      this.appTracker = DoubleCheck.provider(AppTrackerFactory.create(this.applicationContext, this.gameInfo));
      this.measurementClient = DoubleCheck.provider(MeasurementClientFactory.create(contextModuleArg, this.applicationContext));
      this.measurementTracker = DoubleCheck.provider(MeasurementTrackerFactory.create(this.measurementClient, this.gameInfo));
      // All seven tracker fields must be assigned above this line. If one were still null when
      // this line runs, AnalyticsManagerFactory would capture null in its place.
      this.analyticsManager = DoubleCheck.provider(AnalyticsManagerFactory.create(this.deviceTracker, this.eventLoggerTracker, this.attributionTracker, this.serverTracker, this.logTracker, this.appTracker, this.measurementTracker, this.gameInfo));
      // The payment chain starts from socketConfigSource. paymentModel is cached and shared by
      // paymentApi, paymentRepository, paymentProcessor and paymentManager, so all of them see one
      // PaymentModel.
      this.paymentModel = DoubleCheck.provider(PaymentModelFactory.create(this.socketConfigSource));
      this.paymentApi = DoubleCheck.provider(PaymentApiFactory.create(analyticsModuleArg, this.paymentModel));
      this.paymentRepository = DoubleCheck.provider(PaymentRepositoryFactory.create(analyticsModuleArg, this.paymentModel));
      this.paymentService = PaymentServiceFactory.create(serviceModuleArg);
      // The order, product and verify repositories share the same uncached paymentService
      // provider. Each repository asks it independently.
      this.paymentOrderRepository = PaymentOrderRepositoryFactory.create(eventBusArg, this.paymentService);
      this.paymentProductRepository = PaymentProductRepositoryFactory.create(eventBusArg, this.paymentService);
      this.paymentVerifyRepository = PaymentVerifyRepositoryFactory.create(eventBusArg, this.paymentService);
      this.paymentProcessor = PaymentProcessorFactory.create(this.paymentModel, this.paymentOrderRepository, this.paymentProductRepository, this.paymentVerifyRepository, this.gameInfo);
      // paymentManager combines the payment API, repository and processor with gameInfo,
      // paymentModel, analyticsManager and appConfigSource. Because it is not cached,
      // PaymentViewModelFactory and SdkCore's Lazy each ask the factory on their own.
      this.paymentManager = PaymentManagerFactory.create(this.paymentApi, this.paymentRepository, this.paymentProcessor, this.gameInfo, this.paymentModel, this.analyticsManager, this.appConfigSource);
      this.socialLoginManager = DoubleCheck.provider(SocialLoginManagerFactory.create(schedulerModuleArg));
      this.userInfoService = UserInfoServiceFactory.create(serviceModuleArg);
      this.userInfoRepository = UserInfoRepositoryFactory.create(eventBusArg, this.userInfoService);
      this.userStatusRepository = UserStatusRepositoryFactory.create(eventBusArg, this.userInfoService);
      // userInfoManager is uncached and built from two repositories that share the same
      // userInfoService provider, plus gameInfo.
      this.userInfoManager = UserInfoManagerFactory.create(this.userInfoRepository, this.userStatusRepository, this.gameInfo);
      this.launchService = LaunchServiceFactory.create(serviceModuleArg);
      this.launchRepository = LaunchRepositoryFactory.create(eventBusArg, this.launchService);
      this.userAccountService = UserAccountServiceFactory.create(serviceModuleArg);
      this.userAccountRepository = UserAccountRepositoryFactory.create(eventBusArg, this.userAccountService);
      this.loginService = LoginServiceFactory.create(serviceModuleArg);
      this.loginRepository = LoginRepositoryFactory.create(eventBusArg, this.loginService);
      this.accountLinkService = AccountLinkServiceFactory.create(serviceModuleArg);
      this.accountLinkRepository = AccountLinkRepositoryFactory.create(eventBusArg, this.accountLinkService);
      this.loginFlowService = LoginFlowServiceFactory.create(serviceModuleArg);
      this.loginFlowRepository = LoginFlowRepositoryFactory.create(eventBusArg, this.loginFlowService);
      // loginFlowManager reads launchRepository, assigned just above, along with analyticsManager,
      // coreHelper and the config sources. It is not cached, and four view model factories receive
      // it.
      this.loginFlowManager = LoginFlowManagerFactory.create(eventBusArg, this.gameInfo, this.userConfigSource, this.loginFlowRepository, this.launchRepository, this.analyticsManager, this.coreHelper, this.appConfigSource);
      this.protectGuestService = ProtectGuestServiceFactory.create(serviceModuleArg);
      this.protectGuestRepository = ProtectGuestRepositoryFactory.create(eventBusArg, this.protectGuestService);
      this.emailForgotPasswordService = EmailForgotPasswordServiceFactory.create(serviceModuleArg);
      this.emailForgotPasswordRepository = EmailForgotPasswordRepositoryFactory.create(eventBusArg, this.emailForgotPasswordService);
      this.updateUserService = UpdateUserServiceFactory.create(serviceModuleArg);
      this.updateUserRepository = UpdateUserRepositoryFactory.create(eventBusArg, this.updateUserService);
      this.startupService = StartupServiceFactory.create(serviceModuleArg);
      this.startupRepository = StartupRepositoryFactory.create(eventBusArg, this.startupService);
      this.maintenanceService = MaintenanceServiceFactory.create(serviceModuleArg);
      this.maintenanceRepository = MaintenanceRepositoryFactory.create(eventBusArg, this.maintenanceService);
      // gameRepository is the one repository here built from eventBus and gameInfo with no service
      // provider.
      this.gameRepository = GameRepositoryFactory.create(eventBusArg, this.gameInfo);
      this.ironSourceKey = DoubleCheck.provider(IronSourceKeyFactory.create(appInfoModuleArg));
      // ironSourceInfo depends on the cached ironSourceKey from the same AppInfoModule.
      // adsRepository, on the next line, combines it with context, gameInfo and userConfigSource.
      this.ironSourceInfo = DoubleCheck.provider(IronSourceInfoFactory.create(appInfoModuleArg, this.ironSourceKey));
      this.adsRepository = DoubleCheck.provider(AdsRepositoryFactory.create(eventBusArg, this.context, this.gameInfo, this.ironSourceInfo, this.userConfigSource));
      this.recoveryGuestService = RecoveryGuestServiceFactory.create(serviceModuleArg);
      this.recoveryGuestRepository = RecoveryGuestRepositoryFactory.create(eventBusArg, this.recoveryGuestService);
      this.guestForgotPasswordService = GuestForgotPasswordServiceFactory.create(serviceModuleArg);
      this.guestForgotPasswordRepository = GuestForgotPasswordRepositoryFactory.create(eventBusArg, this.guestForgotPasswordService);
      this.secureAccountService = SecureAccountServiceFactory.create(serviceModuleArg);
      this.secureAccountRepository = SecureAccountRepositoryFactory.create(eventBusArg, this.secureAccountService);
      this.secureAccountVerifyService = SecureAccountVerifyServiceFactory.create(serviceModuleArg);
      this.secureAccountVerifyRepository = SecureAccountVerifyRepositoryFactory.create(eventBusArg, this.secureAccountVerifyService);
      this.secureAccountSubmitService = SecureAccountSubmitServiceFactory.create(serviceModuleArg);
      this.secureAccountSubmitRepository = SecureAccountSubmitRepositoryFactory.create(eventBusArg, this.secureAccountSubmitService);
      // gameId and gameName are derived from gameInfo through GameInfoModule and cached.
      // CrashlyticsInjector is their only reader in this class.
      this.gameId = DoubleCheck.provider(GameIdFactory.create(gameInfoModuleArg, this.gameInfo));
      this.gameName = DoubleCheck.provider(GameNameFactory.create(gameInfoModuleArg, this.gameInfo));
      // googleAuth and facebookAuth take the same four inputs as the social providers built in
      // initSocialBindings. googleAuth is also the input to SocialAuthFactory in
      // SocialComponentImpl.
      this.googleAuth = DoubleCheck.provider(GoogleAuthFactory.create(this.userRepository, this.analyticsManager, this.platformApi, this.userConfigSource));
      this.facebookAuth = DoubleCheck.provider(FacebookAuthFactory.create(this.userRepository, this.analyticsManager, this.platformApi, this.userConfigSource));
   }

   /**
    * Builds the remaining cached social providers. All of them receive userRepository,
    * analyticsManager, platformApi and userConfigSource, so this method can only run once
    * initCoreBindings has assigned those.
    */
   private void initSocialBindings(CoreModule coreModuleArg, GameInfoModule gameInfoModuleArg, AnalyticsModule analyticsModuleArg, ExceptionHandlerModule exceptionHandlerModuleArg, DataRepositoryModule dataRepositoryModuleArg, MigrationFactory eventBusArg, ServiceModule serviceModuleArg, SchedulerModule schedulerModuleArg, NetworkModule networkModuleArg, AppInfoModule appInfoModuleArg, ContextModule contextModuleArg, RepositoryModule repositoryModuleArg, DatabaseModule databaseModuleArg, Context contextArg) {
      this.appleAuth = DoubleCheck.provider(AppleAuthFactory.create(this.userRepository, this.analyticsManager, this.platformApi, this.userConfigSource));
      this.twitterAuth = DoubleCheck.provider(TwitterAuthFactory.create(this.userRepository, this.analyticsManager, this.platformApi, this.userConfigSource));
      this.zaloAuth = DoubleCheck.provider(ZaloAuthFactory.create(this.userRepository, this.analyticsManager, this.platformApi, this.userConfigSource));
      this.socialProfile = DoubleCheck.provider(SocialProfileFactory.create(this.userRepository, this.analyticsManager, this.platformApi, this.userConfigSource));
      this.socialAccount = DoubleCheck.provider(SocialAccountFactory.create(this.userRepository, this.analyticsManager, this.platformApi, this.userConfigSource));
      this.lineAuth = DoubleCheck.provider(LineAuthFactory.create(this.userRepository, this.analyticsManager, this.platformApi, this.userConfigSource));
      this.socialNetworkClient = DoubleCheck.provider(SocialNetworkClientFactory.create(this.userRepository, this.analyticsManager, this.platformApi, this.userConfigSource));
      // gameCenterAuth is the one social provider that also receives zaloConfigSource.
      this.gameCenterAuth = DoubleCheck.provider(GameCenterAuthFactory.create(this.userRepository, this.analyticsManager, this.platformApi, this.userConfigSource, this.zaloConfigSource));
   }

   /**
    * Entry point for the graph. The expected chain is builder().context(ctx).build(), and build()
    * fails if context() was never called.
    */
   public static CoreComponent.Factory builder() {
      return new SdkComponent.Builder();
   }

   /**
    * Called once per AuthRepository injection, so each injection gets a new DataRepositoryHelper
    * from DataRepositoryModule. All of them wrap the same cached AppConfig source.
    */
   private DataRepositoryHelper provideDataRepositoryHelper() {
      return DataRepositoryHelperFactory.provide(this.dataRepositories, this.appConfigSource.get());
   }

   /**
    * Despite the method name, this returns a LocaleProvider, built like
    * provideDataRepositoryHelper. AccountRepository injection is its only caller.
    */
   private LocaleProvider provideLocaleHelper() {
      return LocaleProviderFactory.provide(this.dataRepositories, this.appConfigSource.get());
   }

   /**
    * Each child factory method returns a new inner builder bound to this component. Every child it
    * builds therefore reads this component's providers and shares its cached objects.
    */
   @Override
   public WorkerComponent.Factory workerComponentBuilder() {
      return new SdkComponent.WorkerComponentBuilder();
   }

   @Override
   public UseCaseComponent.Factory useCaseComponentBuilder() {
      return new SdkComponent.UseCaseComponentBuilder();
   }

   /**
    * The socket builder needs no arguments; its build() makes a fresh SocketModule for each
    * SocketComponent.
    */
   @Override
   public SocketComponent.Factory socketComponentBuilder() {
      return new SdkComponent.SocketComponentBuilder();
   }

   /**
    * The activity builder must be given a BaseActivity before build(), or build() throws
    * IllegalStateException.
    */
   @Override
   public ActivityComponent.Factory activityComponentBuilder() {
      return new SdkComponent.ActivityComponentBuilder();
   }

   /**
    * The social builder requires a SocialType before build(). The SocialModule is optional.
    */
   @Override
   public SocialComponent.Factory socialComponentBuilder() {
      return new SdkComponent.SocialComponentBuilder();
   }

   @Override
   public CrashlyticsComponent.Factory crashlyticsComponentBuilder() {
      return new SdkComponent.CrashlyticsComponentBuilder();
   }

   @Override
   public MigrationComponent.Factory migrationComponentBuilder() {
      return new SdkComponent.MigrationComponentBuilder();
   }

   /**
    * Every SdkCore field is given a Lazy, so inject(SdkCore) builds none of these objects; each is
    * built on the first get() of its Lazy. For a cached provider such as coreHelper,
    * DoubleCheck.lazy returns that same DoubleCheck, so SdkCore shares the CrashHandler's
    * CoreHelper. For the uncached paymentManager, it wraps a new DoubleCheck, so SdkCore keeps its
    * own first result.
    */
   private SdkCore injectApplicationMembers(SdkCore instance) {
      SdkCoreInjector.injectContext(instance, DoubleCheck.lazy(this.applicationContext));
      SdkCoreInjector.injectCoreHelper(instance, DoubleCheck.lazy(this.coreHelper));
      SdkCoreInjector.injectAccountStore(instance, DoubleCheck.lazy(this.accountStore));
      SdkCoreInjector.injectGameSettings(instance, DoubleCheck.lazy(this.gameSettings));
      SdkCoreInjector.injectSdkSettings(instance, DoubleCheck.lazy(this.sdkSettings));
      SdkCoreInjector.injectGameInfo(instance, DoubleCheck.lazy(this.gameInfo));
      SdkCoreInjector.injectLocaleHelper(instance, DoubleCheck.lazy(this.localeHelper));
      SdkCoreInjector.injectRemoteConfigRepository(instance, DoubleCheck.lazy(this.remoteConfigRepository));
      SdkCoreInjector.injectTermsRepository(instance, DoubleCheck.lazy(this.termsRepository));
      SdkCoreInjector.injectServerRepository(instance, DoubleCheck.lazy(this.serverRepository));
      SdkCoreInjector.injectCrashHandler(instance, DoubleCheck.lazy(this.crashHandler));
      SdkCoreInjector.injectAnalyticsManager(instance, DoubleCheck.lazy(this.analyticsManager));
      SdkCoreInjector.injectPaymentManager(instance, DoubleCheck.lazy(this.paymentManager));
      SdkCoreInjector.injectSocialLoginManager(instance, DoubleCheck.lazy(this.socialLoginManager));
      SdkCoreInjector.injectApiService(instance, DoubleCheck.lazy(this.apiService));
      // userInfoManager is uncached. The Lazy here is therefore the only thing that makes SdkCore
      // reuse one UserInfoManager across calls.
      SdkCoreInjector.injectUserInfoManager(instance, DoubleCheck.lazy(this.userInfoManager));
      SdkCoreInjector.injectAppConfigSource(instance, DoubleCheck.lazy(this.appConfigSource));
      SdkCoreInjector.injectUserConfigSource(instance, DoubleCheck.lazy(this.userConfigSource));
      SdkCoreInjector.injectMeasurementClient(instance, DoubleCheck.lazy(this.measurementClient));
      return instance;
   }

   /**
    * Must be called on a component returned by Builder.build(). Calling it again on the same
    * SdkCore replaces the Lazy fields with new ones, which still share the cached singletons.
    */
   @Override
   public void inject(SdkCore application) {
      this.injectApplicationMembers(application);
   }

   @Override
   public DataRepositoryComponent.Factory dataRepositoryComponentBuilder() {
      return new SdkComponent.DataRepositoryComponentBuilder();
   }

   /**
    * Unlike SdkCore, migrations receive the five config sources eagerly. Injecting a BaseMigration
    * therefore builds all five on the spot, along with localDao and localDatabase behind them.
    */
   public final class MigrationInjector implements MigrationComponent {
      private BaseMigration injectMembers(BaseMigration instance) {
         BaseMigrationInjector.injectUserConfigSource(instance, SdkComponent.this.userConfigSource.get());
         BaseMigrationInjector.injectAppConfigSource(instance, SdkComponent.this.appConfigSource.get());
         BaseMigrationInjector.injectZaloConfigSource(instance, SdkComponent.this.zaloConfigSource.get());
         BaseMigrationInjector.injectServerConfigSource(instance, SdkComponent.this.serverConfigSource.get());
         BaseMigrationInjector.injectSocketConfigSource(instance, SdkComponent.this.socketConfigSource.get());
         return instance;
      }

      @Override
      public void inject(BaseMigration migration) {
         this.injectMembers(migration);
      }

      private MigrationInjector() {
      }
   }

   /**
    * Each build() returns a new MigrationInjector. It holds no state of its own, so the instances
    * differ only in identity.
    */
   public final class MigrationComponentBuilder implements MigrationComponent.Factory {
      private MigrationComponentBuilder() {
      }

      @Override
      public MigrationComponent build() {
         return new MigrationInjector();
      }
   }

   /**
    * Picks an injectMembers overload from the declared type in each public inject method. Java
    * resolves overloads at compile time, so an object passed to inject(ProfileRepository) gets
    * only the ProfileRepository fields, whatever its runtime class.
    */
   public final class DataRepositoryInjector implements DataRepositoryComponent {
      private ProfileRepository injectMembers(ProfileRepository instance) {
         // XApiFactory.provide is called against dataRepositories on every injection. Nothing here
         // caches the returned API object, so two injected repositories may hold different API
         // instances.
         ProfileRepositoryInjector.injectApi(instance, ProfileApiFactory.provide(SdkComponent.this.dataRepositories));
         return instance;
      }

      @Override
      public void inject(ProfileRepository profileRepository) {
         this.injectMembers(profileRepository);
      }

      private DataRepositoryInjector() {
      }

      @Override
      public void inject(AuthRepository authRepository) {
         this.injectMembers(authRepository);
      }

      @Override
      public void inject(AccountRepository accountRepository) {
         this.injectMembers(accountRepository);
      }

      @Override
      public void inject(PlatformUserInfoUseCase platformUserInfoUseCase) {
         this.injectMembers(platformUserInfoUseCase);
      }

      @Override
      public void inject(GameDataRepository gameDataRepository) {
         this.injectMembers(gameDataRepository);
      }

      private AuthRepository injectMembers(AuthRepository instance) {
         // AuthRepository is the one repository here that receives a DataRepositoryHelper, built
         // anew for this call, besides its API.
         AuthRepositoryInjector.injectDataRepositoryHelper(instance, SdkComponent.this.provideDataRepositoryHelper());
         AuthRepositoryInjector.injectApi(instance, AuthApiFactory.provide(SdkComponent.this.dataRepositories));
         return instance;
      }

      @Override
      public void inject(FriendsRepository friendsRepository) {
         this.injectMembers(friendsRepository);
      }

      @Override
      public void inject(LeaderboardRepository leaderboardRepository) {
         this.injectMembers(leaderboardRepository);
      }

      @Override
      public void inject(AchievementRepository achievementRepository) {
         this.injectMembers(achievementRepository);
      }

      @Override
      public void inject(SessionRepository sessionRepository) {
         this.injectMembers(sessionRepository);
      }

      @Override
      public void inject(NotificationRepository notificationRepository) {
         this.injectMembers(notificationRepository);
      }

      @Override
      public void inject(ProductRepository productRepository) {
         this.injectMembers(productRepository);
      }

      @Override
      public void inject(OrderRepository orderRepository) {
         this.injectMembers(orderRepository);
      }

      @Override
      public void inject(StatsRepository statsRepository) {
         this.injectMembers(statsRepository);
      }

      @Override
      public void inject(TicketRepository ticketRepository) {
         this.injectMembers(ticketRepository);
      }

      @Override
      public void inject(ChatRepository chatRepository) {
         this.injectMembers(chatRepository);
      }

      private AccountRepository injectMembers(AccountRepository instance) {
         // AccountRepository receives a LocaleProvider built anew for this call from the same
         // module and the cached AppConfig source.
         AccountRepositoryInjector.injectLocaleProvider(instance, SdkComponent.this.provideLocaleHelper());
         AccountRepositoryInjector.injectApi(instance, AccountApiFactory.provide(SdkComponent.this.dataRepositories));
         return instance;
      }

      @Override
      public void inject(GiftRepository giftRepository) {
         this.injectMembers(giftRepository);
      }

      @Override
      public void inject(MailRepository mailRepository) {
         this.injectMembers(mailRepository);
      }

      @Override
      public void inject(EventRepository eventRepository) {
         this.injectMembers(eventRepository);
      }

      @Override
      public void inject(ShopRepository shopRepository) {
         this.injectMembers(shopRepository);
      }

      @Override
      public void inject(ExecutorUseCase executorUseCase) {
         this.injectMembers(executorUseCase);
      }

      @Override
      public void inject(CoinRepository repository) {
         this.injectMembers(repository);
      }

      private PlatformUserInfoUseCase injectMembers(PlatformUserInfoUseCase instance) {
         // PlatformUserInfoUseCase and CoinRepository take the cached platformApi rather than an
         // API from DataRepositoryModule. Both share one PlatformApi with the rest of the graph.
         PlatformUserInfoUseCaseInjector.injectPlatformApi(instance, SdkComponent.this.platformApi.get());
         return instance;
      }

      private GameDataRepository injectMembers(GameDataRepository instance) {
         GameDataRepositoryInjector.injectApi(instance, GameDataApiFactory.provide(SdkComponent.this.dataRepositories));
         return instance;
      }

      private FriendsRepository injectMembers(FriendsRepository instance) {
         FriendsRepositoryInjector.injectApi(instance, FriendsApiFactory.provide(SdkComponent.this.dataRepositories));
         return instance;
      }

      private LeaderboardRepository injectMembers(LeaderboardRepository instance) {
         LeaderboardRepositoryInjector.injectApi(instance, LeaderboardApiFactory.provide(SdkComponent.this.dataRepositories));
         return instance;
      }

      private AchievementRepository injectMembers(AchievementRepository instance) {
         AchievementRepositoryInjector.injectApi(instance, AchievementApiFactory.provide(SdkComponent.this.dataRepositories));
         return instance;
      }

      private SessionRepository injectMembers(SessionRepository instance) {
         SessionRepositoryInjector.injectApi(instance, SessionApiFactory.provide(SdkComponent.this.dataRepositories));
         return instance;
      }

      private NotificationRepository injectMembers(NotificationRepository instance) {
         NotificationRepositoryInjector.injectApi(instance, NotificationApiFactory.provide(SdkComponent.this.dataRepositories));
         // NotificationRepository is given two APIs, the main one and a config one, both from
         // DataRepositoryModule.
         NotificationRepositoryInjector.injectConfigApi(instance, NotificationConfigApiFactory.provide(SdkComponent.this.dataRepositories));
         return instance;
      }

      private ProductRepository injectMembers(ProductRepository instance) {
         ProductRepositoryInjector.injectApi(instance, ProductApiFactory.provide(SdkComponent.this.dataRepositories));
         return instance;
      }

      private OrderRepository injectMembers(OrderRepository instance) {
         OrderRepositoryInjector.injectApi(instance, OrderApiFactory.provide(SdkComponent.this.dataRepositories));
         return instance;
      }

      private StatsRepository injectMembers(StatsRepository instance) {
         StatsRepositoryInjector.injectApi(instance, StatsApiFactory.provide(SdkComponent.this.dataRepositories));
         // StatsRepository is given three APIs from the same module: main, config and event.
         StatsRepositoryInjector.injectConfigApi(instance, StatsConfigApiFactory.provide(SdkComponent.this.dataRepositories));
         StatsRepositoryInjector.injectEventApi(instance, StatsEventApiFactory.provide(SdkComponent.this.dataRepositories));
         return instance;
      }

      private TicketRepository injectMembers(TicketRepository instance) {
         TicketRepositoryInjector.injectApi(instance, TicketApiFactory.provide(SdkComponent.this.dataRepositories));
         return instance;
      }

      private ChatRepository injectMembers(ChatRepository instance) {
         ChatRepositoryInjector.injectApi(instance, ChatApiFactory.provide(SdkComponent.this.dataRepositories));
         return instance;
      }

      private GiftRepository injectMembers(GiftRepository instance) {
         GiftRepositoryInjector.injectApi(instance, GiftApiFactory.provide(SdkComponent.this.dataRepositories));
         return instance;
      }

      private MailRepository injectMembers(MailRepository instance) {
         MailRepositoryInjector.injectApi(instance, MailApiFactory.provide(SdkComponent.this.dataRepositories));
         return instance;
      }

      private EventRepository injectMembers(EventRepository instance) {
         EventRepositoryInjector.injectApi(instance, EventApiFactory.provide(SdkComponent.this.dataRepositories));
         return instance;
      }

      private ShopRepository injectMembers(ShopRepository instance) {
         ShopRepositoryInjector.injectApi(instance, ShopApiFactory.provide(SdkComponent.this.dataRepositories));
         // ShopRepository is given a main API and a config API.
         ShopRepositoryInjector.injectConfigApi(instance, ShopConfigApiFactory.provide(SdkComponent.this.dataRepositories));
         return instance;
      }

      private ExecutorUseCase injectMembers(ExecutorUseCase instance) {
         ExecutorUseCaseInjector.injectApi(instance, ExecutorApiFactory.provide(SdkComponent.this.dataRepositories));
         return instance;
      }

      private CoinRepository injectMembers(CoinRepository instance) {
         CoinRepositoryInjector.injectPlatformApi(instance, SdkComponent.this.platformApi.get());
         return instance;
      }
   }

   /**
    * Each build() returns a new DataRepositoryInjector, which holds no state of its own.
    */
   public final class DataRepositoryComponentBuilder implements DataRepositoryComponent.Factory {
      private DataRepositoryComponentBuilder() {
      }

      @Override
      public DataRepositoryComponent build() {
         return new DataRepositoryInjector();
      }
   }

   /**
    * Every injectMembers overload here except the CoreHelper one first sets the cached
    * userRepository through BaseUseCaseInjector. Eleven of the use cases then also get the cached
    * AppConfig source, and GetUserInfoUseCase gets the UserConfig source.
    */
   public final class UseCaseInjector implements UseCaseComponent {
      private TrackingUseCase injectMembers(TrackingUseCase instance) {
         BaseUseCaseInjector.injectUserRepository(instance, SdkComponent.this.userRepository.get());
         return instance;
      }

      @Override
      public void inject(TrackingUseCase trackingUseCase) {
         this.injectMembers(trackingUseCase);
      }

      private UseCaseInjector() {
      }

      @Override
      public void inject(LogoutUseCase logoutUseCase) {
         this.injectMembers(logoutUseCase);
      }

      @Override
      public void inject(CheckPolicyUseCase checkPolicyUseCase) {
         this.injectMembers(checkPolicyUseCase);
      }

      private LogoutUseCase injectMembers(LogoutUseCase instance) {
         BaseUseCaseInjector.injectUserRepository(instance, SdkComponent.this.userRepository.get());
         return instance;
      }

      @Override
      public void inject(GetUserInfoUseCase getUserInfoUseCase) {
         this.injectMembers(getUserInfoUseCase);
      }

      @Override
      public void inject(GetAccessTokenUseCase getAccessTokenUseCase) {
         this.injectMembers(getAccessTokenUseCase);
      }

      @Override
      public void inject(ActivateUseCase activateUseCase) {
         this.injectMembers(activateUseCase);
      }

      private CheckPolicyUseCase injectMembers(CheckPolicyUseCase instance) {
         BaseUseCaseInjector.injectUserRepository(instance, SdkComponent.this.userRepository.get());
         return instance;
      }

      @Override
      public void inject(RefreshUseCase refreshUseCase) {
         this.injectMembers(refreshUseCase);
      }

      @Override
      public void inject(LoginUseCase loginUseCase) {
         this.injectMembers(loginUseCase);
      }

      @Override
      public void inject(GameConfigUseCase gameConfigUseCase) {
         this.injectMembers(gameConfigUseCase);
      }

      private GetUserInfoUseCase injectMembers(GetUserInfoUseCase instance) {
         BaseUseCaseInjector.injectUserRepository(instance, SdkComponent.this.userRepository.get());
         // GetUserInfoUseCase is the one use case here that receives the UserConfig source rather
         // than the AppConfig source.
         GetUserInfoUseCaseInjector.injectUserConfigSource(instance, SdkComponent.this.userConfigSource.get());
         return instance;
      }

      @Override
      public void inject(ForgotPasswordUseCase forgotPasswordUseCase) {
         this.injectMembers(forgotPasswordUseCase);
      }

      @Override
      public void inject(SaveUserUseCase saveUserUseCase) {
         this.injectMembers(saveUserUseCase);
      }

      @Override
      public void inject(ProfileUseCase profileUseCase) {
         this.injectMembers(profileUseCase);
      }

      @Override
      public void inject(ProfileUpdateUseCase profileUpdateUseCase) {
         this.injectMembers(profileUpdateUseCase);
      }

      @Override
      public void inject(CheckPhoneUseCase checkPhoneUseCase) {
         this.injectMembers(checkPhoneUseCase);
      }

      @Override
      public void inject(CheckAccountUseCase checkAccountUseCase) {
         this.injectMembers(checkAccountUseCase);
      }

      @Override
      public void inject(SwitchAccountUseCase switchAccountUseCase) {
         this.injectMembers(switchAccountUseCase);
      }

      private GetAccessTokenUseCase injectMembers(GetAccessTokenUseCase instance) {
         BaseUseCaseInjector.injectUserRepository(instance, SdkComponent.this.userRepository.get());
         return instance;
      }

      @Override
      public void inject(ResetPasswordUseCase resetPasswordUseCase) {
         this.injectMembers(resetPasswordUseCase);
      }

      @Override
      public void inject(VerifyOtpUseCase verifyOtpUseCase) {
         this.injectMembers(verifyOtpUseCase);
      }

      @Override
      public void inject(ChangePasswordUseCase changePasswordUseCase) {
         this.injectMembers(changePasswordUseCase);
      }

      private ActivateUseCase injectMembers(ActivateUseCase instance) {
         BaseUseCaseInjector.injectUserRepository(instance, SdkComponent.this.userRepository.get());
         return instance;
      }

      @Override
      public void inject(ResendUseCase resendUseCase) {
         this.injectMembers(resendUseCase);
      }

      @Override
      public void inject(SocialLoginUseCase socialLoginUseCase) {
         this.injectMembers(socialLoginUseCase);
      }

      @Override
      public void inject(SessionUseCase sessionUseCase) {
         this.injectMembers(sessionUseCase);
      }

      private RefreshUseCase injectMembers(RefreshUseCase instance) {
         BaseUseCaseInjector.injectUserRepository(instance, SdkComponent.this.userRepository.get());
         // RefreshUseCase, like Login, ForgotPassword, SaveUser, ResetPassword, VerifyOtp,
         // ChangePassword, Unlink, Link, DeleteAccount and Register, gets appConfigSource after
         // the shared userRepository.
         RefreshUseCaseInjector.injectAppConfigSource(instance, SdkComponent.this.appConfigSource.get());
         return instance;
      }

      @Override
      public void inject(UnlinkUseCase unlinkUseCase) {
         this.injectMembers(unlinkUseCase);
      }

      @Override
      public void inject(LinkUseCase linkUseCase) {
         this.injectMembers(linkUseCase);
      }

      @Override
      public void inject(VerifyUseCase verifyUseCase) {
         this.injectMembers(verifyUseCase);
      }

      @Override
      public void inject(DeleteAccountUseCase deleteAccountUseCase) {
         this.injectMembers(deleteAccountUseCase);
      }

      @Override
      public void inject(VerifyPhoneUseCase verifyPhoneUseCase) {
         this.injectMembers(verifyPhoneUseCase);
      }

      @Override
      public void inject(RegisterUseCase registerUseCase) {
         this.injectMembers(registerUseCase);
      }

      /**
       * CoreHelper is injected through the use case component. Its overload sets only a
       * ProfileStore, not userRepository.
       */
      @Override
      public void inject(CoreHelper coreHelper) {
         this.injectMembers(coreHelper);
      }

      private LoginUseCase injectMembers(LoginUseCase instance) {
         BaseUseCaseInjector.injectUserRepository(instance, SdkComponent.this.userRepository.get());
         LoginUseCaseInjector.injectAppConfigSource(instance, SdkComponent.this.appConfigSource.get());
         return instance;
      }

      private GameConfigUseCase injectMembers(GameConfigUseCase instance) {
         BaseUseCaseInjector.injectUserRepository(instance, SdkComponent.this.userRepository.get());
         return instance;
      }

      private ForgotPasswordUseCase injectMembers(ForgotPasswordUseCase instance) {
         BaseUseCaseInjector.injectUserRepository(instance, SdkComponent.this.userRepository.get());
         ForgotPasswordUseCaseInjector.injectAppConfigSource(instance, SdkComponent.this.appConfigSource.get());
         return instance;
      }

      private SaveUserUseCase injectMembers(SaveUserUseCase instance) {
         BaseUseCaseInjector.injectUserRepository(instance, SdkComponent.this.userRepository.get());
         SaveUserUseCaseInjector.injectAppConfigSource(instance, SdkComponent.this.appConfigSource.get());
         return instance;
      }

      private ProfileUseCase injectMembers(ProfileUseCase instance) {
         BaseUseCaseInjector.injectUserRepository(instance, SdkComponent.this.userRepository.get());
         return instance;
      }

      private ProfileUpdateUseCase injectMembers(ProfileUpdateUseCase instance) {
         BaseUseCaseInjector.injectUserRepository(instance, SdkComponent.this.userRepository.get());
         return instance;
      }

      private CheckPhoneUseCase injectMembers(CheckPhoneUseCase instance) {
         BaseUseCaseInjector.injectUserRepository(instance, SdkComponent.this.userRepository.get());
         return instance;
      }

      private CheckAccountUseCase injectMembers(CheckAccountUseCase instance) {
         BaseUseCaseInjector.injectUserRepository(instance, SdkComponent.this.userRepository.get());
         return instance;
      }

      private SwitchAccountUseCase injectMembers(SwitchAccountUseCase instance) {
         BaseUseCaseInjector.injectUserRepository(instance, SdkComponent.this.userRepository.get());
         return instance;
      }

      private ResetPasswordUseCase injectMembers(ResetPasswordUseCase instance) {
         BaseUseCaseInjector.injectUserRepository(instance, SdkComponent.this.userRepository.get());
         ResetPasswordUseCaseInjector.injectAppConfigSource(instance, SdkComponent.this.appConfigSource.get());
         return instance;
      }

      private VerifyOtpUseCase injectMembers(VerifyOtpUseCase instance) {
         BaseUseCaseInjector.injectUserRepository(instance, SdkComponent.this.userRepository.get());
         VerifyOtpUseCaseInjector.injectAppConfigSource(instance, SdkComponent.this.appConfigSource.get());
         return instance;
      }

      private ChangePasswordUseCase injectMembers(ChangePasswordUseCase instance) {
         BaseUseCaseInjector.injectUserRepository(instance, SdkComponent.this.userRepository.get());
         ChangePasswordUseCaseInjector.injectAppConfigSource(instance, SdkComponent.this.appConfigSource.get());
         return instance;
      }

      private ResendUseCase injectMembers(ResendUseCase instance) {
         BaseUseCaseInjector.injectUserRepository(instance, SdkComponent.this.userRepository.get());
         return instance;
      }

      private SocialLoginUseCase injectMembers(SocialLoginUseCase instance) {
         BaseUseCaseInjector.injectUserRepository(instance, SdkComponent.this.userRepository.get());
         return instance;
      }

      private SessionUseCase injectMembers(SessionUseCase instance) {
         BaseUseCaseInjector.injectUserRepository(instance, SdkComponent.this.userRepository.get());
         return instance;
      }

      private UnlinkUseCase injectMembers(UnlinkUseCase instance) {
         BaseUseCaseInjector.injectUserRepository(instance, SdkComponent.this.userRepository.get());
         UnlinkUseCaseInjector.injectAppConfigSource(instance, SdkComponent.this.appConfigSource.get());
         return instance;
      }

      private LinkUseCase injectMembers(LinkUseCase instance) {
         BaseUseCaseInjector.injectUserRepository(instance, SdkComponent.this.userRepository.get());
         LinkUseCaseInjector.injectAppConfigSource(instance, SdkComponent.this.appConfigSource.get());
         return instance;
      }

      private VerifyUseCase injectMembers(VerifyUseCase instance) {
         BaseUseCaseInjector.injectUserRepository(instance, SdkComponent.this.userRepository.get());
         return instance;
      }

      private DeleteAccountUseCase injectMembers(DeleteAccountUseCase instance) {
         BaseUseCaseInjector.injectUserRepository(instance, SdkComponent.this.userRepository.get());
         DeleteAccountUseCaseInjector.injectAppConfigSource(instance, SdkComponent.this.appConfigSource.get());
         return instance;
      }

      private VerifyPhoneUseCase injectMembers(VerifyPhoneUseCase instance) {
         BaseUseCaseInjector.injectUserRepository(instance, SdkComponent.this.userRepository.get());
         return instance;
      }

      private RegisterUseCase injectMembers(RegisterUseCase instance) {
         BaseUseCaseInjector.injectUserRepository(instance, SdkComponent.this.userRepository.get());
         RegisterUseCaseInjector.injectAppConfigSource(instance, SdkComponent.this.appConfigSource.get());
         return instance;
      }

      private CoreHelper injectMembers(CoreHelper instance) {
         // Calls ProfileStoreFactory.provide with the eventBus field rather than reading the
         // profileStore provider. The result is produced for this call and not cached by the
         // component.
         CoreHelperInjector.injectProfileStore(instance, ProfileStoreFactory.provide(SdkComponent.this.eventBus));
         return instance;
      }
   }

   /**
    * Each build() returns a new UseCaseInjector, which holds no state of its own.
    */
   public final class UseCaseComponentBuilder implements UseCaseComponent.Factory {
      private UseCaseComponentBuilder() {
      }

      @Override
      public UseCaseComponent build() {
         return new UseCaseInjector();
      }
   }

   /**
    * A PassWorker is given only the cached AppConfig source, fetched eagerly when inject runs.
    */
   public final class WorkerInjector implements WorkerComponent {
      private PassWorker injectMembers(PassWorker instance) {
         PassWorkerInjector.injectAppConfigSource(instance, SdkComponent.this.appConfigSource.get());
         return instance;
      }

      @Override
      public void inject(PassWorker passWorker) {
         this.injectMembers(passWorker);
      }

      private WorkerInjector() {
      }
   }

   /**
    * Each build() returns a new WorkerInjector.
    */
   public final class WorkerComponentBuilder implements WorkerComponent.Factory {
      private WorkerComponentBuilder() {
      }

      @Override
      public WorkerComponent build() {
         return new WorkerInjector();
      }
   }

   /**
    * Keeps two providers of its own, socialAuth and socialHandler, built in initSocial and not
    * cached. It reads every other social provider from the outer component, so all
    * SocialComponentImpl instances share those cached auth objects.
    */
   public final class SocialComponentImpl implements SocialComponent {
      private Provider<SocialPlatform> socialAuth;
      private Provider<SocialHandler> socialHandler;
      private final SocialType socialType;
      private final SocialModule socialModule;

      /**
       * Builds a map of 12 entries, matching the expected size, that gives each platform class its
       * provider. The raw (Provider) casts are needed because Java generics are invariant, so
       * Provider<GoogleAuth> is not a Provider<SocialPlatform>. Guava's builder throws on a null
       * value or on a duplicate key at build(), so every field read here must already be assigned
       * and each class may appear once.
       */
      private Map<Class<? extends SocialPlatform>, Provider<SocialPlatform>> socialAuths() {
         // SocialAuthInterface.class maps to the component's own socialAuth and
         // SocialHandler.class to its own socialHandler. The other ten keys map to the outer
         // component's cached providers.
         return ImmutableMap.<Class<? extends SocialPlatform>, Provider<SocialPlatform>>builderWithExpectedSize(12).put(SocialAuthInterface.class, this.socialAuth).put(FacebookAuth.class, (Provider) SdkComponent.this.facebookAuth).put(AppleAuth.class, (Provider) SdkComponent.this.appleAuth).put(GoogleAuth.class, (Provider) SdkComponent.this.googleAuth).put(TwitterAuth.class, (Provider) SdkComponent.this.twitterAuth).put(SocialHandler.class, (Provider) this.socialHandler).put(ZaloAuth.class, (Provider) SdkComponent.this.zaloAuth).put(SocialProfile.class, (Provider) SdkComponent.this.socialProfile).put(SocialAccount.class, (Provider) SdkComponent.this.socialAccount).put(LineAuth.class, (Provider) SdkComponent.this.lineAuth).put(SocialNetworkClient.class, (Provider) SdkComponent.this.socialNetworkClient).put(GameCenterAuth.class, (Provider) SdkComponent.this.gameCenterAuth).build();
      }

      private SocialDispatcher dispatcher() {
         // Each call makes a new SocialDispatcher over a freshly built map. socialModule is passed
         // through as given and may be null when the builder's module() was never called.
         return new SocialDispatcher(this.socialAuths(), this.socialType, this.socialModule);
      }

      /**
       * Stores socialType and socialModule, then runs initSocial. initSocial must finish before
       * dispatcher() is first used, or socialAuths() would put null values and Guava would throw
       * NullPointerException.
       */
      private SocialComponentImpl(SocialProviderModule socialProviderModuleArg, SocialType socialTypeArg, SocialModule socialModuleArg) {
         this.socialType = socialTypeArg;
         this.socialModule = socialModuleArg;
         this.initSocial(socialProviderModuleArg, socialTypeArg, socialModuleArg);
      }

      private SocialLoginManager injectMembers(SocialLoginManager instance) {
         // This is the point in this class where a SocialLoginManager receives its
         // SocialDispatcher. Each call builds a new dispatcher and map.
         SocialLoginManagerInjector.injectSocialDispatcher(instance, this.dispatcher());
         return instance;
      }

      private void initSocial(SocialProviderModule socialProviderModuleArg, SocialType socialTypeArg, SocialModule socialModuleArg) {
         // socialAuth is built from the SocialProviderModule created in
         // SocialComponentBuilder.build() and the outer cached googleAuth provider.
         this.socialAuth = SocialAuthFactory.create(socialProviderModuleArg, SdkComponent.this.googleAuth);
         // socialHandler takes the same four inputs as the outer social providers but lives only
         // in this component and is not cached.
         this.socialHandler = SocialHandlerFactory.create(SdkComponent.this.userRepository, SdkComponent.this.analyticsManager, SdkComponent.this.platformApi, SdkComponent.this.userConfigSource);
      }

      @Override
      public void inject(SocialLoginManager socialLoginManager) {
         this.injectMembers(socialLoginManager);
      }
   }

   /**
    * Collects a required SocialType and an optional SocialModule, then builds a
    * SocialComponentImpl with a new SocialProviderModule.
    */
   public final class SocialComponentBuilder implements SocialComponent.Factory {
      private SocialType socialType;
      private SocialModule socialModule;

      private SocialComponentBuilder() {
      }

      @Override
      public SocialComponentBuilder socialType(SocialType socialTypeArg) {
         // Preconditions.checkNotNull throws NullPointerException right away on a null type, so
         // build() never sees an explicit null.
         this.socialType = Preconditions.checkNotNull(socialTypeArg);
         return this;
      }

      @Override
      public SocialComponent build() {
         // Throws IllegalStateException when socialType() was never called. socialModule is not
         // checked and is passed on even if null.
         Preconditions.checkBuilderRequirement(this.socialType, SocialType.class);
         return new SocialComponentImpl(new SocialProviderModule(), this.socialType, this.socialModule);
      }

      @Override
      public SocialComponentBuilder module(SocialModule socialModuleArg) {
         // Stores the module without a null check, so a null argument is allowed and reaches
         // SocialDispatcher as null.
         this.socialModule = socialModuleArg;
         return this;
      }
   }

   /**
    * Sets fields directly on the two crashlytics types instead of going through an injector class,
    * using the cached gameId, gameName, UserConfig source and AppConfig source.
    */
   public final class CrashlyticsInjector implements CrashlyticsComponent {
      private PassFirebaseCrashlytics injectMembers(PassFirebaseCrashlytics instance) {
         // gameId.get() is the first step of a chain. If gameInfo is not yet built, it triggers
         // gameInfo, localeHelper, platformApi, userRepository and the database-backed AppConfig
         // source.
         instance.c = SdkComponent.this.gameId.get();
         instance.d = SdkComponent.this.gameName.get();
         instance.e = SdkComponent.this.userConfigSource.get();
         return instance;
      }

      @Override
      public void inject(PassFirebaseCrashlytics crashlytics) {
         this.injectMembers(crashlytics);
      }

      private CrashlyticsInjector() {
      }

      @Override
      public void inject(PassCrashlyticsRegistrar component) {
         this.injectMembers(component);
      }

      private PassCrashlyticsRegistrar injectMembers(PassCrashlyticsRegistrar instance) {
         // The registrar receives the same cached gameId as PassFirebaseCrashlytics, plus the
         // AppConfig source instead of the UserConfig source.
         instance.e = SdkComponent.this.gameId.get();
         instance.f = SdkComponent.this.appConfigSource.get();
         return instance;
      }
   }

   /**
    * Each build() returns a new CrashlyticsInjector, which holds no state of its own.
    */
   public final class CrashlyticsComponentBuilder implements CrashlyticsComponent.Factory {
      private CrashlyticsComponentBuilder() {
      }

      @Override
      public CrashlyticsComponent build() {
         return new CrashlyticsInjector();
      }
   }

   /**
    * Owns the SocketModule passed from SocketComponentBuilder.build(), which is new for each
    * socket component. Socket options come from that module, while context and gameInfo come from
    * the outer cached providers.
    */
   public final class SocketInjector implements SocketComponent {
      private final SocketModule socketModule;

      private GameSocket injectMembers(GameSocket instance) {
         GameSocketInjector.injectContext(instance, SdkComponent.this.applicationContext.get());
         GameSocketInjector.injectGameInfo(instance, SdkComponent.this.gameInfo.get());
         // SocketOptionsFactory.provide is called on each injection, so each GameSocket receives
         // the options object the module returns for that call.
         GameSocketInjector.injectSocketOptions(instance, SocketOptionsFactory.provide(this.socketModule));
         // The AppConfig source is handed over as a Lazy. Because appConfigSource is already a
         // DoubleCheck, DoubleCheck.lazy returns that same object, so the socket shares the
         // graph's single instance.
         GameSocketInjector.injectAppConfigSource(instance, DoubleCheck.lazy(SdkComponent.this.appConfigSource));
         return instance;
      }

      @Override
      public void inject(GameSocket gameSocket) {
         this.injectMembers(gameSocket);
      }

      private SocketInjector(SocketModule socketModuleArg) {
         this.socketModule = socketModuleArg;
      }

      @Override
      public void inject(GTAnalytics gtAnalytics) {
      }
   }

   public final class SocketComponentBuilder implements SocketComponent.Factory {
      private SocketComponentBuilder() {
      }

      @Override
      public SocketComponent build() {
         return new SocketInjector(new SocketModule());
      }
   }

   /**
    * Holds one BaseActivity as a provider. Each FragmentComponentImpl created from it is an inner
    * class, so its LoginViewModel and SocialViewModel providers see this same activity.
    */
   public final class ActivityComponentImpl implements ActivityComponent {
      private Provider<BaseActivity<?, ?>> activity;

      private ActivityComponentImpl(BaseActivity<?, ?> arg) {
         this.initialize(arg);
      }

      private void initialize(BaseActivity<?, ?> arg) {
         // InstanceFactory.create throws NullPointerException on null. ActivityComponentBuilder
         // has already checked the activity, so this wraps a non-null value.
         this.activity = InstanceFactory.create(arg);
      }

      @Override
      public FragmentComponent createSubcomponent(FragmentModule fragmentModuleArg) {
         // Throws NullPointerException on a null FragmentModule before any fragment component is
         // created.
         Preconditions.checkNotNull(fragmentModuleArg);
         return new FragmentComponentImpl(fragmentModuleArg);
      }

      /**
       * Builds its view model providers once in initFragment from the outer and activity
       * providers. None of them is wrapped in DoubleCheck, so each get() on one goes back to its
       * factory.
       */
      public final class FragmentComponentImpl implements FragmentComponent {
         private Provider<PermissionViewModel> permissionViewModel;
         private Provider<MainViewModel> mainViewModel;
         private Provider<LoginViewModel> loginViewModel;
         private Provider<ProtectGuestViewModel> protectGuestViewModel;
         private Provider<ZingLoginViewModel> zingLoginViewModel;
         private Provider<EmailLoginViewModel> emailLoginViewModel;
         private Provider<EmailForgotPasswordViewModel> emailForgotPasswordViewModel;
         private Provider<EmailRegisterViewModel> emailRegisterViewModel;
         private Provider<UpdateUserViewModel> updateUserViewModel;
         private Provider<GuestLoginViewModel> guestLoginViewModel;
         private Provider<PaymentViewModel> paymentViewModel;
         private Provider<SocialViewModel> socialViewModel;
         private Provider<EmptyViewModel> emptyViewModel;
         private Provider<SupportItemsViewModel> supportItemsViewModel;
         private Provider<RecoveryGuestViewModel> recoveryGuestViewModel;
         private Provider<GuestForgotPasswordViewModel> guestForgotPasswordViewModel;
         private Provider<SecureAccountViewModel> secureAccountViewModel;
         private Provider<SecureAccountFragmentViewModel> secureAccountFragmentViewModel;
         private Provider<SecureAccountDialogViewModel> secureAccountDialogViewModel;
         private Provider<SupportViewModel> supportViewModel;
         private final FragmentModule fragmentModule;

         /**
          * Builds a 25-entry map, matching the expected size, from view model class to provider.
          * Five entries (Splash, Progress, ZingLoginDelegate, RecoveryDelegate,
          * SdkDialogPresenter) come from no-argument factory calls made here, not from fields.
          * Because the key type is Class<? extends BaseViewModel>, each key class must be a
          * BaseViewModel subtype.
          */
         private Map<Class<? extends BaseViewModel>, Provider<BaseViewModel>> viewModels() {
            return ImmutableMap.<Class<? extends BaseViewModel>, Provider<BaseViewModel>>builderWithExpectedSize(25).put(PermissionViewModel.class, (Provider) this.permissionViewModel).put(SplashViewModel.class, (Provider) SplashViewModelFactory.create()).put(ProgressViewModel.class, (Provider) ProgressViewModelFactory.create()).put(MainViewModel.class, (Provider) this.mainViewModel).put(LoginViewModel.class, (Provider) this.loginViewModel).put(ProtectGuestViewModel.class, (Provider) this.protectGuestViewModel).put(ZingLoginDelegate.class, (Provider) ZingLoginDelegateFactory.create()).put(ZingLoginViewModel.class, (Provider) this.zingLoginViewModel).put(RecoveryDelegate.class, (Provider) RecoveryDelegateFactory.create()).put(EmailLoginViewModel.class, (Provider) this.emailLoginViewModel).put(EmailForgotPasswordViewModel.class, (Provider) this.emailForgotPasswordViewModel).put(EmailRegisterViewModel.class, (Provider) this.emailRegisterViewModel).put(UpdateUserViewModel.class, (Provider) this.updateUserViewModel).put(GuestLoginViewModel.class, (Provider) this.guestLoginViewModel).put(PaymentViewModel.class, (Provider) this.paymentViewModel).put(SdkDialogPresenter.class, (Provider) SdkDialogPresenterFactory.create()).put(SocialViewModel.class, (Provider) this.socialViewModel).put(EmptyViewModel.class, (Provider) this.emptyViewModel).put(SupportItemsViewModel.class, (Provider) this.supportItemsViewModel).put(RecoveryGuestViewModel.class, (Provider) this.recoveryGuestViewModel).put(GuestForgotPasswordViewModel.class, (Provider) this.guestForgotPasswordViewModel).put(SecureAccountViewModel.class, (Provider) this.secureAccountViewModel).put(SecureAccountFragmentViewModel.class, (Provider) this.secureAccountFragmentViewModel).put(SecureAccountDialogViewModel.class, (Provider) this.secureAccountDialogViewModel).put(SupportViewModel.class, (Provider) this.supportViewModel).build();
         }

         private ViewModelFactoryHolder createFactory() {
            // Each call builds a new map and a new ViewModelFactoryHolder. Every fragment, dialog
            // and activity injection in this class gets its own holder, with arguments, owner and
            // state read from the FragmentModule at that moment.
            return new ViewModelFactoryHolder(this.viewModels(), FragmentArgumentsFactory.provide(this.fragmentModule), FragmentOwnerFactory.provide(this.fragmentModule), this.fragmentModule.provideState());
         }

         /**
          * Stores the FragmentModule before initFragment runs. createFactory reads this field
          * later for arguments, owner and state.
          */
         private FragmentComponentImpl(FragmentModule fragmentModuleArg) {
            this.fragmentModule = fragmentModuleArg;
            this.initFragment(fragmentModuleArg);
         }

         /**
          * MainActivity goes through BaseActivityInjector rather than BaseFragmentInjector. It
          * also receives the cached localeHelper and userRepository.
          */
         private MainActivity injectMembers(MainActivity instance) {
            BaseActivityInjector.injectViewModelFactory(instance, this.createFactory());
            BaseActivityInjector.injectLocaleHelper(instance, SdkComponent.this.localeHelper.get());
            MainActivityInjector.injectUserRepository(instance, SdkComponent.this.userRepository.get());
            return instance;
         }

         private PermissionFragment injectMembers(PermissionFragment instance) {
            BaseFragmentInjector.injectViewModelFactory(instance, this.createFactory());
            // PermissionFragment is the one fragment here that also receives sdkSettings.
            PermissionFragmentInjector.injectSdkSettings(instance, SdkComponent.this.sdkSettings.get());
            return instance;
         }

         private LoginFragment injectMembers(LoginFragment instance) {
            BaseFragmentInjector.injectViewModelFactory(instance, this.createFactory());
            return instance;
         }

         private ProtectGuestFragment injectMembers(ProtectGuestFragment instance) {
            BaseFragmentInjector.injectViewModelFactory(instance, this.createFactory());
            return instance;
         }

         private WebViewFragment injectMembers(WebViewFragment instance) {
            BaseFragmentInjector.injectViewModelFactory(instance, this.createFactory());
            return instance;
         }

         private LoginWebViewFragment injectMembers(LoginWebViewFragment instance) {
            BaseFragmentInjector.injectViewModelFactory(instance, this.createFactory());
            return instance;
         }

         private ZingLoginFragment injectMembers(ZingLoginFragment instance) {
            BaseFragmentInjector.injectViewModelFactory(instance, this.createFactory());
            return instance;
         }

         private GameFragment injectMembers(GameFragment instance) {
            BaseFragmentInjector.injectViewModelFactory(instance, this.createFactory());
            // GameFragment also receives the cached GameInfo, fetched eagerly during injection.
            GameFragmentInjector.injectGameInfo(instance, SdkComponent.this.gameInfo.get());
            return instance;
         }

         private EmailLoginFragment injectMembers(EmailLoginFragment instance) {
            BaseFragmentInjector.injectViewModelFactory(instance, this.createFactory());
            return instance;
         }

         private EmailForgotPasswordFragment injectMembers(EmailForgotPasswordFragment instance) {
            BaseFragmentInjector.injectViewModelFactory(instance, this.createFactory());
            return instance;
         }

         private EmailRegisterFragment injectMembers(EmailRegisterFragment instance) {
            BaseFragmentInjector.injectViewModelFactory(instance, this.createFactory());
            return instance;
         }

         private UpdateUserFragment injectMembers(UpdateUserFragment instance) {
            BaseFragmentInjector.injectViewModelFactory(instance, this.createFactory());
            return instance;
         }

         private GuestLoginFragment injectMembers(GuestLoginFragment instance) {
            BaseFragmentInjector.injectViewModelFactory(instance, this.createFactory());
            return instance;
         }

         private PaymentFragment injectMembers(PaymentFragment instance) {
            BaseFragmentInjector.injectViewModelFactory(instance, this.createFactory());
            return instance;
         }

         private SocialFragment injectMembers(SocialFragment instance) {
            BaseFragmentInjector.injectViewModelFactory(instance, this.createFactory());
            return instance;
         }

         private EmptyFragment injectMembers(EmptyFragment instance) {
            BaseFragmentInjector.injectViewModelFactory(instance, this.createFactory());
            return instance;
         }

         /**
          * Reads outer fields and the enclosing activity provider, so both SdkComponent and
          * ActivityComponentImpl must be fully built before this runs. Their constructors
          * guarantee that before any createSubcomponent call.
          */
         private void initFragment(FragmentModule fragmentModuleArg) {
            this.permissionViewModel = PermissionViewModelFactory.create(SdkComponent.this.profileStore);
            this.mainViewModel = MainViewModelFactory.create(SdkComponent.this.launchRepository, SdkComponent.this.gameInfo, SdkComponent.this.appConfigSource);
            // LoginViewModel takes 16 providers, including the activity provider from
            // ActivityComponentImpl. Any of them still null here would be captured as null by the
            // factory.
            this.loginViewModel = LoginViewModelFactory.create(SdkComponent.this.gameInfo, SdkComponent.this.termsRepository, SdkComponent.this.remoteConfigRepository, SdkComponent.this.userAccountRepository, SdkComponent.this.loginRepository, SdkComponent.this.accountLinkRepository, SdkComponent.this.loginFlowManager, SdkComponent.this.localeHelper, SdkComponent.this.coreHelper, SdkComponent.this.socialLoginManager, ActivityComponentImpl.this.activity, SdkComponent.this.analyticsManager, SdkComponent.this.serverRepository, SdkComponent.this.userRepository, SdkComponent.this.userConfigSource, SdkComponent.this.appConfigSource);
            this.protectGuestViewModel = ProtectGuestViewModelFactory.create(SdkComponent.this.protectGuestRepository, SdkComponent.this.userConfigSource, SdkComponent.this.gameInfo);
            this.zingLoginViewModel = ZingLoginViewModelFactory.create(SdkComponent.this.gameInfo, SdkComponent.this.loginRepository, SdkComponent.this.loginFlowManager, SdkComponent.this.userConfigSource);
            this.emailLoginViewModel = EmailLoginViewModelFactory.create(SdkComponent.this.loginRepository, SdkComponent.this.loginFlowManager, SdkComponent.this.userConfigSource, SdkComponent.this.gameInfo);
            this.emailForgotPasswordViewModel = EmailForgotPasswordViewModelFactory.create(SdkComponent.this.emailForgotPasswordRepository, SdkComponent.this.gameInfo);
            this.emailRegisterViewModel = EmailRegisterViewModelFactory.create(SdkComponent.this.loginRepository, SdkComponent.this.gameInfo);
            this.updateUserViewModel = UpdateUserViewModelFactory.create(SdkComponent.this.updateUserRepository, SdkComponent.this.gameInfo);
            this.guestLoginViewModel = GuestLoginViewModelFactory.create(SdkComponent.this.loginRepository, SdkComponent.this.gameInfo);
            this.paymentViewModel = PaymentViewModelFactory.create(SdkComponent.this.paymentManager);
            // SocialViewModel also receives the enclosing activity provider, alongside the cached
            // socialLoginManager.
            this.socialViewModel = SocialViewModelFactory.create(SdkComponent.this.socialLoginManager, ActivityComponentImpl.this.activity);
            // EmptyViewModel combines the startup, maintenance, game and ads repositories with
            // gameInfo and both config sources.
            this.emptyViewModel = EmptyViewModelFactory.create(SdkComponent.this.startupRepository, SdkComponent.this.maintenanceRepository, SdkComponent.this.gameRepository, SdkComponent.this.gameInfo, SdkComponent.this.adsRepository, SdkComponent.this.appConfigSource, SdkComponent.this.userConfigSource);
            this.supportItemsViewModel = SupportItemsViewModelFactory.create(SdkComponent.this.appConfigSource);
            this.recoveryGuestViewModel = RecoveryGuestViewModelFactory.create(SdkComponent.this.recoveryGuestRepository, SdkComponent.this.gameInfo, SdkComponent.this.userConfigSource);
            this.guestForgotPasswordViewModel = GuestForgotPasswordViewModelFactory.create(SdkComponent.this.guestForgotPasswordRepository, SdkComponent.this.gameInfo);
            this.secureAccountViewModel = SecureAccountViewModelFactory.create(SdkComponent.this.userConfigSource, SdkComponent.this.gameInfo, SdkComponent.this.secureAccountRepository);
            this.secureAccountFragmentViewModel = SecureAccountFragmentViewModelFactory.create(SdkComponent.this.userConfigSource, SdkComponent.this.gameInfo, SdkComponent.this.secureAccountRepository);
            // SecureAccountDialogViewModel uses the verify and submit repositories. The two view
            // models above it both use secureAccountRepository.
            this.secureAccountDialogViewModel = SecureAccountDialogViewModelFactory.create(SdkComponent.this.gameInfo, SdkComponent.this.secureAccountVerifyRepository, SdkComponent.this.secureAccountSubmitRepository, SdkComponent.this.userConfigSource);
            this.supportViewModel = SupportViewModelFactory.create(SdkComponent.this.analyticsManager);
         }

         private SupportFragment injectMembers(SupportFragment instance) {
            BaseFragmentInjector.injectViewModelFactory(instance, this.createFactory());
            return instance;
         }

         private RecoveryGuestFragment injectMembers(RecoveryGuestFragment instance) {
            BaseFragmentInjector.injectViewModelFactory(instance, this.createFactory());
            return instance;
         }

         private GuestForgotPasswordFragment injectMembers(GuestForgotPasswordFragment instance) {
            BaseFragmentInjector.injectViewModelFactory(instance, this.createFactory());
            return instance;
         }

         private SecureAccountFragment injectMembers(SecureAccountFragment instance) {
            BaseFragmentInjector.injectViewModelFactory(instance, this.createFactory());
            return instance;
         }

         private SecureAccountDialogFragment injectMembers(SecureAccountDialogFragment instance) {
            BaseFragmentInjector.injectViewModelFactory(instance, this.createFactory());
            return instance;
         }

         private SecureAccountFragmentDialog injectMembers(SecureAccountFragmentDialog instance) {
            BaseFragmentInjector.injectViewModelFactory(instance, this.createFactory());
            return instance;
         }

         private LoginFragmentDialog injectMembers(LoginFragmentDialog instance) {
            BaseFragmentInjector.injectViewModelFactory(instance, this.createFactory());
            return instance;
         }

         /**
          * Alert, confirm and policy dialogs go through BaseDialogInjector rather than
          * BaseFragmentInjector, but receive the same kind of ViewModelFactoryHolder.
          */
         private AlertDialogFragment injectMembers(AlertDialogFragment instance) {
            BaseDialogInjector.injectViewModelFactory(instance, this.createFactory());
            return instance;
         }

         private ConfirmDialogFragment injectMembers(ConfirmDialogFragment instance) {
            BaseDialogInjector.injectViewModelFactory(instance, this.createFactory());
            return instance;
         }

         private PolicyDialogFragment injectMembers(PolicyDialogFragment instance) {
            BaseDialogInjector.injectViewModelFactory(instance, this.createFactory());
            return instance;
         }

         /**
          * Each public inject method forwards to the injectMembers overload chosen by its
          * parameter's declared type.
          */
         @Override
         public void inject(MainActivity activity) {
            this.injectMembers(activity);
         }

         @Override
         public void inject(PermissionFragment permissionFragment) {
            this.injectMembers(permissionFragment);
         }

         @Override
         public void inject(LoginFragment loginFragment) {
            this.injectMembers(loginFragment);
         }

         @Override
         public void inject(ProtectGuestFragment protectGuestFragment) {
            this.injectMembers(protectGuestFragment);
         }

         @Override
         public void inject(WebViewFragment webviewFragment) {
            this.injectMembers(webviewFragment);
         }

         @Override
         public void inject(LoginWebViewFragment loginWebviewFragment) {
            this.injectMembers(loginWebviewFragment);
         }

         @Override
         public void inject(ZingLoginFragment zingLoginFragment) {
            this.injectMembers(zingLoginFragment);
         }

         @Override
         public void inject(GameFragment gameFragment) {
            this.injectMembers(gameFragment);
         }

         @Override
         public void inject(EmailLoginFragment emailLoginFragment) {
            this.injectMembers(emailLoginFragment);
         }

         @Override
         public void inject(EmailForgotPasswordFragment emailForgotPasswordFragment) {
            this.injectMembers(emailForgotPasswordFragment);
         }

         @Override
         public void inject(EmailRegisterFragment emailRegisterFragment) {
            this.injectMembers(emailRegisterFragment);
         }

         @Override
         public void inject(UpdateUserFragment updateUserFragment) {
            this.injectMembers(updateUserFragment);
         }

         @Override
         public void inject(GuestLoginFragment guestLoginFragment) {
            this.injectMembers(guestLoginFragment);
         }

         @Override
         public void inject(PaymentFragment paymentFragment) {
            this.injectMembers(paymentFragment);
         }

         @Override
         public void inject(SocialFragment socialFragment) {
            this.injectMembers(socialFragment);
         }

         @Override
         public void inject(EmptyFragment emptyFragment) {
            this.injectMembers(emptyFragment);
         }

         @Override
         public void inject(SupportFragment supportFragment) {
            this.injectMembers(supportFragment);
         }

         @Override
         public void inject(RecoveryGuestFragment recoveryGuestFragment) {
            this.injectMembers(recoveryGuestFragment);
         }

         @Override
         public void inject(GuestForgotPasswordFragment guestForgotPasswordFragment) {
            this.injectMembers(guestForgotPasswordFragment);
         }

         @Override
         public void inject(SecureAccountFragment secureAccountFragment) {
            this.injectMembers(secureAccountFragment);
         }

         @Override
         public void inject(SecureAccountDialogFragment secureAccountDialogFragment) {
            this.injectMembers(secureAccountDialogFragment);
         }

         @Override
         public void inject(SecureAccountFragmentDialog secureAccountFragment) {
            this.injectMembers(secureAccountFragment);
         }

         @Override
         public void inject(LoginFragmentDialog loginFragment) {
            this.injectMembers(loginFragment);
         }

         @Override
         public void inject(AlertDialogFragment alertDialogFragment) {
            this.injectMembers(alertDialogFragment);
         }

         @Override
         public void inject(ConfirmDialogFragment confirmDialogFragment) {
            this.injectMembers(confirmDialogFragment);
         }

         @Override
         public void inject(PolicyDialogFragment policyDialogFragment) {
            this.injectMembers(policyDialogFragment);
         }
      }
   }

   /**
    * Requires an activity before build(); each build() wraps the stored activity in a new
    * ActivityComponentImpl.
    */
   public final class ActivityComponentBuilder implements ActivityComponent.Factory {
      private BaseActivity<?, ?> activity;

      private ActivityComponentBuilder() {
      }

      @Override
      public ActivityComponentBuilder activity(BaseActivity<?, ?> baseActivity) {
         // Preconditions.checkNotNull throws NullPointerException on null, so the builder never
         // stores a null activity.
         this.activity = Preconditions.checkNotNull(baseActivity);
         return this;
      }

      @Override
      public ActivityComponent build() {
         // Throws IllegalStateException when activity() was never called.
         Preconditions.checkBuilderRequirement(this.activity, BaseActivity.class);
         return new ActivityComponentImpl(this.activity);
      }

      @Override
      @Deprecated
      public ActivityComponentBuilder activityModule(ActivityModule activityModule) {
         // Checks the module for null and returns this without storing it. The ActivityComponent
         // built later does not depend on the argument.
         Preconditions.checkNotNull(activityModule);
         return this;
      }
   }

   /**
    * The only Builder input is a Context. Every module is created with its no-argument constructor
    * inside build(), so callers cannot supply module instances.
    */
   public static final class Builder implements CoreComponent.Factory {
      private Context context;

      @Override
      public Builder context(Context contextArg) {
         // Throws NullPointerException right away on a null context.
         this.context = Preconditions.checkNotNull(contextArg);
         return this;
      }

      @Override
      public CoreComponent build() {
         // Throws IllegalStateException when context() was never called. Calling build() twice
         // returns two independent SdkComponent graphs, each with its own cached database, config
         // sources and managers.
         Preconditions.checkBuilderRequirement(this.context, Context.class);
         return new SdkComponent(new CoreModule(), new GameInfoModule(), new AnalyticsModule(), new ExceptionHandlerModule(), new DataRepositoryModule(), new MigrationFactory(), new ServiceModule(), new SchedulerModule(), new NetworkModule(), new AppInfoModule(), new ContextModule(), new RepositoryModule(), new DatabaseModule(), this.context);
      }

      private Builder() {
      }
   }
}
