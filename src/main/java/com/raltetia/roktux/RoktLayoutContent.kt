/*
 * Acts as a composable content lambda. When composed, it gets a LayoutViewModel using the factory
 * from the DI component and renders RoktLayout with the stored fonts, modifier, color mode and
 * saved-state callback.
 */
package com.raltetia.roktux

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily
import androidx.lifecycle.viewmodel.compose.viewModel
import com.raltetia.roktux.viewmodel.component.DIComponentViewModel
import com.raltetia.roktux.viewmodel.layout.LayoutViewModel
import kotlinx.collections.immutable.ImmutableMap

internal class RoktLayoutContent(
    private val viewModel: DIComponentViewModel,
    private val fontMap: ImmutableMap<String, FontFamily>,
    private val modifier: Modifier,
    private val colorMode: ColorMode,
    private val updateSavedState: (layoutSchemaId: Int, savedState: Map<String, Int>) -> Unit
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // viewModel() reuses any LayoutViewModel already held by the current owner, so the DI
        // factory is only used to create the first instance.
        val layoutViewModel = viewModel<LayoutViewModel>(
            factory =
                viewModel.component.get(LayoutViewModel.RoktViewModelFactory::class.java)
        )
        RoktLayout(layoutViewModel, fontMap, modifier, colorMode, updateSavedState)
    }
}
