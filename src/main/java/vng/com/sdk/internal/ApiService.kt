/*
 * Declares the Retrofit endpoints and the envelope their JSON is parsed into. Each call returns
 * the raw body as a String, which ConverterProvider allows. A request handler then parses that
 * text into an ApiResponse subclass, whose returnCode decides success.
 */
package vng.com.sdk.internal

import retrofit2.Response
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap
import vng.com.sdk.internal.core.domain.remote.responses.BaseResponse

/**
 * The SDK's endpoints; each answer is read as text and parsed by its request handler.
 */
interface ApiService {
    @GET("api/ip-info")
    suspend fun ipInfo(@QueryMap params: HashMap<String?, Any?>): Response<String>

    @GET("api/boot-info")
    suspend fun bootInfo(@QueryMap params: HashMap<String?, Any?>): Response<String>

    @FormUrlEncoded
    @POST("api/login")
    suspend fun login(@FieldMap params: HashMap<String?, Any?>): Response<String>
}

interface PopupLoginService : ApiService {
    @GET("api/popup-login")
    suspend fun loginPopup(@QueryMap params: HashMap<String?, Any?>): Response<String>
}

/**
 * An answer whose data is O; see BaseResponse for the codes.
 */
abstract class ApiResponse<O> : BaseResponse() {
    /**
     * Gson fills this from the answer even though it is a val; it stays null when the answer has
     * no data.
     */
    val data: O? = null

    fun isSuccess(): Boolean = returnCode >= 1

    fun code(): Int = returnCode

    fun message(): String = returnMessage ?: ""
}
