/*
 * The game id that PlatformRequest.params sends as game_id.
 */
package vng.com.sdk.internal.core.data.models

data class GameInfo(val gameId: String)
