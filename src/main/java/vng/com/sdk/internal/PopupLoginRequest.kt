/*
 * Remote request handler for popup login. It takes the parameter map from the ApiConfig's params()
 * and passes it to PopupLoginService.loginPopup to get the raw string response. It then turns that
 * body into a PopupLoginResponse with JsonParser, and reports PopupLoginService as its service
 * class.
 */
package vng.com.sdk.internal

import retrofit2.Response
import vng.com.sdk.internal.core.data.models.PopupLogin
import vng.com.sdk.internal.core.domain.remote.executors.RemoteRequestHandler
import vng.com.sdk.internal.core.domain.remote.responses.PopupLoginResponse

internal class PopupLoginRequest: RemoteRequestHandler<PopupLoginService, PopupLogin, PopupLoginResponse, HashMap<String?, Any?>, ApiConfig<HashMap<String?, Any?>>>() {

	override fun parseResponse(response: String?): PopupLoginResponse? {
		return JsonParser.fromJson(response, PopupLoginResponse::class.java)
	}

	override fun getServiceClass(): Class<PopupLoginService> {
		return PopupLoginService::class.java
	}

	override suspend fun fetchResponse(service: PopupLoginService, header: HashMap<String, Any>, params: HashMap<String?, Any?>): Response<String> {
		return service.loginPopup(params)
	}

	override fun buildParams(request: ApiConfig<HashMap<String?, Any?>>) = request.params()

}
