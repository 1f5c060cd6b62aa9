/*
 * Analytics destinations; toString gives the bare class name, such as ALL.
 */
package vng.com.sdk.core.data.models

/**
 * Where an analytics event goes.
 */
sealed class TrackingType {
    class APPSFLYER : TrackingType()
    class PASS : TrackingType()
    object ALL : TrackingType()

    override fun toString(): String = javaClass.simpleName
}
