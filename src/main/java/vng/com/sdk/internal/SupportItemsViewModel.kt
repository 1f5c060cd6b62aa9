/*
 * View model that holds the app's ConfigSource<AppConfig> and reads the support items out of the
 * login channel in its boot info.
 */
package vng.com.sdk.internal

import javax.inject.Inject
import vng.com.sdk.internal.core.data.models.AppConfig
import vng.com.sdk.internal.core.data.models.BootInfo
import vng.com.sdk.internal.core.data.models.ItemData
import vng.com.sdk.internal.core.data.models.LoginChannel
import vng.com.sdk.internal.core.data.models.Support
import vng.com.sdk.internal.core.helper.ConfigSource
import vng.com.sdk.internal.core.helper.extensions.appConfig
import vng.com.sdk.internal.core.ui.base.BaseViewModel

class SupportItemsViewModel @Inject internal constructor(
    private val gameConfig: ConfigSource<AppConfig>
) : BaseViewModel() {

    fun getGameConfig(): ConfigSource<AppConfig> {
        return gameConfig
    }

    fun getSupportItems(): List<ItemData>? {
        // Returns null if bootInfo, loginChannel, support or items is missing anywhere along the
        // chain.
        return gameConfig.appConfig.bootInfo?.loginChannel?.support?.items
    }
}
