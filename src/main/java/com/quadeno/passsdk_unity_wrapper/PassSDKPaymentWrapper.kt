package com.quadeno.passsdk_unity_wrapper

// PLACEHOLDER until issue 6 (payment): only the calls PassSDKWrapper makes, each answering that it isn't available yet.
class PassSDKPaymentWrapper {
    fun purchase(info: String, identifier: String) = notAvailableYet("purchase", identifier)

    fun getProductList(info: String, identifier: String) = notAvailableYet("getProductList", identifier)

    fun checkReward(identifier: String) = notAvailableYet("checkReward", identifier)

    fun verifyReward(info: String, identifier: String) = notAvailableYet("verifyReward", identifier)
}

/** PLACEHOLDER until issue 6: the error answer of a bridge call that isn't written yet. */
internal fun notAvailableYet(call: String, identifier: String) = PassError(Error("$call is not available yet")).send(identifier)
