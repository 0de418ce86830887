package com.raltetia.roktux.component

import com.raltetia.modelmapper.uimodel.LayoutSchemaUiModel

/**
 * Map the indexed image triple to a pair of Image Model and Url
 */
internal object ImageUrlPairMapper : Function1<Triple<Int, LayoutSchemaUiModel.ImageUiModel, String>, Pair<LayoutSchemaUiModel.ImageUiModel, String>> {
    /**
     * Drops the Int index, so any ordering by it must happen before this mapping.
     */
    override fun invoke(dataModel: Triple<Int, LayoutSchemaUiModel.ImageUiModel, String>) =
        dataModel.second to dataModel.third
}
