package com.quadeno.passsdk_unity_wrapper

/**
 * Answers the customer-support screen as ShowWebViewListener does (the support page is a web page).
 */
class ShowCustomerSupportListener(identifier: String) : ShowWebViewListener(identifier)
