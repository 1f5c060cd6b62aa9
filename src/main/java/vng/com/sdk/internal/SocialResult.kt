/*
 * Routes login outcomes to handlers by key. The handlers live in a map on the companion.
 * getInstance builds a new holder on every call, but every holder shares the same registrations;
 * only the context differs.
 */
package vng.com.sdk.internal

import android.content.Context
import java.util.concurrent.ConcurrentHashMap

/**
 * A login's outcome: a result, an error message, or neither for a cancel.
 */
class SocialResult<T>(val result: T? = null, val errorMessage: String? = null)

abstract class ResultHandler<T>(val key: String) {
    abstract fun handle(context: Context, data: T)
}

/**
 * Hands a posted result to the handler registered under its key; a later registration replaces
 * an earlier one.
 */
class SocialResultHolder private constructor(private val context: Context) {

    fun register(handler: ResultHandler<*>) {
        handlers[handler.key] = handler
    }

    fun post(result: SocialResult<*>, key: String) {
        @Suppress("UNCHECKED_CAST")
        (handlers[key] as? ResultHandler<SocialResult<*>>)?.handle(context, result)
    }

    companion object {
        private val handlers = ConcurrentHashMap<String, ResultHandler<*>>()

        fun getInstance(context: Context): SocialResultHolder = SocialResultHolder(context.applicationContext)
    }
}
