/*
 * The introspect answer; active tells whether the server accepts the token.
 */
package vn.com.quadeno.gg.ggsigninsdk.api.model

class AccessTokenValidationResult(val active: Boolean)
