/*
 * Saved user state: UserInfo and secure sessions keyed by login type, the last login type, the
 * last email and Zing user name, the game user, a guest login count and P13 acceptance flags per
 * user. Each mutator changes this instance and returns it, so calls can be chained. As a
 * ConfigBase it reports its own class through getConfigClass.
 */
package vng.com.sdk.internal

import vng.com.sdk.core.data.models.GameUser
import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.internal.core.enums.LoginType

internal data class UserConfig(
	private var lastLoginType: String? = "",
	private var userInfoMap: HashMap<String, UserInfo?> = HashMap(),
	private var secureSessionMap: HashMap<String, String> = HashMap(),
	private var emailLastLogin: String? = null,
	private var zingUserNameLastLogin: String? = null,
	private var gameUser: GameUser? = null,
	private var guestLoginCount: Int = 0,
	private var userAcceptP13: HashMap<String, Boolean> = HashMap()
): ConfigBase<UserConfig>() {
	override fun getConfigClass(): Class<UserConfig> {
		return UserConfig::class.java
	}

	fun isUserAccepted(userId: String?): Boolean {
		// Unknown or null user ids count as not accepted.
		return userAcceptP13.get(userId)?: false
	}

	fun setUserAccepted(userId: String, value: Boolean): UserConfig {
		userAcceptP13[userId] = value
		return this
	}

	fun putUserInfo(userInfo: UserInfo?): UserConfig{
		// A null userInfo is ignored; otherwise it is stored under its own loginType.
		userInfo?.let { putUserInfoByType(it.loginType, userInfo) }
		return this
	}

	fun putUserInfoByType(loginType: LoginType, userInfo: UserInfo?): UserConfig {
		userInfoMap[loginType.key] = userInfo
		return this
	}

	fun getUserInfoByType(loginType: LoginType): UserInfo? {
		return userInfoMap[loginType.key]
	}

	fun setZingUserNameLastLogin(zingUserNameLastLogin: String?): UserConfig{
		this.zingUserNameLastLogin = zingUserNameLastLogin
		return this
	}

	fun getZingUserNameLastLogin(): String? {
		return zingUserNameLastLogin
	}

	fun setLastLoginUserInfo(loginType: LoginType, userInfo: UserInfo?): UserConfig {
		userInfo?.let {
			// This is an identity check. If userInfo has a different loginType, nothing is stored
			// and lastLoginType keeps its value.
			if (loginType === userInfo.loginType) {
				lastLoginType = loginType.key
				putUserInfoByType(loginType, userInfo)
			}
		} ?: run {
			// A null userInfo clears the info stored for that type and the last-login marker.
			putUserInfoByType(loginType, null)
			lastLoginType = ""
		}
		return this
	}

	val lastLoginUserInfo: UserInfo?
		get() = userInfoMap[lastLoginType]

	fun getEmailLastLogin(): String? {
		return emailLastLogin
	}

	fun setEmailLastLogin(emailLastLogin: String?): UserConfig{
		this.emailLastLogin = emailLastLogin
		return this
	}

	fun getGameUser(): GameUser? {
		return gameUser
	}

	fun setGameUser(gameUser: GameUser?): UserConfig{
		this.gameUser = gameUser
		return this
	}

	fun getGuestLoginCount(): Int {
		return guestLoginCount
	}

	fun setGuestLoginCount(guestLoginCount: Int): UserConfig{
		this.guestLoginCount = guestLoginCount
		return this
	}

	fun clearLoggedInUsers(): UserConfig{
		for (entry in userInfoMap.entries) {
			// Guest info is kept; other entries keep their keys but get null values. Replacing the
			// value of an existing key is not a structural change, so this loop does not throw
			// ConcurrentModificationException.
			if (entry.key != LoginType.GUEST.key) {
				userInfoMap[entry.key] = null
			}
		}
		lastLoginType = ""
		gameUser = null
		return this
	}

	fun getSecureSession(loginType: LoginType?): String? {
		return secureSessionMap[loginType?.key]
	}

	fun putSecureSession(loginType: LoginType, secureSessionID: String? = null): UserConfig{
		// A null, empty or blank id such as "  " removes the stored session instead of saving it.
		if (secureSessionID != null && secureSessionID.trim().isNotEmpty()) {
			secureSessionMap[loginType.key] = secureSessionID
		} else {
			secureSessionMap.remove(loginType.key)
		}
		return this
	}
}
