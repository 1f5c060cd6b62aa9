package com.quadeno.passsdk_unity_wrapper

/**
 * Answers a translation into a given language as PassTranslateCallback does.
 */
class PassTranslateCallbackWithLanguage(identifier: String) : PassTranslateCallback(identifier)
