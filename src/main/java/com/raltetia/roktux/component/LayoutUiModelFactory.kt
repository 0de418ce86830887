/*
 * Resolves each layout schema UI model to the component that draws it and renders it through
 * CreateComposable. A single ModifierFactory is built, or passed in, once and shared by every
 * component. Container-like components such as columns, rows, boxes, distributions and overlays
 * receive this factory, so they can draw their child models by calling CreateComposable again,
 * which gives a recursive walk down the model tree. The lookup table is filled once, when the
 * factory is constructed, and is never changed afterwards.
 */
package com.raltetia.roktux.component

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.ui.Modifier

import com.raltetia.modelmapper.uimodel.LayoutSchemaUiModel
import com.raltetia.roktux.component.button.CatalogResponseComponent
import com.raltetia.roktux.component.button.CloseButtonComponent
import com.raltetia.roktux.component.button.CreativeResponseComponent
import com.raltetia.roktux.component.button.ProgressControlComponent
import com.raltetia.roktux.component.button.StaticLinkComponent
import com.raltetia.roktux.component.button.ToggleButtonStateTriggerComponent
import com.raltetia.roktux.viewmodel.layout.LayoutContract
import com.raltetia.roktux.viewmodel.layout.OfferUiState

import kotlinx.collections.immutable.ImmutableMap
import kotlinx.collections.immutable.persistentMapOf

import kotlin.reflect.KClass

/**
 * Marked immutable so Compose can treat the factory as stable when it is passed into composables;
 * its only state is the read-only map built in the constructor.
 */
@Immutable
class LayoutUiModelFactory(
    modifierFactory: ModifierFactory = ModifierFactory(),
) {
    /**
     * Keyed by exact runtime class, with one component instance per entry reused for every model
     * of that class. A model whose class is not a key, including a subclass of a key, finds no
     * entry. Components are given this factory while this map is still being initialized, so the
     * map is only reachable through the factory after the constructor finishes.
     */
    private val composableMap: ImmutableMap<KClass<out LayoutSchemaUiModel>, ComposableComponent<out LayoutSchemaUiModel>> =
        persistentMapOf<KClass<out LayoutSchemaUiModel>, ComposableComponent<out LayoutSchemaUiModel>>(
        LayoutSchemaUiModel.BasicTextUiModel::class to BasicTextComponent(modifierFactory),
        LayoutSchemaUiModel.RichTextUiModel::class to RichTextComponent(modifierFactory),
        LayoutSchemaUiModel.ColumnUiModel::class to ColumnComponent(factory = this, modifierFactory = modifierFactory),
        LayoutSchemaUiModel.RowUiModel::class to RowComponent(factory = this, modifierFactory = modifierFactory),
        LayoutSchemaUiModel.BoxUiModel::class to BoxComponent(factory = this, modifierFactory = modifierFactory),
        LayoutSchemaUiModel.ProgressIndicatorUiModel::class to ProgressIndicatorComponent(
            factory = this,
            modifierFactory = modifierFactory
        ),
        LayoutSchemaUiModel.MarketingUiModel::class to LayoutVariantMarketingComponent(factory = this),
        LayoutSchemaUiModel.CreativeResponseUiModel::class to CreativeResponseComponent(
            factory = this,
            modifierFactory = modifierFactory,
        ),
        LayoutSchemaUiModel.CloseButtonUiModel::class to CloseButtonComponent(
            factory = this,
            modifierFactory = modifierFactory,
        ),
        LayoutSchemaUiModel.StaticLinkUiModel::class to StaticLinkComponent(
            factory = this,
            modifierFactory = modifierFactory,
        ),
        LayoutSchemaUiModel.ToggleButtonStateTriggerUiModel::class to ToggleButtonStateTriggerComponent(
            factory = this,
            modifierFactory = modifierFactory,
        ),
        LayoutSchemaUiModel.CatalogResponseButtonUiModel::class to CatalogResponseComponent(
            factory = this,
            modifierFactory = modifierFactory,
        ),
        LayoutSchemaUiModel.ProgressControlUiModel::class to ProgressControlComponent(
            factory = this,
            modifierFactory = modifierFactory,
        ),
        LayoutSchemaUiModel.OneByOneDistributionUiModel::class to OneByOneDistributionComponent(
            factory = this,
            modifierFactory = modifierFactory,
        ),
        LayoutSchemaUiModel.GroupedDistributionUiModel::class to GroupedDistributionComponent(
            factory = this,
            modifierFactory = modifierFactory,
        ),
        LayoutSchemaUiModel.CarouselDistributionUiModel::class to CarouselDistributionComponent(
            factory = this,
            modifierFactory = modifierFactory,
        ),
        LayoutSchemaUiModel.OverlayUiModel::class to OverlayComponent(
            factory = this,
            modifierFactory = modifierFactory,
        ),
        LayoutSchemaUiModel.BottomSheetUiModel::class to BottomSheetComponent(
            factory = this,
            modifierFactory = modifierFactory,
        ),
        LayoutSchemaUiModel.ImageUiModel::class to ImageComponent(
            modifierFactory = modifierFactory,
        ),
        LayoutSchemaUiModel.IconUiModel::class to IconComponent(
            modifierFactory = modifierFactory,
        ),
        LayoutSchemaUiModel.WhenUiModel::class to WhenComponent(
            factory = this,
            modifierFactory = modifierFactory,
        ),
        LayoutSchemaUiModel.DataImageCarouselUiModel::class to DataImageCarouselComponent(
            factory = this,
            modifierFactory = modifierFactory,
        ),
        LayoutSchemaUiModel.CatalogStackedCollectionUiModel::class to CatalogStackedCollectionComponent(
            factory = this,
            modifierFactory = modifierFactory,
        ),
    )

    /**
     * Looks up the component for the model's runtime class and forwards every argument to its
     * Render unchanged, so pressed state, offer state, dark mode, breakpoint index and the event
     * callback flow down the tree as given. The cast to ComposableComponent<T> relies on each map
     * entry pairing a model class with a component for that same class.
     */
    @Suppress("UNCHECKED_CAST", "CyclomaticComplexMethod")
    @Composable
    fun <T : LayoutSchemaUiModel> CreateComposable(
        model: T,
        modifier: Modifier,
        isPressed: Boolean,
        offerState: OfferUiState,
        isDarkModeEnabled: Boolean,
        breakpointIndex: Int,
        onEventSent: (LayoutContract.LayoutEvent) -> Unit,
    ) {
        // Models without a registered component render nothing
        val component = composableMap[model::class]
        // Map values are never null, so this check fails only when the class has no entry; because
        // of type erasure, the cast below checks nothing about T at runtime.
        if (component is ComposableComponent<*>) {
            (component as ComposableComponent<T>).Render(
                model,
                modifier,
                isPressed,
                offerState,
                isDarkModeEnabled,
                breakpointIndex,
                onEventSent
            )
        }
    }
}
