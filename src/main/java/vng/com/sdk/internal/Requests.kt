/*
 * Concrete request handlers. The three remote ones each name their ApiService endpoint, their
 * parameters and the response class their text is parsed into. AppConfigCache instead reads and
 * writes the boot-derived AppConfig on the device.
 */
package vng.com.sdk.internal

import retrofit2.Response
import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.internal.core.data.models.AppConfig
import vng.com.sdk.internal.core.data.models.BootInfo
import vng.com.sdk.internal.core.data.models.IpInfo
import vng.com.sdk.internal.core.domain.local.LocalRequestHandler
import vng.com.sdk.internal.core.domain.remote.executors.RemoteRequestHandler
import vng.com.sdk.internal.core.domain.remote.responses.BootInfoResponse
import vng.com.sdk.internal.core.domain.remote.responses.IpInfoResponse
import vng.com.sdk.internal.core.domain.remote.responses.UserInfoResponse

internal class IpInfoRequest : RemoteRequestHandler<ApiService, IpInfo, IpInfoResponse, HashMap<String?, Any?>, ApiConfig<HashMap<String?, Any?>>>() {
    /**
     * Missing or malformed text gives null rather than an exception.
     */
    override fun parseResponse(response: String?) = JsonParser.fromJson(response, IpInfoResponse::class.java)

    override suspend fun fetchResponse(service: ApiService, header: HashMap<String, Any>, params: HashMap<String?, Any?>): Response<String> =
        service.ipInfo(params)

    override fun buildParams(request: ApiConfig<HashMap<String?, Any?>>) = request.params()

    override fun getServiceClass() = ApiService::class.java
}

internal class BootInfoRequest : RemoteRequestHandler<ApiService, BootInfo, BootInfoResponse, HashMap<String?, Any?>, ApiConfig<HashMap<String?, Any?>>>() {
    override fun parseResponse(response: String?) = JsonParser.fromJson(response, BootInfoResponse::class.java)

    override suspend fun fetchResponse(service: ApiService, header: HashMap<String, Any>, params: HashMap<String?, Any?>): Response<String> =
        service.bootInfo(params)

    /**
     * Adds platform=android to the map that request.params() returned, on top of whatever the
     * request config put there.
     */
    override fun buildParams(request: ApiConfig<HashMap<String?, Any?>>) = request.params().apply { put("platform", "android") }

    override fun getServiceClass() = ApiService::class.java
}

/**
 * Signs in on the platform server with what the PlatformRequest carries.
 */
internal class PlatformLoginRequest : RemoteRequestHandler<ApiService, UserInfo, UserInfoResponse, HashMap<String?, Any?>, PlatformRequest>() {
    override fun parseResponse(response: String?) = JsonParser.fromJson(response, UserInfoResponse::class.java)

    override suspend fun fetchResponse(service: ApiService, header: HashMap<String, Any>, params: HashMap<String?, Any?>): Response<String> =
        service.login(params)

    /**
     * The PlatformRequest arrives here, so the fields come from its own params(), including
     * subclass additions such as username.
     */
    override fun buildParams(request: ApiConfig<HashMap<String?, Any?>>) = request.params()

    override fun getServiceClass() = ApiService::class.java
}

/**
 * The app config saved on the device by the last boot.
 */
internal class AppConfigCache : LocalRequestHandler<AppConfig, ApiConfig<HashMap<String, Any>>>() {
    /**
     * Null when no AppConfig has been saved yet or the saved JSON no longer parses.
     */
    override suspend fun loadLocal(): AppConfig? = ConfigBase.load(AppConfig::class.java)

    override suspend fun saveLocal(data: AppConfig) {
        // Writes under AppConfig's class name, the same entry loadLocal reads.
        data.save()
    }
}
