/*
 * Typed envelopes, one per endpoint; Gson fills data with that endpoint's model, and ApiResponse
 * reads the code and message.
 */
package vng.com.sdk.internal.core.domain.remote.responses

import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.internal.ApiResponse
import vng.com.sdk.internal.core.data.models.BootInfo
import vng.com.sdk.internal.core.data.models.IpInfo
import vng.com.sdk.internal.core.data.models.PopupLogin

class PopupLoginResponse : ApiResponse<PopupLogin>()

class IpInfoResponse : ApiResponse<IpInfo>()

class BootInfoResponse : ApiResponse<BootInfo>()

class UserInfoResponse : ApiResponse<UserInfo>()
