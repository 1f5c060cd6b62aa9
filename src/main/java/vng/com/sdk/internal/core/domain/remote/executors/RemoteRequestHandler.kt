/*
 * Runs one HTTP request through Retrofit and turns the outcome into a Resource. Subclasses name
 * the service interface, build the params, perform the call and parse the body. execute builds a
 * fresh OkHttp client each time and keeps it in httpClient, which cancelPendingCalls and onRelease
 * then act on. Error bodies are read as a shared base response. Parsed server or client results
 * are passed to toFailure, and anything else becomes a client error.
 */
package vng.com.sdk.internal.core.domain.remote.executors

import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CancellationException
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.HttpException
import retrofit2.Response
import retrofit2.Retrofit
import vng.com.sdk.internal.ApiConfig
import vng.com.sdk.internal.ApiResponse
import vng.com.sdk.internal.ApiService
import vng.com.sdk.internal.BaseRequestHandler
import vng.com.sdk.internal.ClassUtils
import vng.com.sdk.internal.ConverterProvider
import vng.com.sdk.internal.DataSourceInfo
import vng.com.sdk.internal.DebugLogger
import vng.com.sdk.internal.ErrorMessageCode
import vng.com.sdk.internal.ErrorMessageArgs
import vng.com.sdk.internal.JsonParser
import vng.com.sdk.internal.MessageKey
import vng.com.sdk.internal.core.SdkConfig
import vng.com.sdk.internal.core.data.models.ModelInfoImpl
import vng.com.sdk.internal.core.domain.remote.responses.BaseResponse
import vng.com.sdk.internal.core.domain.remote.responses.RemoteResult
import vng.com.sdk.internal.core.domain.resources.Resource
import vng.com.sdk.internal.core.helper.extensions.isNetworkAvailable
import vng.com.sdk.internal.core.helper.extensions.logError

abstract class RemoteRequestHandler<S : ApiService, O : Any, R : ApiResponse<O>, P, I : ApiConfig<P>> :
    BaseRequestHandler<O, I>() {

    abstract fun parseResponse(response: String?): R?

    abstract suspend fun fetchResponse(service: S, header: HashMap<String, Any>, params: P)
            : Response<String>

    abstract fun buildParams(request: ApiConfig<P>): P

    abstract fun getServiceClass(): Class<S>

    override val logTag: String
        get() = this::class.java.simpleName

    override suspend fun execute(request: I): Resource<O?> {
        isCancelled = false
        // With no network it returns Empty at once, without building a client or writing the log.
        if (!isNetworkAvailable()) {
            return Resource.Empty
        }
        var logText = "\nStart request ----\n"
        // This also replaces httpClient, so cancelPendingCalls reaches the client of the latest
        // execute.
        val retrofit = createRetrofit(request)
        val service = retrofit.create(getServiceClass())
        val headers = request.headers()
        val params = buildParams(request)
        var result: Resource<O?> = try {
            val response = fetchResponse(service, headers, params)
            val bodyStr = response.body()
            logText += "\t\turl: ${response.raw().request.url}\n"
            logText += "\t\theaders: ${JsonParser.toJson(headers)}\n"
            logText += "\t\tparameters: ${JsonParser.toJson(params)}\n"
            logText += "\t\tresponse: ${bodyStr.takeIf { s -> !s.isNullOrBlank() } ?: "Empty"}\n"
            val parsedResponse = parseResponse(bodyStr)
            // Both checks must pass. For example, HTTP 200 with a body whose isSuccess is false
            // takes the error path.
            if (response.isSuccessful && parsedResponse?.isSuccess() == true) {
                val successString: String? = JsonParser.toJson(parsedResponse)
                logText += "\t\tsuccess - ${parsedResponse::class.java.name}: ${successString.takeIf { s -> !s.isNullOrBlank() } ?: "Empty"}\n"
                val data = parsedResponse.data
                if (data is ModelInfoImpl) {
                    data.setSource(DataSourceInfo.DataSource.SERVER)
                }
                Resource.Success(
                    code = parsedResponse.code(),
                    message = parsedResponse.message(),
                    data = data
                )
            } else {
                val error = onErrorHandler(response)
                logText += "\t\terror: ${error.message()}\n"
                // ErrorResult is onErrorHandler's default when no server or client result could be
                // parsed, and it maps to ClientError. Parsed results go through toFailure, which
                // subclasses may override.
                if (error is RemoteResult.ErrorResult) {
                    Resource.ClientError(error.message())
                } else {
                    toFailure(error)
                }
            }
        } catch (throwable: Throwable) {
            // Coroutine cancellation is rethrown so it propagates instead of turning into a
            // failure resource.
            if (throwable is CancellationException) throw throwable
            logText += "\t\tthrowable: $throwable\n"
            // Here only the throwable is passed. For an HttpException the handler retries with the
            // exception's own response.
            val error = onErrorHandler(throwable = throwable)
            if (error is RemoteResult.ErrorResult) {
                logText += "\t\terror client: ${error.message()}\n"
                Resource.ClientError(error.message())
            } else {
                logText += "\t\terror: ${error.message()}\n"
                Resource.Failure(error.message())
            }
        }
        // A cancel flag raised while the call ran replaces whatever result was built above.
        if (isCancelled) {
            logText += "\t\tCANCEL\n"
            result = Resource.Cancelled()
        }
        logText += "---- End request"
        if (isLoggingEnabled()) {
            DebugLogger.log(logTag, logText)
        }
        return result
    }

    /**
     * Once the reference is dropped, cancelPendingCalls finds no client and cancels nothing.
     */
    override fun onRelease() {
        super.onRelease()
        httpClient = null
    }

    /**
     * Cancels both the queued and the running calls on the dispatcher of the last client that
     * execute built.
     */
    override fun cancelPendingCalls() {
        super.cancelPendingCalls()

        httpClient?.let {
            it.dispatcher.queuedCalls().forEach { call ->
                DebugLogger.logMessage(message = "$this cancel, url: ${call.request().url}")
                call.cancel()
            }
            it.dispatcher.runningCalls().forEach { call ->
                DebugLogger.logMessage(message = "$this cancel, url: ${call.request().url}")
                call.cancel()
            }
        }
    }

    open fun parseBaseResponse(response: String): RemoteResult? {
        // Returns null when the body does not parse as a BaseResponse.
        return JsonParser.fromJson(response, BaseResponse::class.java)?.toRemoteResult()
    }

    open fun getBaseUrl(request: I): String = request.baseUrl()

    open fun toFailure(error: RemoteResult): Resource.Failure = Resource.Failure(error.message())

    /**
     * Holds the client built by the latest createRetrofit call, or null after onRelease.
     */
    var httpClient: OkHttpClient? = null

    open fun isLoggingEnabled() = true

    /**
     * Reads the success body first, then the error body. Only a ServerResult or ClientResult
     * parsed from it is used. Otherwise, an HttpException causes one recursive call with its
     * response and a plain Exception. That Exception is not an HttpException, so the recursion
     * stops there. Other throwables keep the default request-failed ErrorResult.
     */
    private fun onErrorHandler(
        response: Response<String>? = null,
        throwable: Throwable? = null
    ): RemoteResult {
        var error: RemoteResult = RemoteResult.ErrorResult(
            ErrorMessageCode.NETWORK_ERROR_CODE.format(ErrorMessageArgs(messageKey = MessageKey.RequestFailed))
        )
        var bodyStr = response?.body()
        if (bodyStr == null) {
            bodyStr = response?.errorBody()?.string()
        }
        // Only server or client results parsed from the body are used as they are
        val parsedError = bodyStr?.takeIf { it.isNotBlank() }?.let {
            parseBaseResponse(it)
        }?.takeIf { it is RemoteResult.ServerResult || it is RemoteResult.ClientResult }
        if (parsedError == null) {
            if (throwable is HttpException) {
                // If the recursive attempt throws, the error is logged and the default result is
                // kept.
                try {
                    @Suppress("UNCHECKED_CAST")
                    error = onErrorHandler(
                        throwable.response() as? Response<String>,
                        Exception(throwable.message)
                    )
                } catch (e: Exception) {
                    logError(e)
                }
            }
        } else {
            error = parsedError
        }
        return error
    }

    /**
     * Uses a Gson-backed converter and the base URL from getBaseUrl, which subclasses may
     * override.
     */
    private fun createRetrofit(request: I): Retrofit {
        val retrofitBuilder = Retrofit.Builder()
            .addConverterFactory(ConverterProvider.create(JsonParser.gson()))
            .baseUrl(getBaseUrl(request))

        val builtHttpClient = createHttpClient(request)

        httpClient = builtHttpClient

        return retrofitBuilder
            .client(builtHttpClient)
            .build()
    }

    open fun createHttpClient(request: I): OkHttpClient {
        // Connect and write timeouts both take request.timeout() in seconds. The read timeout is
        // not set here.
        val builder = OkHttpClient.Builder()
            .connectTimeout(request.timeout(), TimeUnit.SECONDS)
            .writeTimeout(request.timeout(), TimeUnit.SECONDS)
            .addInterceptor(request.interceptor())
        // Logging interceptors are added only in debug mode, when the logging class is present and
        // when isLoggingEnabled allows it. They are added after the request's interceptor, so they
        // see the request as that interceptor changed it.
        if (SdkConfig.instance().isDebugMode() &&
            ClassUtils.isClassPresent("okhttp3.logging.HttpLoggingInterceptor")
            && isLoggingEnabled()
        ) {
            // If creating the loggers fails, the error is logged and the client is built without
            // them.
            try {
                val loggingInterceptor = HttpLoggingInterceptor()
                loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY)
                val headerInterceptor = HttpLoggingInterceptor()
                headerInterceptor.setLevel(HttpLoggingInterceptor.Level.HEADERS)

                builder.addInterceptor(loggingInterceptor)
                    .addInterceptor(headerInterceptor)
            } catch (e: Exception) {
                logError(e)
            }
        }
        return builder.build()
    }
}
