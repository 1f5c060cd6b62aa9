/*
 * Describes an HTTP request for OkHttp: its params of type P, headers, base URL, timeout and
 * interceptor. SdkRequest is the plain form that returns the params it was given.
 */
package vng.com.sdk.internal

import java.util.Locale
import okhttp3.Interceptor
import vng.com.sdk.internal.core.SdkConfig

/**
 * Where and how a request is sent. Every request carries the game, the country found by IP info
 * and the language as headers, added by the interceptor.
 */
abstract class ApiConfig<P> {
    abstract fun params(): P

    open fun headers(): HashMap<String, Any> = HashMap<String, Any>().apply {
        val config = SdkConfig.instance()
        put("X-Game-Id", config.gameId)
        // X-Country is left out while no country is known; the language falls back to the
        // device's.
        config.country?.let { put("X-Country", it) }
        put("Accept-Language", config.language ?: Locale.getDefault().language)
    }

    /**
     * Adds a trailing slash when missing, so relative paths join after it.
     */
    open fun baseUrl(): String = SdkConfig.instance().serverUrl.let { if (it.endsWith("/")) it else "$it/" }

    open fun timeout(): Long = 30

    open fun interceptor(): Interceptor = Interceptor { chain ->
        val builder = chain.request().newBuilder()
        // header replaces any same-named header already on the request; each value is sent through
        // toString.
        headers().forEach { (name, value) -> builder.header(name, value.toString()) }
        chain.proceed(builder.build())
    }
}

class SdkRequest<P>(private val params: P) : ApiConfig<P>() {
    override fun params(): P = params
}
