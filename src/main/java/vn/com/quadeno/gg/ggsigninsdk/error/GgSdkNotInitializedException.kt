/*
 * An unchecked exception whose fixed message names the initialize call.
 */
package vn.com.quadeno.gg.ggsigninsdk.error

class GgSdkNotInitializedException : RuntimeException("GgSignInSDK.initialize(context) has not been called")
