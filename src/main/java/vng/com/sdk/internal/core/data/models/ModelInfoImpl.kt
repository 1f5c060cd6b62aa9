/*
 * Marks a loaded model with its DataSourceInfo source. Gson neither writes nor reads the transient
 * field, so a model read back from JSON has a null source.
 */
package vng.com.sdk.internal.core.data.models

import vng.com.sdk.internal.DataSourceInfo

/**
 * A model that knows where it was loaded from; the source is not saved with it.
 */
abstract class ModelInfoImpl {
    @Transient
    private var source: DataSourceInfo.DataSource? = null

    fun setSource(source: DataSourceInfo.DataSource) {
        this.source = source
    }
}
