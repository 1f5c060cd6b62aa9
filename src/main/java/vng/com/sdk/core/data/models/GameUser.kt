package vng.com.sdk.core.data.models

/**
 * The game's own account of the signed-in user, kept in UserConfig.
 */
class GameUser
