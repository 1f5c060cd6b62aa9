/*
 * Because the class is sealed, a when over Gg, Social and PlayNow can be exhaustive without an
 * else branch.
 */
package vn.com.quadeno.gg.ggsigninsdk.login

import vn.com.quadeno.gg.ggsigninsdk.AuthMethod

/** What the authorize step opens: the GG page with a method, or a given social or play-now URL. */
sealed class LoginInfo {
    class Gg(val authMethod: AuthMethod) : LoginInfo()

    class Social(val url: String) : LoginInfo()

    class PlayNow(val url: String) : LoginInfo()
}
