/*
 * Marks which social provider to sign in with and its permission list, parcelable so it can travel
 * inside an Intent.
 */
package vn.com.quadeno.gg.ggsigninsdk.social

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed interface SocialSignInInfo : Parcelable {

    @Parcelize
    class Google(val permissions: List<String>) : SocialSignInInfo

    @Parcelize
    class Facebook(val permissions: List<String>) : SocialSignInInfo
}
