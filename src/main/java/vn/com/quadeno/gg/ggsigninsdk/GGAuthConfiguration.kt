/*
 * login maps authMethod into LoginInfo.Gg; other configurations that reach that branch use GG.
 */
package vn.com.quadeno.gg.ggsigninsdk

/**
 * Sign-in through the GG authorize page (the GG app or the browser), with the method it opens on.
 */
class GGAuthConfiguration : AuthConfiguration() {
    var authMethod: AuthMethod = AuthMethod.GG
}
