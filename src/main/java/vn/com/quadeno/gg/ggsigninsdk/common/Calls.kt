/*
 * Retrofit plumbing for the sign-in server. createRetrofit builds each service's client with
 * callbacks on the main thread, enqueue adapts Retrofit's Callback to two lambdas, and deliver
 * builds on enqueue to turn every outcome into either a body or a code and message.
 */
package vn.com.quadeno.gg.ggsigninsdk.common

import android.os.Handler
import android.os.Looper
import com.google.gson.JsonParser
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import vn.com.quadeno.gg.ggsigninsdk.error.GgErrorCode
import vn.com.quadeno.gg.ggsigninsdk.internal.InternalConfiguration

/** Retrofit on the sign-in server, answering on the main thread. */
internal fun createRetrofit(): Retrofit {
    val mainHandler = Handler(Looper.getMainLooper())
    // Retrofit rejects a base URL that doesn't end in a slash, so trimming and then adding one
    // leaves exactly one. oauthDomain is read on each call, so a change reaches only clients built
    // afterwards.
    return Retrofit.Builder()
        .baseUrl(InternalConfiguration.oauthDomain.trimEnd('/') + "/")
        .addConverterFactory(GsonConverterFactory.create())
        .callbackExecutor { mainHandler.post(it) }
        .build()
}

internal fun <T> Call<T>.enqueue(onSuccess: (Response<T>) -> Unit, onFailure: (Throwable) -> Unit) {
    // The member Call.enqueue(Callback) wins over this extension, so this call isn't recursive.
    enqueue(object : Callback<T> {
        override fun onResponse(call: Call<T>, response: Response<T>) = onSuccess(response)

        override fun onFailure(call: Call<T>, t: Throwable) = onFailure(t)
    })
}

/**
 * The body of a successful answer, else the server's OAuth error ({"error", "error_description"}), else
 * network_error when the server can't be reached.
 */
internal fun <T> Call<T>.deliver(onSuccess: (T) -> Unit, onError: (code: String, message: String) -> Unit) {
    enqueue(
        onSuccess = { response ->
            val body = response.body()
            if (response.isSuccessful && body != null) {
                onSuccess(body)
            } else {
                // A successful answer has no error body, and a non-JSON body fails to parse;
                // runCatching maps both to null. So, for example, a 502 HTML page gives http_502
                // with the HTTP reason text.
                val error = runCatching { JsonParser.parseString(response.errorBody()?.string()).asJsonObject }.getOrNull()
                onError(
                    error?.get("error")?.asString ?: "http_${response.code()}",
                    error?.get("error_description")?.asString ?: response.message()
                )
            }
        },
        onFailure = { onError(GgErrorCode.NETWORK_ERROR, it.message.orEmpty()) }
    )
}
