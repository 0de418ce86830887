/*
 * Mirrors the response JSON for kotlinx serialization, and ModelMapper turns these classes into UI
 * models. A property with a default may be left out of the JSON. The rest must be present or
 * decoding fails: pluginId, layout, a node's type, a color's light value, a shadow's color, a
 * conditional style's predicates and style, a predicate's type and condition, and a response
 * option's id.
 */
package com.raltetia.modelmapper.model

import kotlinx.serialization.Serializable

/**
 * The experience response as it is sent; README.md documents the schema.
 */
@Serializable
data class ExperienceModel(
    val pluginId: String,
    val settings: SettingsModel = SettingsModel(),
    val breakpoints: List<Int> = listOf(0),
    val layout: NodeModel,
    val offers: List<NodeModel> = emptyList(),
)

/**
 * closeOnComplete is true when the settings object or the field itself is absent.
 */
@Serializable
data class SettingsModel(val closeOnComplete: Boolean = true)

/**
 * One layout node; which fields it reads depends on type.
 */
@Serializable
data class NodeModel(
    val type: String,
    val children: List<NodeModel?> = emptyList(),
    val value: String? = null,
    val styles: List<StateBlockModel> = emptyList(),
    val linkStyles: List<StateBlockModel> = emptyList(),
    val conditionalStyle: ConditionalStyleModel? = null,
    val predicates: List<PredicateModel> = emptyList(),
    val transitionDuration: Int? = null,
    val openLinks: String? = null,
    val url: String? = null,
    val responseOption: ResponseOptionModel? = null,
    val direction: String? = null,
    val customStateKey: String? = null,
    val catalogItemId: String? = null,
    val scrollable: Boolean = false,
    val viewableItems: List<Int> = listOf(1),
    val lightUrl: String? = null,
    val darkUrl: String? = null,
    val alt: String? = null,
    val images: List<NodeModel> = emptyList(),
    val duration: Long? = null,
    val indicator: IndicatorModel? = null,
    val seenIndicator: IndicatorModel? = null,
    val activeIndicator: IndicatorModel? = null,
    val startPosition: Int = 0,
    val accessibilityHidden: Boolean = false,
)

/**
 * An empty object decodes to a block whose default style has every field null and whose pressed
 * style is absent.
 */
@Serializable
data class StateBlockModel(val default: StyleModel = StyleModel(), val pressed: StyleModel? = null)

/**
 * Every style property a node may set; sizes are in dp, text sizes in sp.
 */
@Serializable
data class StyleModel(
    val width: String? = null,
    val height: String? = null,
    val minWidth: Float? = null,
    val maxWidth: Float? = null,
    val minHeight: Float? = null,
    val maxHeight: Float? = null,
    val padding: String? = null,
    val margin: String? = null,
    val backgroundColor: ColorModel? = null,
    val borderColor: ColorModel? = null,
    val borderWidth: String? = null,
    val borderRadius: Float? = null,
    val borderStyle: String? = null,
    val shadow: ShadowModel? = null,
    val blur: Float? = null,
    val offsetX: Float? = null,
    val offsetY: Float? = null,
    val rotation: Float? = null,
    val alignment: String? = null,
    val selfAlignment: String? = null,
    val arrangement: String? = null,
    val weight: Float? = null,
    val textColor: ColorModel? = null,
    val fontSize: Float? = null,
    val fontFamily: String? = null,
    val fontWeight: Int? = null,
    val fontStyle: String? = null,
    val lineHeight: Float? = null,
    val letterSpacing: Float? = null,
    val textAlign: String? = null,
    val baselineShift: String? = null,
    val textDecoration: String? = null,
    val lineLimit: Int? = null,
    val textTransform: String? = null,
)

/**
 * The mapper passes both strings on without parsing them.
 */
@Serializable
data class ColorModel(val light: String, val dark: String? = null)

/**
 * Offsets, blur radius and spread default to 0, so only color is needed.
 */
@Serializable
data class ShadowModel(
    val color: ColorModel,
    val offsetX: Float = 0f,
    val offsetY: Float = 0f,
    val blurRadius: Float = 0f,
    val spread: Float = 0f,
)

/**
 * duration defaults to 0; the predicates and the style to apply while they hold must be given.
 */
@Serializable
data class ConditionalStyleModel(
    val predicates: List<PredicateModel>,
    val duration: Int = 0,
    val style: StyleModel,
)

/**
 * type picks the predicate kind and condition is an enum constant name. value defaults to 0, and
 * key is read only for customState predicates, which need it.
 */
@Serializable
data class PredicateModel(
    val type: String,
    val condition: String,
    val value: Int = 0,
    val key: String? = null,
)

/**
 * action, when given, must be an Action constant name for mapping to succeed.
 */
@Serializable
data class ResponseOptionModel(val id: String, val action: String? = null, val url: String? = null)

/**
 * An indicator with no styles maps to null modifiers and null text styling.
 */
@Serializable
data class IndicatorModel(val styles: List<StateBlockModel> = emptyList())
