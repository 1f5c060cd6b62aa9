/*
 * Holds one Gson instance shared by config storage, answer parsing and Retrofit conversion, plus a
 * check for whether a class can be loaded by name.
 */
package vng.com.sdk.internal

import com.google.gson.Gson
import com.google.gson.JsonParseException
import java.lang.reflect.Type
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object JsonParser {
    private val gson = Gson()

    fun gson(): Gson = gson

    fun toJson(value: Any?): String? = gson.toJson(value)

    /**
     * Text that is missing or does not parse gives null.
     */
    fun <T> fromJson(json: String?, type: Class<T>): T? = try {
        // Null text never reaches Gson; malformed text throws a JsonParseException subtype, which
        // is caught below.
        json?.let { gson.fromJson(it, type) }
    } catch (e: JsonParseException) {
        null
    }
}

/**
 * Answers read as String keep their raw text; anything else goes through Gson.
 */
object ConverterProvider {
    fun create(gson: Gson): Converter.Factory = object : Converter.Factory() {
        private val json = GsonConverterFactory.create(gson)

        override fun responseBodyConverter(type: Type, annotations: Array<out Annotation>, retrofit: Retrofit): Converter<ResponseBody, *>? =
            if (type == String::class.java) Converter<ResponseBody, String> { it.string() }
            else json.responseBodyConverter(type, annotations, retrofit)
    }
}

object ClassUtils {
    fun isClassPresent(name: String): Boolean = try {
        // Loading the class also runs its static initializer; a class that is not found gives
        // false.
        Class.forName(name)
        true
    } catch (e: ClassNotFoundException) {
        false
    }
}
