/*
 * Data of the ip-info and popup-login answers; every field may be absent.
 */
package vng.com.sdk.internal.core.data.models

data class IpInfo(val ip: String? = null, val country: String? = null)

data class PopupLogin(val isShow: Boolean = false, val url: String? = null)
