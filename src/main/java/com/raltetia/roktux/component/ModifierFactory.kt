/*
 * Resolves a node's style for the current breakpoint and press state, then turns it into Compose
 * values. Every path starts with styleFor, which picks a breakpoint block and merges pressed
 * values over the default, field by field. When a conditional transition is given, createModifier
 * and createTextStyle drive an updateTransition between the Normal and Transition states and
 * animate each property the transition sets. buildModifier or toTextStyle then produce the final
 * Modifier or TextStyle. Colours are parsed from hex strings. A failure drops a modifier colour,
 * while for text it falls back to the default style and reports a UiException.
 */
package com.raltetia.roktux.component

import androidx.compose.animation.VectorConverter
import androidx.compose.animation.core.AnimationVector
import androidx.compose.animation.core.AnimationVector4D
import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.TwoWayConverter
import androidx.compose.animation.core.VectorConverter
import androidx.compose.animation.core.animateValue
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.colorspace.ColorSpaces
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.BaselineShift
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.raltetia.modelmapper.uimodel.AlignmentUiModel
import com.raltetia.modelmapper.uimodel.BorderStyleUiModel
import com.raltetia.modelmapper.uimodel.BreakpointStyles
import com.raltetia.modelmapper.uimodel.ConditionalStyleState
import com.raltetia.modelmapper.uimodel.ConditionalTransitionModifierUiModel
import com.raltetia.modelmapper.uimodel.ConditionalTransitionTextStylingUiModel
import com.raltetia.modelmapper.uimodel.ContainerPropertiesUiModel
import com.raltetia.modelmapper.uimodel.HeightUiModel
import com.raltetia.modelmapper.uimodel.ModifierUiModel
import com.raltetia.modelmapper.uimodel.TextStylingUiModel
import com.raltetia.modelmapper.uimodel.TextUiTransform
import com.raltetia.modelmapper.uimodel.ThemeColorUiModel
import com.raltetia.modelmapper.uimodel.WidthUiModel
import com.raltetia.roktux.di.layout.LocalFontFamilyProvider
import com.raltetia.roktux.viewmodel.layout.LayoutContract
import com.raltetia.roktux.viewmodel.layout.OfferUiState

import kotlinx.collections.immutable.ImmutableMap

/**
 * Layout values of a container. alignmentBias is AlignmentUiModel.Stretch.bias (2f) for stretch.
 */
data class ContainerUiProperties(
    val alignmentBias: Float,
    val verticalArrangement: Arrangement.Vertical,
    val horizontalArrangement: Arrangement.Horizontal,
    val weight: Float?,
    val selfAlignmentBias: Float?,
)

/**
 * value is already transformed, unless the style was built for a link, where the caller applies
 * textTransform itself.
 */
data class TextStyleUiState(
    val value: String,
    val textStyle: TextStyle,
    val lineLimit: Int,
    val textTransform: TextUiTransform?,
)

/**
 * Turns the per-breakpoint styles of a node into container properties, a Modifier chain and a
 * TextStyle, animating conditional transition styles while their predicates hold.
 */
class ModifierFactory {

    /**
     * Unset values fall back to Start alignment, Top and Start arrangements, and no weight or
     * self-alignment. One arrangement bias feeds both axes, so a bias of 0f centres children in a
     * Column and in a Row alike.
     */
    fun createContainerUiProperties(
        containerProperties: BreakpointStyles<ContainerPropertiesUiModel>?,
        breakpointIndex: Int,
        isPressed: Boolean,
    ): ContainerUiProperties {
        val properties = containerProperties.styleFor(breakpointIndex, isPressed, ::overrideContainerProperties)
        val arrangementBias = properties?.arrangement?.bias
        return ContainerUiProperties(
            alignmentBias = properties?.alignment?.bias ?: AlignmentUiModel.Start.bias,
            verticalArrangement = arrangementBias
                ?.let { Arrangement.aligned(BiasAlignment.Vertical(it)) }
                ?: Arrangement.Top,
            horizontalArrangement = arrangementBias
                ?.let { Arrangement.aligned(BiasAlignment.Horizontal(it)) }
                ?: Arrangement.Start,
            weight = properties?.weight,
            selfAlignmentBias = properties?.selfAlignment?.bias,
        )
    }

    @Composable
    fun createModifier(
        ownModifiers: BreakpointStyles<ModifierUiModel>?,
        conditionalTransitionModifiers: ConditionalTransitionModifierUiModel?,
        breakpointIndex: Int,
        isPressed: Boolean,
        isDarkModeEnabled: Boolean,
        offerState: OfferUiState,
    ): Modifier {
        // With no styles, an empty ModifierUiModel is used, so only a conditional transition can
        // add anything to the chain.
        val normal = ownModifiers.styleFor(breakpointIndex, isPressed, ::overrideModifier) ?: ModifierUiModel()
        // Parsed once here and passed on. An unparseable colour gives null, which means no
        // background rather than an error.
        val normalBackground = normal.backgroundColor?.toColorOrNull(isDarkModeEnabled)
        // Whenever a conditional transition is present, the animated path runs even if its
        // predicates do not hold. The transition then rests at Normal, where each property sits at
        // its normal or neutral value.
        return if (conditionalTransitionModifiers != null) {
            val (animated, animatedBackground) = animateModifier(
                normal = normal,
                normalBackground = normalBackground,
                conditional = conditionalTransitionModifiers,
                breakpointIndex = breakpointIndex,
                isDarkModeEnabled = isDarkModeEnabled,
                offerState = offerState,
            )
            buildModifier(animated, animatedBackground, isDarkModeEnabled)
        } else {
            buildModifier(normal, normalBackground, isDarkModeEnabled)
        }
    }

    @Suppress("LongParameterList")
    @Composable
    fun createTextStyle(
        value: String,
        styles: BreakpointStyles<TextStylingUiModel>?,
        breakpointIndex: Int,
        isPressed: Boolean,
        isDarkModeEnabled: Boolean,
        offerState: OfferUiState,
        conditionalTransitionTextStyling: ConditionalTransitionTextStylingUiModel? = null,
        fontFamily: String? = null,
        parentTextStyles: BreakpointStyles<TextStylingUiModel>? = null,
        isForLinkStyle: Boolean = false,
        onEventSent: (LayoutContract.LayoutEvent) -> Unit,
    ): TextStyleUiState {
        // Own and parent styles are each resolved for the breakpoint and press state before they
        // are merged. As a result, an own default field still beats a parent's pressed field.
        val own = styles.styleFor(breakpointIndex, isPressed, ::overrideTextStyling)
        val parent = parentTextStyles.styleFor(breakpointIndex, isPressed, ::overrideTextStyling)
        // A link style is layered over the body style it sits in.
        val normal = when {
            // Without a parent, the own style is used, or an empty one. With both, own fields win
            // field by field over the parent's.
            parent == null -> own ?: TextStylingUiModel()
            own == null -> parent
            else -> overrideTextStyling(parent, own)
        }
        val transitionStyling = conditionalTransitionTextStyling?.textStyle
        // Read outside remember so that the font map can be one of its keys.
        val fontFamilies = LocalFontFamilyProvider.current

        // Colours are parsed here once, so a bad colour falls back to the default style.
        val built = remember(normal, transitionStyling, isDarkModeEnabled, fontFamilies, fontFamily) {
            // Rebuilt only when a key changes. A parse failure is caught and stored rather than
            // thrown, so composition goes on.
            try {
                // Both colours are parsed inside the try, so a bad transition colour also sends
                // the whole text to the default style.
                val normalColor = normal.textColor?.toColor(isDarkModeEnabled)
                val transitionColor = transitionStyling?.textColor?.toColor(isDarkModeEnabled)
                BuiltTextStyle(
                    textStyle = normal.toTextStyle(normalColor, fontFamilies, fontFamily),
                    normalColor = normalColor,
                    transitionColor = transitionColor,
                    error = null,
                )
            } catch (e: Exception) {
                // Null colours together with the stored error also turn off the transition path
                // below.
                BuiltTextStyle(TextStyle.Default, normalColor = null, transitionColor = null, error = e)
            }
        }
        // Keyed on the exception, so each failure is reported once per remembered build, not on
        // every recomposition.
        built.error?.let { error ->
            LaunchedEffect(error) {
                onEventSent(LayoutContract.LayoutEvent.UiException(error, false))
            }
        }

        var styling = normal
        var textStyle = built.textStyle
        // Runs only with a transition and a build without errors. Otherwise the normal styling and
        // its remembered TextStyle are used as they are.
        if (conditionalTransitionTextStyling != null && built.error == null) {
            val (animated, animatedColor) = animateTextStyling(
                normal = normal,
                normalColor = built.normalColor,
                transitionColor = built.transitionColor,
                conditional = conditionalTransitionTextStyling,
                breakpointIndex = breakpointIndex,
                isDarkModeEnabled = isDarkModeEnabled,
                offerState = offerState,
            )
            styling = animated
            // While a transition is present, the TextStyle is rebuilt from the animated values on
            // each recomposition instead of reusing the remembered one.
            textStyle = animated.toTextStyle(animatedColor, fontFamilies, fontFamily)
        }

        // Taken from the animated styling, so the transform switches with the transition's target
        // state.
        val textTransform = styling.textTransform
        return TextStyleUiState(
            // Rich text applies the transform itself, after the HTML is parsed.
            value = if (isForLinkStyle) value else value.getTransformText(textTransform),
            textStyle = textStyle,
            // Text needs at least one line, so a limit below one means no limit.
            lineLimit = styling.lineLimit?.takeIf { it > 0 } ?: Int.MAX_VALUE,
            textTransform = textTransform,
        )
    }
}

/**
 * Result of the remembered parse: the base TextStyle plus both parsed colours for animation. On
 * failure it holds the error, TextStyle.Default and null colours.
 */
private class BuiltTextStyle(
    val textStyle: TextStyle,
    val normalColor: Color?,
    val transitionColor: Color?,
    val error: Exception?,
)

/**
 * Neutral start for padding and margin when only the transition sets them. It is also the fallback
 * when a vector cannot be turned back into padding.
 */
private val ZeroPadding = PaddingValues(0.dp)

/**
 * Colours animate through sRGB vectors.
 */
private val ColorConverter = Color.VectorConverter(ColorSpaces.Srgb)

/**
 * Padding animates as a four-value vector. A null result from VectorToPaddingConverter becomes
 * zero padding, so this converter never returns null.
 */
private val PaddingConverter = TwoWayConverter<PaddingValues, AnimationVector4D>(
    convertToVector = { PaddingToVectorConverter(it) },
    convertFromVector = { VectorToPaddingConverter(it) ?: ZeroPadding },
)

/**
 * Converters for the non-numeric animated values, built once at file level and shared by every
 * animation.
 */
private val HeightConverter = TwoWayConverter(HeightToVectorConverter, VectorToHeightConverter)

private val FontStyleConverter = TwoWayConverter(FontStyleToVector, VectorToFontStyle)

private val TextAlignConverter = TwoWayConverter(TextAlignToVector(), VectorToTextAlign())

private val BaselineShiftConverter = TwoWayConverter(BaselineShiftToVector, VectorToBaselineShift)

private val TextDecorationConverter =
    TwoWayConverter(TextDecorationToVector(), VectorToTextDecoration())

/** The style of breakpointIndex (the last entry serves larger ones), pressed values merged over. */
private fun <T> BreakpointStyles<T>?.styleFor(
    breakpointIndex: Int,
    isPressed: Boolean,
    override: (T, T) -> T,
): T? {
    // A null or empty list means no style at all, not a default one.
    if (isNullOrEmpty()) return null
    // The index is clamped at both ends: with three entries, index 7 uses entry 2 and index -1
    // uses entry 0.
    val block = this[breakpointIndex.coerceIn(0, lastIndex)]
    val pressed = block.pressed
    // Pressed values apply only while pressed and only when the block has a pressed style.
    // Otherwise the default is returned unchanged.
    return if (isPressed && pressed != null) override(block.default, pressed) else block.default
}

/**
 * Field by field, a non-null value from over wins and a null one keeps base's.
 */
private fun overrideContainerProperties(
    base: ContainerPropertiesUiModel,
    over: ContainerPropertiesUiModel,
) = ContainerPropertiesUiModel(
    alignment = over.alignment ?: base.alignment,
    selfAlignment = over.selfAlignment ?: base.selfAlignment,
    arrangement = over.arrangement ?: base.arrangement,
    weight = over.weight ?: base.weight,
)

/**
 * The same rule holds for every modifier field. Padding, margin, border and shadow are replaced as
 * whole objects, not merged.
 */
private fun overrideModifier(base: ModifierUiModel, over: ModifierUiModel) = ModifierUiModel(
    width = over.width ?: base.width,
    height = over.height ?: base.height,
    minWidth = over.minWidth ?: base.minWidth,
    maxWidth = over.maxWidth ?: base.maxWidth,
    minHeight = over.minHeight ?: base.minHeight,
    maxHeight = over.maxHeight ?: base.maxHeight,
    padding = over.padding ?: base.padding,
    margin = over.margin ?: base.margin,
    backgroundColor = over.backgroundColor ?: base.backgroundColor,
    border = over.border ?: base.border,
    shadow = over.shadow ?: base.shadow,
    blurRadius = over.blurRadius ?: base.blurRadius,
    offsetX = over.offsetX ?: base.offsetX,
    offsetY = over.offsetY ?: base.offsetY,
    rotation = over.rotation ?: base.rotation,
)

/**
 * The same rule holds for text fields. Parent merging and pressed merging both go through here.
 */
private fun overrideTextStyling(base: TextStylingUiModel, over: TextStylingUiModel) = TextStylingUiModel(
    textColor = over.textColor ?: base.textColor,
    fontSize = over.fontSize ?: base.fontSize,
    fontFamily = over.fontFamily ?: base.fontFamily,
    fontWeight = over.fontWeight ?: base.fontWeight,
    fontStyle = over.fontStyle ?: base.fontStyle,
    lineHeight = over.lineHeight ?: base.lineHeight,
    letterSpacing = over.letterSpacing ?: base.letterSpacing,
    textAlign = over.textAlign ?: base.textAlign,
    baselineShift = over.baselineShift ?: base.baselineShift,
    textDecoration = over.textDecoration ?: base.textDecoration,
    lineLimit = over.lineLimit ?: base.lineLimit,
    textTransform = over.textTransform ?: base.textTransform,
)

/** Parses "#RRGGBB" or "#AARRGGBB"; dark mode falls back to the light colour. */
private fun ThemeColorUiModel.toColor(isDarkModeEnabled: Boolean): Color {
    val hex = if (isDarkModeEnabled) dark ?: light else light
    // Surrounding spaces and one leading # are removed before the digits are checked.
    val digits = hex.trim().removePrefix("#")
    // Any non-hex character throws IllegalArgumentException here, before the length check.
    require(digits.all { it in '0'..'9' || it.lowercaseChar() in 'a'..'f' }) { "Unknown color: $hex" }
    val argb = when (digits.length) {
        // Six digits get full alpha, so "#336699" gives 0xFF336699.
        6 -> 0xFF000000 or digits.toLong(16)
        // Eight digits are read with alpha first, so "80FF0000" is red at about half opacity.
        8 -> digits.toLong(16)
        else -> throw IllegalArgumentException("Unknown color: $hex")
    }
    // toInt keeps the low 32 bits, which Color(Int) reads as ARGB.
    return Color(argb.toInt())
}

/**
 * Any exception from parsing becomes null, so callers drop the colour without reporting it.
 */
private fun ThemeColorUiModel.toColorOrNull(isDarkModeEnabled: Boolean): Color? =
    runCatching { toColor(isDarkModeEnabled) }.getOrNull()

/** A value that looks the same as unset, to animate from, when only the transition sets it. */
private fun <T> T?.orNeutral(transition: T?, neutral: T): T? = this ?: neutral.takeIf { transition != null }

/**
 * Picks the transition value only in the Transition state; every other state gives normal.
 */
private fun <T> ConditionalStyleState.pick(normal: T, transition: T): T =
    if (this == ConditionalStyleState.Transition) transition else normal

/**
 * Animates a property between its normal value and the transition's. One the transition does not
 * set keeps its normal value; one without a normal value jumps to the transition's.
 */
@Composable
private fun <T, V : AnimationVector> Transition<ConditionalStyleState>.animateProperty(
    normal: T?,
    transition: T?,
    typeConverter: TwoWayConverter<T, V>,
    label: String,
    transitionSpec: @Composable Transition.Segment<ConditionalStyleState>.() -> FiniteAnimationSpec<T>,
): T? = when {
    transition == null -> normal
    // With no normal value, the result is null in Normal and the transition value in Transition.
    // It is read from targetState, so it changes at the start of the move.
    normal == null -> targetState.pick(null, transition)
    else -> animateValue(
        typeConverter = typeConverter,
        transitionSpec = transitionSpec,
        label = label,
    ) { state -> state.pick(normal, transition) }.value
}

/**
 * Evaluates the predicates into a target state and animates each property the conditional modifier
 * sets. It returns the style with the animated values, plus the animated background colour, which
 * is kept outside the style as a parsed Color.
 */
@Suppress("UNCHECKED_CAST", "LongMethod")
@Composable
private fun animateModifier(
    normal: ModifierUiModel,
    normalBackground: Color?,
    conditional: ConditionalTransitionModifierUiModel,
    breakpointIndex: Int,
    isDarkModeEnabled: Boolean,
    offerState: OfferUiState,
): Pair<ModifierUiModel, Color?> {
    // A null result is treated as Normal.
    val targetState = evaluateState(conditional.predicates, breakpointIndex, isDarkModeEnabled, offerState)
    val transition = updateTransition(targetState ?: ConditionalStyleState.Normal, label = "ConditionalModifier")
    val target = conditional.modifier
    val duration = conditional.duration
    // Read from the transition's target, so borders and shadows switch as soon as a move starts,
    // not when it ends.
    val isTransition = transition.targetState == ConditionalStyleState.Transition

    // Width and height converters encode a missing value, so these animate from null too.
    val width = if (target.width != null) {
        // The spec helpers are built from the conditional duration and called with each transition
        // segment.
        val widthSpec = updateTransitionDataWidth(duration)
        transition.animateValue(
            typeConverter = WidthToVectorConverter,
            transitionSpec = { widthSpec(this) as FiniteAnimationSpec<WidthUiModel?> },
            label = "width",
        ) { state -> state.pick(normal.width, target.width) }.value
    } else {
        normal.width
    }
    val height = if (target.height != null) {
        val heightSpec = HeightAnimation(duration)
        transition.animateValue(
            typeConverter = HeightConverter,
            transitionSpec = { heightSpec(this) as FiniteAnimationSpec<HeightUiModel?> },
            label = "height",
        ) { state -> state.pick(normal.height, target.height) }.value
    } else {
        normal.height
    }

    // Minimums start from 0 when unset; a maximum has no neutral value to start from.
    val minWidth = transition.animateProperty(
        normal.minWidth.orNeutral(target.minWidth, 0f)?.dp, target.minWidth?.dp, Dp.VectorConverter, "minWidth",
    ) { MinWidthAnimation(duration)(this) }
    // Example: with the normal value unset and a target of 200, maxWidth is null in Normal and
    // becomes 200dp at once in Transition.
    val maxWidth = transition.animateProperty(
        normal.maxWidth?.dp, target.maxWidth?.dp, Dp.VectorConverter, "maxWidth",
    ) { MaxWidthAnimation(duration)(this) }
    val minHeight = transition.animateProperty(
        normal.minHeight.orNeutral(target.minHeight, 0f)?.dp, target.minHeight?.dp, Dp.VectorConverter, "minHeight",
    ) { MinHeightAnimation(duration)(this) }
    val maxHeight = transition.animateProperty(
        normal.maxHeight?.dp, target.maxHeight?.dp, Dp.VectorConverter, "maxHeight",
    ) { MaxHeightAnimation(duration)(this) }

    // Example: with normal padding unset and a target of 8dp on every side, padding animates from
    // zero to 8dp.
    val padding = transition.animateProperty(
        normal.padding.orNeutral(target.padding, ZeroPadding), target.padding, PaddingConverter, "padding",
        updateTransitionDataPadding(duration),
    )
    val margin = transition.animateProperty(
        normal.margin.orNeutral(target.margin, ZeroPadding), target.margin, PaddingConverter, "margin",
    ) { MarginAnimation(duration)(this) }

    // A background fades in from transparent.
    val backgroundColor = if (target.backgroundColor != null) {
        // If the target colour cannot be parsed, it counts as unset. The result is then
        // normalBackground, or transparent when that is null.
        transition.animateProperty(
            normalBackground ?: Color.Transparent,
            target.backgroundColor.toColorOrNull(isDarkModeEnabled),
            ColorConverter,
            "backgroundColor",
        ) { BackgroundColorAnimation(duration)(this) }
    } else {
        normalBackground
    }

    val blurRadius = transition.animateProperty(
        normal.blurRadius.orNeutral(target.blurRadius, 0f), target.blurRadius, Float.VectorConverter, "blurRadius",
    ) { BlurRadiusAnimation(duration)(this) }
    val rotation = transition.animateProperty(
        normal.rotation.orNeutral(target.rotation, 0f), target.rotation, Float.VectorConverter, "rotation",
        updateTransitionDataRotation(duration),
    )
    // Offset animates as one DpOffset. An axis the target leaves unset keeps its normal value,
    // then 0. Example: normal x 4 and target y 10 animate from (4, 0) to (4, 10).
    val offset = if (target.offsetX != null || target.offsetY != null) {
        transition.animateProperty(
            DpOffset((normal.offsetX ?: 0f).dp, (normal.offsetY ?: 0f).dp),
            DpOffset((target.offsetX ?: normal.offsetX ?: 0f).dp, (target.offsetY ?: normal.offsetY ?: 0f).dp),
            DpOffset.VectorConverter,
            "offset",
            updateTransitionDataOffset(duration),
        )
    } else {
        // With no target offset, null here makes the copy below keep the normal offsets.
        null
    }

    // Dp results go back to plain floats through .value. backgroundColor stays the normal
    // ThemeColorUiModel, because the animated colour travels beside the style.
    val animated = normal.copy(
        width = width,
        height = height,
        minWidth = minWidth?.value,
        maxWidth = maxWidth?.value,
        minHeight = minHeight?.value,
        maxHeight = maxHeight?.value,
        padding = padding,
        margin = margin,
        // Borders and shadows have no animation; they switch with the target state.
        border = if (isTransition && target.border != null) target.border else normal.border,
        shadow = if (isTransition && target.shadow != null) target.shadow else normal.shadow,
        blurRadius = blurRadius,
        offsetX = offset?.x?.value ?: normal.offsetX,
        offsetY = offset?.y?.value ?: normal.offsetY,
        rotation = rotation,
    )
    return animated to backgroundColor
}

/** Margin outside, then size, rotation, blur, shadow, border, background and padding inside. */
@Suppress("CyclomaticComplexMethod")
@Composable
private fun buildModifier(style: ModifierUiModel, backgroundColor: Color?, isDarkModeEnabled: Boolean): Modifier {
    val border = style.border
    val cornerRadius = border?.radius ?: 0f
    // A positive radius rounds the clip, the background and a solid border alike. A radius of 0 or
    // no border gives a rectangle.
    val shape = if (cornerRadius > 0f) RoundedCornerShape(cornerRadius.dp) else RectangleShape
    var modifier: Modifier = Modifier

    // Offset comes first of all, so it moves the box together with its margin. A missing axis
    // counts as 0.
    if (style.offsetX != null || style.offsetY != null) {
        modifier = modifier.offset((style.offsetX ?: 0f).dp, (style.offsetY ?: 0f).dp)
    }
    // Margin is outer padding, so it lies outside size, border and background.
    style.margin?.let { modifier = modifier.padding(it) }

    // Min and max come before width and height, so they win over them.
    if (style.minWidth != null || style.maxWidth != null) {
        val min = style.minWidth?.dp ?: Dp.Unspecified
        // The maximum is raised to at least the minimum, so min 100 and max 80 give
        // widthIn(100.dp, 100.dp). An unset side stays Unspecified.
        val max = style.maxWidth?.let { maxOf(it, style.minWidth ?: 0f).dp } ?: Dp.Unspecified
        modifier = modifier.widthIn(min, max)
    }
    if (style.minHeight != null || style.maxHeight != null) {
        val min = style.minHeight?.dp ?: Dp.Unspecified
        val max = style.maxHeight?.let { maxOf(it, style.minHeight ?: 0f).dp } ?: Dp.Unspecified
        modifier = modifier.heightIn(min, max)
    }
    // Negative fixed sizes become 0. Percentages are clamped to 0..1 as a fraction of the parent,
    // with 1 meaning the full width.
    when (val width = style.width) {
        is WidthUiModel.Fixed -> modifier = modifier.width(width.value.coerceAtLeast(0f).dp)
        is WidthUiModel.Percentage -> modifier = modifier.fillMaxWidth(width.value.coerceIn(0f, 1f))
        WidthUiModel.MatchParent -> modifier = modifier.fillMaxWidth()
        WidthUiModel.WrapContent -> modifier = modifier.wrapContentWidth()
        null -> Unit
    }
    when (val height = style.height) {
        is HeightUiModel.Fixed -> modifier = modifier.height(height.value.coerceAtLeast(0f).dp)
        is HeightUiModel.Percentage -> modifier = modifier.fillMaxHeight(height.value.coerceIn(0f, 1f))
        HeightUiModel.MatchParent -> modifier = modifier.fillMaxHeight()
        HeightUiModel.WrapContent -> modifier = modifier.wrapContentHeight()
        null -> Unit
    }

    // A zero rotation or a non-positive blur adds nothing to the chain.
    style.rotation?.takeIf { it != 0f }?.let { modifier = modifier.rotate(it) }
    style.blurRadius?.takeIf { it > 0f }?.let { modifier = modifier.blur(it.dp) }

    // An unparseable shadow colour skips the shadow. The shadow is drawn behind the content and
    // uses the border's corner radius.
    style.shadow?.let { shadow ->
        shadow.color.toColorOrNull(isDarkModeEnabled)?.let { color ->
            modifier = modifier.drawBehind(
                ColoredShadow(
                    spread = shadow.spread,
                    offsetX = shadow.offsetX,
                    offsetY = shadow.offsetY,
                    color = color,
                    blurRadius = shadow.blurRadius,
                    cornerRadiusDp = cornerRadius,
                ),
            )
        }
    }

    if (border != null) {
        val color = border.color.toColorOrNull(isDarkModeEnabled)
        val strokeWidths = border.strokeWidths
        // A border needs a parsed colour and at least one positive width; otherwise none is drawn.
        if (color != null && strokeWidths.any { it > 0f }) {
            // When every side has the same width, one stroke is used: [2, 2, 2, 2] draws a 2dp
            // solid or dashed border in the shape.
            modifier = if (strokeWidths.distinct().size == 1) {
                val strokeWidth = strokeWidths.first()
                when (border.style) {
                    BorderStyleUiModel.Solid -> modifier.border(strokeWidth.dp, color, shape)
                    BorderStyleUiModel.Dashed -> DashedBorderModifier(color, strokeWidth, cornerRadius)(modifier)
                }
            } else {
                // Unequal widths, such as [1, 0, 1, 0], go through the per-side border, whose
                // result is applied to the chain as an extension.
                val drawBorder = MultiDimensionalBorderModifier(strokeWidths, border.style, cornerRadius, color)
                modifier.drawBorder()
            }
        }
    }

    // Background and content are clipped to the rounded corners of the border.
    if (cornerRadius > 0f) modifier = modifier.clip(shape)
    // The background uses the same shape after the clip, so it stays inside the rounded corners.
    backgroundColor?.let { modifier = modifier.background(it, shape) }
    // Padding is added last, so it insets only the content inside the border and background.
    style.padding?.let { modifier = modifier.padding(it) }
    return modifier
}

/**
 * Works like animateModifier, but for text. Properties the transition sets animate between their
 * normal and target values, while font family and transform switch with the target state. The
 * colour is returned beside the style because both colours arrive already parsed.
 */
@Suppress("LongMethod")
@Composable
private fun animateTextStyling(
    normal: TextStylingUiModel,
    normalColor: Color?,
    transitionColor: Color?,
    conditional: ConditionalTransitionTextStylingUiModel,
    breakpointIndex: Int,
    isDarkModeEnabled: Boolean,
    offerState: OfferUiState,
): Pair<TextStylingUiModel, Color?> {
    val targetState = evaluateState(conditional.predicates, breakpointIndex, isDarkModeEnabled, offerState)
    val transition = updateTransition(targetState ?: ConditionalStyleState.Normal, label = "ConditionalTextStyle")
    val target = conditional.textStyle
    val duration = conditional.duration
    val isTransition = transition.targetState == ConditionalStyleState.Transition

    // The inputs are the prebuilt Colors, so no hex string is parsed while animating.
    val color = transition.animateProperty(normalColor, transitionColor, ColorConverter, "textColor") {
        TextColorStateAnimation(duration)(this)
    }
    // A numeric property without a normal value jumps. Example: with normal size unset and a
    // target of 18, there is no size in Normal and 18sp in Transition.
    val fontSize = transition.animateProperty(normal.fontSize, target.fontSize, Float.VectorConverter, "fontSize") {
        with(FontSizeSpec(duration)) { this@animateProperty.invoke() }
    }
    val lineHeight = transition.animateProperty(
        normal.lineHeight, target.lineHeight, Float.VectorConverter, "lineHeight",
    ) {
        with(LineHeightSpec(duration)) { this@animateProperty.invoke() }
    }
    val letterSpacing = transition.animateProperty(
        normal.letterSpacing, target.letterSpacing, Float.VectorConverter, "letterSpacing",
    ) {
        with(LetterSpacingSpec(duration)) { this@animateProperty.invoke() }
    }
    val fontWeight = transition.animateProperty(
        normal.fontWeight, target.fontWeight, Int.VectorConverter, "fontWeight",
    ) {
        with(FontWeightSpec(duration)) { this@animateProperty.invoke() }
    }
    // Font style, baseline shift and decoration start from their none values, so they can animate
    // even when only the transition sets them.
    val fontStyle = transition.animateProperty(
        normal.fontStyle.orNeutral(target.fontStyle, FontStyle.Normal),
        target.fontStyle, FontStyleConverter, "fontStyle",
    ) {
        with(FontStyleSpec(duration)) { this@animateProperty.invoke() }
    }
    // Text alignment has no neutral start, so it jumps when the normal alignment is unset.
    val textAlign = transition.animateProperty(normal.textAlign, target.textAlign, TextAlignConverter, "textAlign") {
        with(HorizontalTextAlignSpec(duration)) { this@animateProperty.invoke() }
    }
    val baselineShift = transition.animateProperty(
        normal.baselineShift.orNeutral(target.baselineShift, BaselineShift.None),
        target.baselineShift, BaselineShiftConverter, "baselineShift",
    ) {
        with(BaselineTextAlignSpec(duration)) { this@animateProperty.invoke() }
    }
    val textDecoration = transition.animateProperty(
        normal.textDecoration.orNeutral(target.textDecoration, TextDecoration.None),
        target.textDecoration, TextDecorationConverter, "textDecoration",
    ) {
        TextDecorationAnimation(duration)(this)
    }
    // The line limit animates as an integer and passes through the values in between.
    val lineLimit = transition.animateProperty(normal.lineLimit, target.lineLimit, Int.VectorConverter, "lineLimit") {
        with(LineLimitSpec(duration)) { this@animateProperty.invoke() }
    }

    // textColor keeps the normal ThemeColorUiModel. The animated Color is returned alongside it,
    // and the caller passes it to toTextStyle.
    val animated = normal.copy(
        fontSize = fontSize,
        // Fonts have no animation; they switch with the target state.
        fontFamily = if (isTransition && target.fontFamily != null) target.fontFamily else normal.fontFamily,
        fontWeight = fontWeight,
        fontStyle = fontStyle,
        lineHeight = lineHeight,
        letterSpacing = letterSpacing,
        textAlign = textAlign,
        baselineShift = baselineShift,
        textDecoration = textDecoration,
        lineLimit = lineLimit,
        textTransform = if (isTransition && target.textTransform != null) {
            target.textTransform
        } else {
            normal.textTransform
        },
    )
    return animated to color
}

/** fontFamily, when given, wins over the style's own; unknown names use the default family. */
private fun TextStylingUiModel.toTextStyle(
    color: Color?,
    fontFamilies: ImmutableMap<String, FontFamily?>,
    fontFamily: String?,
): TextStyle = TextStyle(
    color = color ?: Color.Unspecified,
    fontSize = fontSize?.sp ?: TextUnit.Unspecified,
    fontWeight = fontWeight?.let { FontWeight(it) },
    fontStyle = fontStyle,
    fontFamily = (fontFamily ?: this.fontFamily)?.let { fontFamilies[it] },
    letterSpacing = letterSpacing?.sp ?: TextUnit.Unspecified,
    baselineShift = baselineShift,
    textDecoration = textDecoration,
    textAlign = textAlign ?: TextAlign.Unspecified,
    lineHeight = lineHeight?.sp ?: TextUnit.Unspecified,
)
