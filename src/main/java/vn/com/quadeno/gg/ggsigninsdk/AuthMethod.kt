/*
 * Sign-in providers, each tagged with a lowercase methodName, made Parcelable by writing the
 * constant's name and reading it back with valueOf.
 */
package vn.com.quadeno.gg.ggsigninsdk

import android.os.Parcel
import android.os.Parcelable

enum class AuthMethod(val methodName: String): Parcelable {
    FACEBOOK("facebook"),
    GOOGLE("google"),
    APPLE("apple"),
    ZING("zing"),
    GG("gg");

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AuthMethod> {
            override fun createFromParcel(parcel: Parcel): AuthMethod = with(parcel) {
                // A missing string throws at !!, and an unknown name makes valueOf throw
                // IllegalArgumentException.
                AuthMethod.valueOf(readString()!!)
            }

            override fun newArray(size: Int): Array<AuthMethod?> {
                return arrayOfNulls(size)
            }
        }
    }
}
