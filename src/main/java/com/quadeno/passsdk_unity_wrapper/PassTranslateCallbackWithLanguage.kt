package com.quadeno.passsdk_unity_wrapper

/**
 * Answers GTSDK.translate to a given language under the caller's identifier, as PassTranslateCallback does.
 */
class PassTranslateCallbackWithLanguage(identifier: String) : PassTranslateCallback(identifier)
