package com.quadeno.passsdk_unity_wrapper

/**
 * Answers GTSDK.showCustomerSuppport under the caller's identifier, as SetupListener does.
 */
class ShowCustomerSupportListener(identifier: String) : SetupListener(identifier)
