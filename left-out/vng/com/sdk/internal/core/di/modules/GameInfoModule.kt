/*
 * Provides the game's metadata as singletons for dependency injection. The game info object is
 * parsed from a bundled asset file, and its id and name are then exposed as qualified strings.
 * Building the game info also starts loading the app config. When that load succeeds, its language
 * setting is applied to the app locale.
 */
package vng.com.sdk.internal.core.di.modules

import android.content.Context
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import vng.com.sdk.internal.AppContextQualifier
import vng.com.sdk.internal.AssetFileQualifier
import vng.com.sdk.internal.AssetReader
import vng.com.sdk.internal.ErrorBuilder
import vng.com.sdk.internal.ErrorCode
import vng.com.sdk.internal.GameIdQualifier
import vng.com.sdk.internal.GameNameQualifier
import vng.com.sdk.internal.JsonParser
import vng.com.sdk.internal.RequestConfig
import vng.com.sdk.internal.core.data.models.AppConfig
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.helper.ConfigSource
import vng.com.sdk.internal.core.helper.extensions.load
import vng.com.sdk.internal.core.helper.locale.LocaleHelper

@Module
internal open class GameInfoModule {

    @Provides
    @Singleton
    @GameIdQualifier
    fun provideGameId(gameInfo: GameInfo): String = gameInfo.gameId()

    @Provides
    @Singleton
    @GameNameQualifier
    fun provideGameName(gameInfo: GameInfo): String = gameInfo.gameName() ?: ""

    @Provides
    @Singleton
    open fun provideGameInfo(
        @AppContextQualifier context: Context,
        gameConfig: ConfigSource<AppConfig>,
        localeHelper: LocaleHelper,
        @AssetFileQualifier assetFile: String
    ): GameInfo {
        // A null parse result throws an init error rather than returning a partial object, so
        // every binding that depends on the game info fails with it.
        val gameInfo = JsonParser.fromJson(AssetReader.read(assetFile), GameInfo::class.java)
            ?: throw ErrorBuilder.build(
                ErrorCode.INIT_GAME_INFO,
                "cant init gameIno from $assetFile"
            )
        // Apply the configured language once the game config is loaded
        gameConfig.load(
            requestConfig = RequestConfig(onSuccess = {
                it.language().takeUnless { lang ->
                    lang.isNullOrBlank()
                }?.let { lang ->
                    localeHelper.changeLanguage(context, lang)
                    true
                } ?: false
            })
        )
        return gameInfo
    }

    @Provides
    @Singleton
    @AssetFileQualifier
    fun provideAssetFileName(): String = "GTSDK.json"
}
