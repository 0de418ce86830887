/*
 * Border styles as singletons; @Immutable tells Compose instances never change.
 */
package com.raltetia.modelmapper.uimodel

import androidx.compose.runtime.Immutable

@Immutable
sealed interface BorderStyleUiModel {
    object Solid : BorderStyleUiModel
    object Dashed : BorderStyleUiModel
}
