/*
 * Enum constants; a FlowType's lowercased name becomes its login flow's analytics event.
 */
package vng.com.sdk.internal

object DataSource {
    enum class TrackingEvent { SHOW_VIEW, CLICK }

    enum class PlatformState { START_PLATFORM, END_PLATFORM }

    enum class FlowType { SDK_LOGIN_FLOW }
}

object DataSourceInfo {
    enum class DataSource { SERVER }
}
