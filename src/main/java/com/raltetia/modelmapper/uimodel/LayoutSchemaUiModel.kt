/*
 * Defines the sealed tree the renderer walks: one class per node type that ModelMapper produces.
 * Each holds styles already parsed into per-entry lists, optional conditional transitions and, for
 * containers, an immutable list of children that may contain null. Button nodes also implement
 * ButtonUiModel so they can be drawn alike. Distribution, Marketing and DataImageCarousel nodes
 * carry no child list of their own.
 */
package com.raltetia.modelmapper.uimodel

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.ImmutableMap
import kotlinx.collections.immutable.persistentListOf

/**
 * A node of the mapped layout tree. Every node is an immutable data class, and LayoutUiModelFactory
 * finds its component by the node's exact class.
 */
sealed interface LayoutSchemaUiModel {
    /**
     * The one property every node shares. Each entry pairs a default value with an optional
     * pressed one, one entry per style block in response order. It is null when the node had no
     * styles, and the mapper never sets it on WhenUiModel.
     */
    val containerProperties: BreakpointStyles<ContainerPropertiesUiModel>?

    data class BasicTextUiModel(
        val value: String?,
        val textStyles: BreakpointStyles<TextStylingUiModel>? = null,
        val conditionalTransitionTextStyling: ConditionalTransitionTextStylingUiModel? = null,
        override val containerProperties: BreakpointStyles<ContainerPropertiesUiModel>? = null,
        val ownModifiers: BreakpointStyles<ModifierUiModel>? = null,
        val conditionalTransitionModifiers: ConditionalTransitionModifierUiModel? = null,
    ) : LayoutSchemaUiModel

    /**
     * value is nullable here, but the mapper requires it for both text kinds. linkStyles is a
     * separate text styling list built from the node's own linkStyles, and openLinks defaults to
     * Externally, as the mapper does for a missing value.
     */
    data class RichTextUiModel(
        val value: String?,
        val linkStyles: BreakpointStyles<TextStylingUiModel>? = null,
        val openLinks: OpenLinks = OpenLinks.Externally,
        val textStyles: BreakpointStyles<TextStylingUiModel>? = null,
        val conditionalTransitionTextStyling: ConditionalTransitionTextStylingUiModel? = null,
        override val containerProperties: BreakpointStyles<ContainerPropertiesUiModel>? = null,
        val ownModifiers: BreakpointStyles<ModifierUiModel>? = null,
        val conditionalTransitionModifiers: ConditionalTransitionModifierUiModel? = null,
    ) : LayoutSchemaUiModel

    /**
     * isScrollable comes from the node's scrollable flag, false by default; a null child keeps its
     * slot in children.
     */
    data class ColumnUiModel(
        val isScrollable: Boolean = false,
        val children: ImmutableList<LayoutSchemaUiModel?> = persistentListOf(),
        override val containerProperties: BreakpointStyles<ContainerPropertiesUiModel>? = null,
        val ownModifiers: BreakpointStyles<ModifierUiModel>? = null,
        val conditionalTransitionModifiers: ConditionalTransitionModifierUiModel? = null,
    ) : LayoutSchemaUiModel

    /**
     * Same fields as ColumnUiModel; the class alone tells a row from a column.
     */
    data class RowUiModel(
        val isScrollable: Boolean = false,
        val children: ImmutableList<LayoutSchemaUiModel?> = persistentListOf(),
        override val containerProperties: BreakpointStyles<ContainerPropertiesUiModel>? = null,
        val ownModifiers: BreakpointStyles<ModifierUiModel>? = null,
        val conditionalTransitionModifiers: ConditionalTransitionModifierUiModel? = null,
    ) : LayoutSchemaUiModel

    /**
     * Holds children without the scroll flag that columns and rows carry.
     */
    data class BoxUiModel(
        val children: ImmutableList<LayoutSchemaUiModel?> = persistentListOf(),
        override val containerProperties: BreakpointStyles<ContainerPropertiesUiModel>? = null,
        val ownModifiers: BreakpointStyles<ModifierUiModel>? = null,
        val conditionalTransitionModifiers: ConditionalTransitionModifierUiModel? = null,
    ) : LayoutSchemaUiModel

    /**
     * indicator is required and built from its own style blocks; seenIndicator and activeIndicator
     * are optional variants with the same shape. indicatorText is the node's value, or empty when
     * absent. startPosition defaults to 0 and accessibilityHidden to false.
     */
    data class ProgressIndicatorUiModel(
        val indicator: IndicatorStyleUiModel,
        val seenIndicator: IndicatorStyleUiModel? = null,
        val activeIndicator: IndicatorStyleUiModel? = null,
        val indicatorText: String = "",
        val startPosition: Int = 0,
        val accessibilityHidden: Boolean = false,
        override val containerProperties: BreakpointStyles<ContainerPropertiesUiModel>? = null,
        val ownModifiers: BreakpointStyles<ModifierUiModel>? = null,
        val conditionalTransitionModifiers: ConditionalTransitionModifierUiModel? = null,
    ) : LayoutSchemaUiModel

    /** The page of one offer; the offer's layout comes from the mapped offers. */
    data class MarketingUiModel(
        override val containerProperties: BreakpointStyles<ContainerPropertiesUiModel>? = null,
    ) : LayoutSchemaUiModel

    /**
     * responseOption keeps the option id, the optional Action parsed from its name and an optional
     * url. openLinks defaults to Externally.
     */
    data class CreativeResponseUiModel(
        val responseOption: ResponseOptionUiModel,
        val openLinks: OpenLinks = OpenLinks.Externally,
        override val children: ImmutableList<LayoutSchemaUiModel?> = persistentListOf(),
        override val containerProperties: BreakpointStyles<ContainerPropertiesUiModel>? = null,
        override val ownModifiers: BreakpointStyles<ModifierUiModel>? = null,
        override val conditionalTransitionModifiers: ConditionalTransitionModifierUiModel? = null,
    ) : LayoutSchemaUiModel, ButtonUiModel

    /**
     * Has nothing beyond the shared button fields; the class alone identifies it.
     */
    data class CloseButtonUiModel(
        override val children: ImmutableList<LayoutSchemaUiModel?> = persistentListOf(),
        override val containerProperties: BreakpointStyles<ContainerPropertiesUiModel>? = null,
        override val ownModifiers: BreakpointStyles<ModifierUiModel>? = null,
        override val conditionalTransitionModifiers: ConditionalTransitionModifierUiModel? = null,
    ) : LayoutSchemaUiModel, ButtonUiModel

    /**
     * src is the node's url, which the mapper requires.
     */
    data class StaticLinkUiModel(
        val src: String,
        val openLinks: OpenLinks = OpenLinks.Externally,
        override val children: ImmutableList<LayoutSchemaUiModel?> = persistentListOf(),
        override val containerProperties: BreakpointStyles<ContainerPropertiesUiModel>? = null,
        override val ownModifiers: BreakpointStyles<ModifierUiModel>? = null,
        override val conditionalTransitionModifiers: ConditionalTransitionModifierUiModel? = null,
    ) : LayoutSchemaUiModel, ButtonUiModel

    /**
     * customStateKey is required by the mapper; customState predicates and DataImageCarousel nodes
     * carry keys of the same kind.
     */
    data class ToggleButtonStateTriggerUiModel(
        val customStateKey: String,
        override val children: ImmutableList<LayoutSchemaUiModel?> = persistentListOf(),
        override val containerProperties: BreakpointStyles<ContainerPropertiesUiModel>? = null,
        override val ownModifiers: BreakpointStyles<ModifierUiModel>? = null,
        override val conditionalTransitionModifiers: ConditionalTransitionModifierUiModel? = null,
    ) : LayoutSchemaUiModel, ButtonUiModel

    /**
     * catalogItemId is required by the mapper, and the node keeps its children like the other
     * buttons.
     */
    data class CatalogResponseButtonUiModel(
        val catalogItemId: String,
        override val children: ImmutableList<LayoutSchemaUiModel?> = persistentListOf(),
        override val containerProperties: BreakpointStyles<ContainerPropertiesUiModel>? = null,
        override val ownModifiers: BreakpointStyles<ModifierUiModel>? = null,
        override val conditionalTransitionModifiers: ConditionalTransitionModifierUiModel? = null,
    ) : LayoutSchemaUiModel, ButtonUiModel

    /**
     * direction is parsed from an exact ProgressionDirection constant name.
     */
    data class ProgressControlUiModel(
        val direction: ProgressionDirection,
        override val children: ImmutableList<LayoutSchemaUiModel?> = persistentListOf(),
        override val containerProperties: BreakpointStyles<ContainerPropertiesUiModel>? = null,
        override val ownModifiers: BreakpointStyles<ModifierUiModel>? = null,
        override val conditionalTransitionModifiers: ConditionalTransitionModifierUiModel? = null,
    ) : LayoutSchemaUiModel, ButtonUiModel

    /**
     * transition is a FadeInOutTransition when the node gives transitionDuration, and null
     * otherwise. Modifiers and conditional modifiers come from styles and conditionalStyle as for
     * any node.
     */
    data class OneByOneDistributionUiModel(
        val transition: TransitionUiModel? = null,
        override val containerProperties: BreakpointStyles<ContainerPropertiesUiModel>? = null,
        val ownModifiers: BreakpointStyles<ModifierUiModel>? = null,
        val conditionalTransitionModifiers: ConditionalTransitionModifierUiModel? = null,
    ) : LayoutSchemaUiModel

    /** viewableItems holds how many offers show side by side, per breakpoint. */
    data class GroupedDistributionUiModel(
        val viewableItems: ImmutableList<Int> = persistentListOf(1),
        override val containerProperties: BreakpointStyles<ContainerPropertiesUiModel>? = null,
        val ownModifiers: BreakpointStyles<ModifierUiModel>? = null,
        val conditionalTransitionModifiers: ConditionalTransitionModifierUiModel? = null,
    ) : LayoutSchemaUiModel

    /**
     * viewableItems is copied from the node as given, defaulting to [1] in both the JSON model and
     * here.
     */
    data class CarouselDistributionUiModel(
        val viewableItems: ImmutableList<Int> = persistentListOf(1),
        override val containerProperties: BreakpointStyles<ContainerPropertiesUiModel>? = null,
        val ownModifiers: BreakpointStyles<ModifierUiModel>? = null,
        val conditionalTransitionModifiers: ConditionalTransitionModifierUiModel? = null,
    ) : LayoutSchemaUiModel

    /**
     * Holds children with the usual modifiers; the mapper fills it from an Overlay node.
     */
    data class OverlayUiModel(
        val children: ImmutableList<LayoutSchemaUiModel?> = persistentListOf(),
        override val containerProperties: BreakpointStyles<ContainerPropertiesUiModel>? = null,
        val ownModifiers: BreakpointStyles<ModifierUiModel>? = null,
        val conditionalTransitionModifiers: ConditionalTransitionModifierUiModel? = null,
    ) : LayoutSchemaUiModel

    /**
     * Same fields as OverlayUiModel; the class alone tells them apart.
     */
    data class BottomSheetUiModel(
        val children: ImmutableList<LayoutSchemaUiModel?> = persistentListOf(),
        override val containerProperties: BreakpointStyles<ContainerPropertiesUiModel>? = null,
        val ownModifiers: BreakpointStyles<ModifierUiModel>? = null,
        val conditionalTransitionModifiers: ConditionalTransitionModifierUiModel? = null,
    ) : LayoutSchemaUiModel

    /**
     * lightUrl is nullable here but required by the mapper; darkUrl and alt may be null.
     * DataImageCarouselUiModel holds values of this class, keyed by position.
     */
    data class ImageUiModel(
        val lightUrl: String?,
        val darkUrl: String? = null,
        val alt: String? = null,
        override val containerProperties: BreakpointStyles<ContainerPropertiesUiModel>? = null,
        val ownModifiers: BreakpointStyles<ModifierUiModel>? = null,
        val conditionalTransitionModifiers: ConditionalTransitionModifierUiModel? = null,
    ) : LayoutSchemaUiModel

    /** value holds the icon's code points in the rokt-icons font. */
    data class IconUiModel(
        val value: String,
        val textStyles: BreakpointStyles<TextStylingUiModel>? = null,
        override val containerProperties: BreakpointStyles<ContainerPropertiesUiModel>? = null,
        val ownModifiers: BreakpointStyles<ModifierUiModel>? = null,
        val conditionalTransitionModifiers: ConditionalTransitionModifierUiModel? = null,
    ) : LayoutSchemaUiModel

    /**
     * predicates is typed nullable, but the mapper always passes a list, which is empty when the
     * node has none. transition falls back to WhenTransitionUiModel() when no transitionDuration
     * is given.
     */
    data class WhenUiModel(
        val predicates: ImmutableList<WhenUiPredicate>?,
        val transition: WhenTransitionUiModel = WhenTransitionUiModel(),
        val children: ImmutableList<LayoutSchemaUiModel?> = persistentListOf(),
        override val containerProperties: BreakpointStyles<ContainerPropertiesUiModel>? = null,
    ) : LayoutSchemaUiModel

    /** images are keyed by their position in the carousel; duration is each page's time in ms. */
    data class DataImageCarouselUiModel(
        val images: ImmutableMap<Int, ImageUiModel>,
        val customStateKey: String,
        val duration: Long,
        override val containerProperties: BreakpointStyles<ContainerPropertiesUiModel>? = null,
        val ownModifiers: BreakpointStyles<ModifierUiModel>? = null,
        val conditionalTransitionModifiers: ConditionalTransitionModifierUiModel? = null,
    ) : LayoutSchemaUiModel

    /**
     * Holds children with the usual modifiers, like a box.
     */
    data class CatalogStackedCollectionUiModel(
        val children: ImmutableList<LayoutSchemaUiModel?> = persistentListOf(),
        override val containerProperties: BreakpointStyles<ContainerPropertiesUiModel>? = null,
        val ownModifiers: BreakpointStyles<ModifierUiModel>? = null,
        val conditionalTransitionModifiers: ConditionalTransitionModifierUiModel? = null,
    ) : LayoutSchemaUiModel
}
