/*
 * Holds the SDK's analytics helpers. trackLogin and track build event names and maps on top of
 * trackEvent. TrackingHelper makes the common parameter map, and LoginTracking names the UI click
 * events. LoginTypeGroups lists the secondary channels, and Dimens converts dp to pixels.
 */
package vng.com.sdk.internal

import android.content.res.Resources
import kotlin.math.roundToInt
import vng.com.sdk.core.data.models.TrackingType
import vng.com.sdk.internal.core.SdkConfig
import vng.com.sdk.internal.core.enums.LoginType

/**
 * The SDK's analytics events. No analytics service is linked in, so events go to the debug log.
 */
class Analytics {
    fun trackEvent(name: String, params: Map<String, Any?>, vararg types: TrackingType) {
        // Destinations are joined with a comma via TrackingType.toString, so the language click
        // logs as click_language ALL {}.
        DebugLogger.log("Analytics", "$name ${types.joinToString()} $params")
    }

    fun trackLogin(loginType: LoginType?, event: DataSource.TrackingEvent, params: Map<String, Any?>) {
        // An event named START logs as login_start. The plus builds a new map, so the caller's
        // params stay unchanged, and the channel replaces any login_channel already in them.
        trackEvent("login_${event.name.lowercase()}", params + ("login_channel" to loginType?.key), TrackingType.ALL)
    }

    fun track(params: Map<String, Any?>, type: TrackingType) {
        // Every call logs under the single event name user.
        trackEvent("user", params, type)
    }
}

object TrackingHelper {
    /**
     * The game, the login channel and the step of the flow; missing values are left out.
     */
    fun buildParams(loginType: LoginType?, step: Any? = null): HashMap<String, Any?> =
        hashMapOf<String, Any?>("game_id" to SdkConfig.instance().gameId, "login_channel" to loginType?.key, "step" to step?.toString()?.lowercase())
            .filterTo(HashMap()) { it.value != null }
}

object LoginTracking {
    object Events {
        fun trackLanguageClick(analytics: Analytics) = analytics.trackEvent("click_language", hashMapOf(), TrackingType.ALL)

        fun trackSupportClick(analytics: Analytics) = analytics.trackEvent("click_support", hashMapOf(), TrackingType.ALL)
    }
}

/**
 * Channels listed behind "other login method" instead of on the main list.
 */
object LoginTypeGroups {
    fun getOtherLoginTypes(): List<LoginType> = listOf(LoginType.ZINGID)
}

object Dimens {
    /**
     * Uses the system display density; 5 dp at density 1.5 is 7.5, which rounds to 8.
     */
    fun dpToPx(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density).roundToInt()
}
