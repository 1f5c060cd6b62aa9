/*
 * Base ApiConfig for map-based parameters that supplies a RequestInterceptor, a timeout of 30 and
 * an empty header map.
 */
package vng.com.sdk.internal

import okhttp3.Interceptor

internal abstract class BaseApiConfig : ApiConfig<HashMap<String?, Any?>>() {
    /**
     * Each read builds a new empty map, so entries put into the returned map are not kept.
     */
    override val headers: HashMap<String?, Any?>
        get() = HashMap<String?, Any?>()

    override fun getInterceptor(): Interceptor {
        return RequestInterceptor()
    }

    /**
     * Reading hostUrl or calling buildParameters throws NotSupportedException unless a subclass
     * overrides it.
     */
    override val hostUrl: String
        get() {
            throw NotSupportedException("hostUrl not supported")
        }

    override val timeout: Long
        get() = 30

    override fun buildParameters(): HashMap<String?, Any?> {
        throw NotSupportedException("buildParameters not supported")
    }
}
