/*
 * Read by whatever builds QoS events. Device values come from Build on each read and appId from
 * GgSignInSDKInfoManager. clientInfo is available only after initialize, because reading a
 * lateinit before it is set throws.
 */
package vn.com.quadeno.gg.ggsigninsdk.qos

import android.content.Context
import android.content.pm.PackageInfo
import android.os.Build
import vn.com.quadeno.gg.ggsigninsdk.internal.GgSignInSDKInfoManager

/** The app and device each QoS event describes, and the app's credentials the QoS endpoint checks. */
internal object QosInfoManager {
    lateinit var clientInfo: PackageInfo

    val deviceModel: String get() = Build.MODEL
    val deviceOsVersion: String get() = Build.VERSION.RELEASE
    val appId: String get() = GgSignInSDKInfoManager.appId

    fun initialize(context: Context) {
        clientInfo = context.packageManager.getPackageInfo(context.packageName, 0)
    }

    /**
     * For example, appId 123 and token abc give Bearer 123|abc.
     */
    fun getAuthorizationTokenHeader() = "Bearer ${GgSignInSDKInfoManager.appId}|${GgSignInSDKInfoManager.clientToken}"
}
