/*
 * Turns the JSON experience response into the UI tree. kotlinx serialization decodes it into the
 * model classes, then extension functions walk the node tree recursively, pick a UI class by each
 * node's type string, and convert style blocks, predicates, sizes, colors and text styling. Every
 * parse or mapping error ends up as the one cached failed Result: a missing field, an unknown
 * name, a bad number or a wrong cast. So transformResponse and getSavedPlugin report the same
 * outcome however often and in whatever order they are called.
 */
package com.raltetia.modelmapper

import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.style.BaselineShift
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import com.raltetia.modelmapper.model.ColorModel
import com.raltetia.modelmapper.model.ExperienceModel
import com.raltetia.modelmapper.model.IndicatorModel
import com.raltetia.modelmapper.model.NodeModel
import com.raltetia.modelmapper.model.PredicateModel
import com.raltetia.modelmapper.model.StateBlockModel
import com.raltetia.modelmapper.model.StyleModel
import com.raltetia.modelmapper.uimodel.Action
import com.raltetia.modelmapper.uimodel.AlignmentUiModel
import com.raltetia.modelmapper.uimodel.ArrangementUiModel
import com.raltetia.modelmapper.uimodel.BooleanWhenUiCondition
import com.raltetia.modelmapper.uimodel.BorderStyleUiModel
import com.raltetia.modelmapper.uimodel.BorderUiModel
import com.raltetia.modelmapper.uimodel.BreakpointStyles
import com.raltetia.modelmapper.uimodel.ConditionalTransitionModifierUiModel
import com.raltetia.modelmapper.uimodel.ConditionalTransitionTextStylingUiModel
import com.raltetia.modelmapper.uimodel.ContainerPropertiesUiModel
import com.raltetia.modelmapper.uimodel.HeightUiModel
import com.raltetia.modelmapper.uimodel.IndicatorStyleUiModel
import com.raltetia.modelmapper.uimodel.LayoutSchemaUiModel
import com.raltetia.modelmapper.uimodel.ModifierUiModel
import com.raltetia.modelmapper.uimodel.OpenLinks
import com.raltetia.modelmapper.uimodel.OrderableWhenUiCondition
import com.raltetia.modelmapper.uimodel.PluginUiModel
import com.raltetia.modelmapper.uimodel.ProgressionDirection
import com.raltetia.modelmapper.uimodel.ResponseOptionUiModel
import com.raltetia.modelmapper.uimodel.SettingsUiModel
import com.raltetia.modelmapper.uimodel.ShadowUiModel
import com.raltetia.modelmapper.uimodel.StateBlockUiModel
import com.raltetia.modelmapper.uimodel.TextStylingUiModel
import com.raltetia.modelmapper.uimodel.TextUiTransform
import com.raltetia.modelmapper.uimodel.ThemeColorUiModel
import com.raltetia.modelmapper.uimodel.TransitionUiModel
import com.raltetia.modelmapper.uimodel.WhenTransitionUiModel
import com.raltetia.modelmapper.uimodel.WhenUiPredicate
import com.raltetia.modelmapper.uimodel.WidthUiModel
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
import kotlinx.collections.immutable.toImmutableMap
import kotlinx.serialization.json.Json

/**
 * Parses the experience response and maps it into the UI model tree. The result is kept, so the
 * components can read the offers after the view model has mapped the response.
 */
class ModelMapper(private val experienceResponse: String) {
    // Parsed once: a failure is kept too, so callers that read the plugin id do not parse again.
    private val result by lazy {
        // runCatching takes SerializationException, IllegalArgumentException from requireNotNull,
        // enumValueOf and the unknown-name branches, NumberFormatException from toFloat, and
        // ClassCastException, so lazy stores the Result instead of rethrowing.
        runCatching { json.decodeFromString<ExperienceModel>(experienceResponse).toUiModel() }
    }

    /**
     * Returns the cached Result and never throws.
     */
    fun transformResponse(): Result<PluginUiModel> = result

    /**
     * Rethrows the cached exception if mapping failed; otherwise returns the same PluginUiModel
     * instance on every call.
     */
    fun getSavedPlugin(): PluginUiModel = result.getOrThrow()

    /**
     * Breakpoints are sorted ascending, so [768, 0] becomes [0, 768]; offers go through the same
     * node rules as the layout.
     */
    private fun ExperienceModel.toUiModel() = PluginUiModel(
        id = pluginId,
        settings = SettingsUiModel(settings.closeOnComplete),
        breakpoints = breakpoints.sorted().toImmutableList(),
        layout = layout.toUiModel(),
        offers = offers.map { it.toUiModel() }.toImmutableList(),
    )

    @Suppress("CyclomaticComplexMethod", "LongMethod")
    private fun NodeModel.toUiModel(): LayoutSchemaUiModel {
        // Children are mapped first, depth first; a null entry stays null at its position.
        val kids = children.map { it?.toUiModel() }.toImmutableList()
        // The same style blocks feed three views: modifiers, container properties and text
        // styling. Each is null when the node has no styles.
        val own = styles.mapStyles { it.toModifier() }
        val container = styles.mapStyles { it.toContainer() }
        val text = styles.mapStyles { it.toTextStyling() }
        // Both conditional models share the predicates and duration but take different parts of
        // the one style; both are null when the node has no conditional style.
        val transition = conditionalStyle?.let {
            ConditionalTransitionModifierUiModel(it.predicates.toUi(), it.duration, it.style.toModifier())
        }
        val textTransition = conditionalStyle?.let {
            ConditionalTransitionTextStylingUiModel(it.predicates.toUi(), it.duration, it.style.toTextStyling())
        }
        // Type names match exactly and case-sensitively, and any other type throws, failing the
        // whole response. Fields a type does not read are ignored, and fields it needs go through
        // required. DataImageCarousel maps each image node recursively and casts it, so a node
        // there that is not an Image fails with ClassCastException; its map keys are 0, 1, 2 and
        // so on, in list order.
        return when (type) {
            "BasicText" -> LayoutSchemaUiModel.BasicTextUiModel(
                value = required(value, "value"),
                textStyles = text,
                conditionalTransitionTextStyling = textTransition,
                containerProperties = container,
                ownModifiers = own,
                conditionalTransitionModifiers = transition,
            )
            "RichText" -> LayoutSchemaUiModel.RichTextUiModel(
                value = required(value, "value"),
                linkStyles = linkStyles.mapStyles { it.toTextStyling() },
                openLinks = openLinks.toOpenLinks(),
                textStyles = text,
                conditionalTransitionTextStyling = textTransition,
                containerProperties = container,
                ownModifiers = own,
                conditionalTransitionModifiers = transition,
            )
            "Column" -> LayoutSchemaUiModel.ColumnUiModel(scrollable, kids, container, own, transition)
            "Row" -> LayoutSchemaUiModel.RowUiModel(scrollable, kids, container, own, transition)
            "Box" -> LayoutSchemaUiModel.BoxUiModel(kids, container, own, transition)
            "ProgressIndicator" -> LayoutSchemaUiModel.ProgressIndicatorUiModel(
                indicator = required(indicator, "indicator").toUi(),
                seenIndicator = seenIndicator?.toUi(),
                activeIndicator = activeIndicator?.toUi(),
                indicatorText = value ?: "",
                startPosition = startPosition,
                accessibilityHidden = accessibilityHidden,
                containerProperties = container,
                ownModifiers = own,
                conditionalTransitionModifiers = transition,
            )
            "Marketing" -> LayoutSchemaUiModel.MarketingUiModel(container)
            "CreativeResponse" -> LayoutSchemaUiModel.CreativeResponseUiModel(
                responseOption = required(responseOption, "responseOption").let {
                    // The action string must match an Action constant name exactly; a null action
                    // stays null.
                    ResponseOptionUiModel(it.id, it.action?.let { action -> enumValueOf<Action>(action) }, it.url)
                },
                openLinks = openLinks.toOpenLinks(),
                children = kids,
                containerProperties = container,
                ownModifiers = own,
                conditionalTransitionModifiers = transition,
            )
            "CloseButton" -> LayoutSchemaUiModel.CloseButtonUiModel(kids, container, own, transition)
            "StaticLink" -> LayoutSchemaUiModel.StaticLinkUiModel(
                required(url, "url"), openLinks.toOpenLinks(), kids, container, own, transition,
            )
            "ToggleButtonStateTrigger" -> LayoutSchemaUiModel.ToggleButtonStateTriggerUiModel(
                required(customStateKey, "customStateKey"), kids, container, own, transition,
            )
            "CatalogResponseButton" -> LayoutSchemaUiModel.CatalogResponseButtonUiModel(
                required(catalogItemId, "catalogItemId"), kids, container, own, transition,
            )
            "ProgressControl" -> LayoutSchemaUiModel.ProgressControlUiModel(
                enumValueOf<ProgressionDirection>(required(direction, "direction")), kids, container, own, transition,
            )
            "OneByOneDistribution" -> LayoutSchemaUiModel.OneByOneDistributionUiModel(
                transitionDuration?.let { TransitionUiModel.FadeInOutTransition(it) }, container, own, transition,
            )
            "GroupedDistribution" -> LayoutSchemaUiModel.GroupedDistributionUiModel(
                viewableItems.toImmutableList(), container, own, transition,
            )
            "CarouselDistribution" -> LayoutSchemaUiModel.CarouselDistributionUiModel(
                viewableItems.toImmutableList(), container, own, transition,
            )
            "Overlay" -> LayoutSchemaUiModel.OverlayUiModel(kids, container, own, transition)
            "BottomSheet" -> LayoutSchemaUiModel.BottomSheetUiModel(kids, container, own, transition)
            "Image" -> LayoutSchemaUiModel.ImageUiModel(
                required(lightUrl, "lightUrl"), darkUrl, alt, container, own, transition,
            )
            "Icon" -> LayoutSchemaUiModel.IconUiModel(required(value, "value"), text, container, own, transition)
            "When" -> LayoutSchemaUiModel.WhenUiModel(
                predicates = predicates.toUi(),
                transition = transitionDuration?.let {
                    // tween takes milliseconds, so a transitionDuration of 300 fades in and out
                    // over 300 ms; without it the default WhenTransitionUiModel is used.
                    WhenTransitionUiModel(fadeIn(tween(it)), fadeOut(tween(it)))
                } ?: WhenTransitionUiModel(),
                children = kids,
            )
            "DataImageCarousel" -> LayoutSchemaUiModel.DataImageCarouselUiModel(
                images = images.withIndex().associate { (index, image) ->
                    index to image.toUiModel() as LayoutSchemaUiModel.ImageUiModel
                }.toImmutableMap(),
                customStateKey = required(customStateKey, "customStateKey"),
                duration = required(duration, "duration"),
                containerProperties = container,
                ownModifiers = own,
                conditionalTransitionModifiers = transition,
            )
            "CatalogStackedCollection" -> LayoutSchemaUiModel.CatalogStackedCollectionUiModel(kids, container, own, transition)
            else -> throw IllegalArgumentException("Unknown node type $type")
        }
    }

    /**
     * The message names the node type and the field, for example "Image needs lightUrl".
     */
    private fun <T : Any> NodeModel.required(value: T?, name: String): T = requireNotNull(value) { "$type needs $name" }

    /**
     * An empty list gives null, not an empty list. Otherwise it gives one StateBlockUiModel per
     * block, in order, with pressed mapped only when present.
     */
    private fun <T> List<StateBlockModel>.mapStyles(map: (StyleModel) -> T): BreakpointStyles<T>? =
        ifEmpty { null }?.map { StateBlockUiModel(map(it.default), it.pressed?.let(map)) }?.toImmutableList()

    /**
     * Indicator styles yield modifiers and text styling only, never container properties.
     */
    private fun IndicatorModel.toUi() = IndicatorStyleUiModel(
        styles.mapStyles { it.toModifier() },
        styles.mapStyles { it.toTextStyling() },
    )

    /**
     * null means Externally; a name that is not an OpenLinks constant throws.
     */
    private fun String?.toOpenLinks() = this?.let { enumValueOf<OpenLinks>(it) } ?: OpenLinks.Externally

    /**
     * breakpoint, position and customState take an orderable condition plus value, which defaults
     * to 0. darkMode takes a boolean condition and ignores value. An unknown type throws.
     */
    private fun List<PredicateModel>.toUi(): ImmutableList<WhenUiPredicate> = map {
        when (it.type) {
            "breakpoint" -> WhenUiPredicate.Breakpoint(it.orderable(), it.value)
            "darkMode" -> WhenUiPredicate.DarkMode(enumValueOf<BooleanWhenUiCondition>(it.condition))
            "position" -> WhenUiPredicate.Position(it.orderable(), it.value)
            "customState" -> WhenUiPredicate.CustomState(
                requireNotNull(it.key) { "customState predicate needs key" }, it.orderable(), it.value,
            )
            else -> throw IllegalArgumentException("Unknown predicate type ${it.type}")
        }
    }.toImmutableList()

    /**
     * condition must be an exact OrderableWhenUiCondition constant name, or
     * IllegalArgumentException is thrown.
     */
    private fun PredicateModel.orderable() = enumValueOf<OrderableWhenUiCondition>(condition)

    /**
     * Unknown alignment or arrangement names throw, case-sensitively; weight passes through
     * unchanged.
     */
    private fun StyleModel.toContainer() = ContainerPropertiesUiModel(
        alignment = alignment?.let { alignmentOf(it) },
        selfAlignment = selfAlignment?.let { alignmentOf(it) },
        arrangement = arrangement?.let {
            when (it) {
                "start" -> ArrangementUiModel.Start
                "center" -> ArrangementUiModel.Center
                "end" -> ArrangementUiModel.End
                else -> throw IllegalArgumentException("Unknown arrangement $it")
            }
        },
        weight = weight,
    )

    private fun alignmentOf(value: String) = when (value) {
        "start" -> AlignmentUiModel.Start
        "center" -> AlignmentUiModel.Center
        "end" -> AlignmentUiModel.End
        "stretch" -> AlignmentUiModel.Stretch
        else -> throw IllegalArgumentException("Unknown alignment $value")
    }

    /**
     * Each field maps only when set. A border exists only when borderColor is set. Then
     * borderWidth defaults to "1", which is 1 dp on all four sides, radius defaults to 0, and the
     * style is solid unless borderStyle is exactly "dashed".
     */
    private fun StyleModel.toModifier() = ModifierUiModel(
        width = width?.let {
            when {
                it == "match-parent" -> WidthUiModel.MatchParent
                it == "wrap-content" -> WidthUiModel.WrapContent
                // "50%" drops the sign, parses 50 and gives Percentage(0.5). Any other string must
                // parse as a float in dp, so "auto" throws NumberFormatException.
                it.endsWith("%") -> WidthUiModel.Percentage(it.dropLast(1).toFloat() / 100f)
                else -> WidthUiModel.Fixed(it.toFloat())
            }
        },
        height = height?.let {
            when {
                it == "match-parent" -> HeightUiModel.MatchParent
                it == "wrap-content" -> HeightUiModel.WrapContent
                // Height follows the width rules: "100%" gives Percentage(1.0) and "48" gives
                // Fixed(48.0).
                it.endsWith("%") -> HeightUiModel.Percentage(it.dropLast(1).toFloat() / 100f)
                else -> HeightUiModel.Fixed(it.toFloat())
            }
        },
        minWidth = minWidth,
        maxWidth = maxWidth,
        minHeight = minHeight,
        maxHeight = maxHeight,
        padding = padding?.let { paddingOf(it) },
        margin = margin?.let { paddingOf(it) },
        backgroundColor = backgroundColor?.toUi(),
        border = borderColor?.let { color ->
            BorderUiModel(
                color = color.toUi(),
                strokeWidths = sides(borderWidth ?: "1"),
                radius = borderRadius ?: 0f,
                style = if (borderStyle == "dashed") BorderStyleUiModel.Dashed else BorderStyleUiModel.Solid,
            )
        },
        shadow = shadow?.let { ShadowUiModel(it.color.toUi(), it.offsetX, it.offsetY, it.blurRadius, it.spread) },
        blurRadius = blur,
        offsetX = offsetX,
        offsetY = offsetY,
        rotation = rotation,
    )

    /** One value for all sides, two for vertical and horizontal, or four: top right bottom left. */
    private fun sides(value: String): List<Float> {
        // Trims the string and splits it on any run of whitespace; every part must parse as a
        // float.
        val parts = value.trim().split(Regex("\\s+")).map { it.toFloat() }
        // "4" gives [4, 4, 4, 4] and "8 16" gives [8, 16, 8, 16]; three parts, such as "1 2 3",
        // throw.
        return when (parts.size) {
            1 -> List(4) { parts[0] }
            2 -> listOf(parts[0], parts[1], parts[0], parts[1])
            4 -> parts
            else -> throw IllegalArgumentException("Expected 1, 2 or 4 sides in $value")
        }
    }

    /**
     * Destructures top, right, bottom and left, and maps right and left to end and start, so they
     * swap sides in right-to-left layouts. "8 16" gives 8 dp top and bottom and 16 dp start and
     * end.
     */
    private fun paddingOf(value: String) = sides(value).let { (top, right, bottom, left) ->
        PaddingValues(start = left.dp, top = top.dp, end = right.dp, bottom = bottom.dp)
    }

    /**
     * dark stays null when the response gives only light.
     */
    private fun ColorModel.toUi() = ThemeColorUiModel(light, dark)

    /**
     * A textAlign or textTransform value that is not known throws, unlike the lenient font style,
     * baseline shift and decoration below.
     */
    private fun StyleModel.toTextStyling() = TextStylingUiModel(
        textColor = textColor?.toUi(),
        fontSize = fontSize,
        fontFamily = fontFamily,
        fontWeight = fontWeight,
        fontStyle = fontStyle?.let { if (it == "italic") FontStyle.Italic else FontStyle.Normal },
        lineHeight = lineHeight,
        letterSpacing = letterSpacing,
        textAlign = textAlign?.let {
            when (it) {
                "start" -> TextAlign.Start
                "center" -> TextAlign.Center
                "end" -> TextAlign.End
                else -> throw IllegalArgumentException("Unknown textAlign $it")
            }
        },
        baselineShift = baselineShift?.let {
            // Only "super" and "sub" shift the baseline; any other string gives None rather than
            // an error, and the same holds for decoration and for any font style but "italic".
            when (it) {
                "super" -> BaselineShift.Superscript
                "sub" -> BaselineShift.Subscript
                else -> BaselineShift.None
            }
        },
        textDecoration = textDecoration?.let {
            when (it) {
                "underline" -> TextDecoration.Underline
                "strike-through" -> TextDecoration.LineThrough
                else -> TextDecoration.None
            }
        },
        lineLimit = lineLimit,
        textTransform = textTransform?.let { enumValueOf<TextUiTransform>(it) },
    )

    private companion object {
        // ignoreUnknownKeys lets the response carry fields the model classes lack; a missing
        // required field still fails decoding.
        val json = Json { ignoreUnknownKeys = true }
    }
}
