package vng.com.sdk.internal

import retrofit2.Response
import vng.com.sdk.internal.core.domain.remote.responses.PopupLoginResponse

internal class PopupLoginRequest: BaseRequestHandler2() {

	override fun parseResponse(response: String): PopupLoginResponse? {
		return JsonParser.parser.fromJson(response, PopupLoginResponse::class.java)
	}

	override fun getServiceClass(): Class<PopupLoginService> {
		return PopupLoginService::class.java
	}

	/**
	 * Only params are sent; the header map is not passed to loginPopup.
	 */
	override suspend fun request(service: PopupLoginService, header: HashMap<String?, Any?>, params: HashMap<String?, Any?>): Response<String> {
		return service.loginPopup(params)
	}

}
