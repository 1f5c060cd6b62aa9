package vn.com.quadeno.gg.ggsigninsdk

/**
 * Settings handed to GgSignInSDK.setConfiguration.
 */
class GgConfiguration
