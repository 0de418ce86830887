/*
 * Style values that the layout components read. A style is a per-breakpoint block with an optional
 * pressed variant, and covers container placement, box modifiers, text styling, and styles that
 * animate in while predicates hold. A BreakpointStyles list gives entry i to breakpoint i and its
 * last entry to every larger index, so [a, b] gives b at index 5. @Immutable tells Compose these
 * values never change after they are built, so it may skip recomposing readers that get equal
 * instances.
 */
package com.raltetia.modelmapper.uimodel

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Immutable
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.style.BaselineShift
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import kotlinx.collections.immutable.ImmutableList

/**
 * One breakpoint's style: default, and what is drawn instead while pressed.
 */
@Immutable
data class StateBlockUiModel<T>(
    val default: T,
    val pressed: T? = null,
)

/** Styles per breakpoint: entry i is for breakpoint i, the last one for every larger index. */
typealias BreakpointStyles<T> = ImmutableList<StateBlockUiModel<T>>

/**
 * alignment places a container's children and selfAlignment places this node in its parent;
 * BoxComponent reads both through createContainerUiProperties. Every field may be null.
 */
@Immutable
data class ContainerPropertiesUiModel(
    val alignment: AlignmentUiModel? = null,
    val selfAlignment: AlignmentUiModel? = null,
    val arrangement: ArrangementUiModel? = null,
    val weight: Float? = null,
)

/** Sizes, offsets and radii are in dp; strokeWidths are top, right, bottom, left. */
@Immutable
data class BorderUiModel(
    val color: ThemeColorUiModel,
    val strokeWidths: List<Float>,
    val radius: Float = 0f,
    val style: BorderStyleUiModel = BorderStyleUiModel.Solid,
)

/**
 * Only a colour is required; offsets, blur and spread start at zero, which gives a shadow that
 * does not spread past the node.
 */
@Immutable
data class ShadowUiModel(
    val color: ThemeColorUiModel,
    val offsetX: Float = 0f,
    val offsetY: Float = 0f,
    val blurRadius: Float = 0f,
    val spread: Float = 0f,
)

/**
 * Every field defaults to null, so a block names only the properties it sets; padding and margin
 * are Compose PaddingValues, not raw numbers.
 */
@Immutable
data class ModifierUiModel(
    val width: WidthUiModel? = null,
    val height: HeightUiModel? = null,
    val minWidth: Float? = null,
    val maxWidth: Float? = null,
    val minHeight: Float? = null,
    val maxHeight: Float? = null,
    val padding: PaddingValues? = null,
    val margin: PaddingValues? = null,
    val backgroundColor: ThemeColorUiModel? = null,
    val border: BorderUiModel? = null,
    val shadow: ShadowUiModel? = null,
    val blurRadius: Float? = null,
    val offsetX: Float? = null,
    val offsetY: Float? = null,
    val rotation: Float? = null,
)

/** Font size, line height and letter spacing are in sp; fontFamily is a key of the font map. */
@Immutable
data class TextStylingUiModel(
    val textColor: ThemeColorUiModel? = null,
    val fontSize: Float? = null,
    val fontFamily: String? = null,
    val fontWeight: Int? = null,
    val fontStyle: FontStyle? = null,
    val lineHeight: Float? = null,
    val letterSpacing: Float? = null,
    val textAlign: TextAlign? = null,
    val baselineShift: BaselineShift? = null,
    val textDecoration: TextDecoration? = null,
    val lineLimit: Int? = null,
    val textTransform: TextUiTransform? = null,
)

/** Animated to over duration milliseconds while all predicates hold. */
@Immutable
data class ConditionalTransitionModifierUiModel(
    val predicates: ImmutableList<WhenUiPredicate>,
    val duration: Int,
    val modifier: ModifierUiModel,
)

/**
 * The text form of ConditionalTransitionModifierUiModel: textStyle is animated to over duration
 * milliseconds while every predicate holds.
 */
@Immutable
data class ConditionalTransitionTextStylingUiModel(
    val predicates: ImmutableList<WhenUiPredicate>,
    val duration: Int,
    val textStyle: TextStylingUiModel,
)

/** The style of one progress indicator item. */
@Immutable
data class IndicatorStyleUiModel(
    val ownModifiers: BreakpointStyles<ModifierUiModel>? = null,
    val textStyles: BreakpointStyles<TextStylingUiModel>? = null,
)
