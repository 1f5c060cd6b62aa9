package com.quadeno.passsdk_unity_wrapper

/**
 * Answers GTSDK.showWebView under the caller's identifier, as SetupListener does.
 */
class ShowWebViewListener(identifier: String) : SetupListener(identifier)
