/*
 * Renders an HTML-formatted text model as Compose text. Render first resolves the model's value
 * against the offer state. It then builds a body text style and a link style through the
 * ModifierFactory and hands the string to asHTML. asHTML parses the string with HtmlCompat, maps
 * each supported Android span to a Compose SpanStyle or link annotation, and applies text
 * transforms. Link taps are reported to onEventSent as UrlSelected events, and getTransformText is
 * the shared helper for the capitalize, lowercase and uppercase transforms.
 */
package com.raltetia.roktux.component

import android.graphics.Typeface
import android.text.style.BackgroundColorSpan
import android.text.style.BulletSpan
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.text.style.SubscriptSpan
import android.text.style.SuperscriptSpan
import android.text.style.URLSpan
import android.text.style.UnderlineSpan
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.LinkInteractionListener
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.BaselineShift
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import androidx.core.text.HtmlCompat
import com.raltetia.modelmapper.uimodel.LayoutSchemaUiModel.RichTextUiModel
import com.raltetia.modelmapper.uimodel.TextUiTransform
import com.raltetia.roktux.utils.getValue
import com.raltetia.roktux.viewmodel.layout.LayoutContract.LayoutEvent
import com.raltetia.roktux.viewmodel.layout.LayoutContract.LayoutEvent.UrlSelected
import com.raltetia.roktux.viewmodel.layout.OfferUiState
import java.util.Locale

/**
 * Holds no state besides the injected factory, which supplies every text style and modifier used
 * in Render.
 */
class RichTextComponent(private val modifierFactory: ModifierFactory) : ComposableComponent<RichTextUiModel> {

    @Suppress("LongParameterList")
    @Composable
    override fun Render(
        model: RichTextUiModel,
        modifier: Modifier,
        isPressed: Boolean,
        offerState: OfferUiState,
        isDarkModeEnabled: Boolean,
        breakpointIndex: Int,
        onEventSent: (event: LayoutEvent) -> Unit,
    ) {
        // If the value cannot be resolved for the current offer state, nothing is rendered and no
        // styles are computed.
        val value = getValue(
            model.value,
            offerState,
            offerState.viewableItems,
        ) ?: return

        val style = modifierFactory.createTextStyle(
            value = value,
            styles = model.textStyles,
            breakpointIndex = breakpointIndex,
            conditionalTransitionTextStyling = model
                .conditionalTransitionTextStyling,
            isPressed = isPressed,
            isDarkModeEnabled = isDarkModeEnabled,
            offerState = offerState,
            isForLinkStyle = true,
            onEventSent = onEventSent,
        )

        // The link style is resolved with the body styles as parentTextStyles; its attributes and
        // transform are used only for anchors and for the per-span transform in asHTML.
        val linkStyle = modifierFactory.createTextStyle(
            value = value,
            styles = model.linkStyles,
            breakpointIndex = breakpointIndex,
            isPressed = isPressed,
            isDarkModeEnabled = isDarkModeEnabled,
            offerState = offerState,
            parentTextStyles = model.textStyles,
            isForLinkStyle = true,
            onEventSent = onEventSent,
        )

        // An empty resolved value draws nothing, so the Text and its factory modifier are skipped
        // entirely.
        if (value.isNotEmpty()) {
            // The body font size is passed so relative-size spans scale from it, and the link
            // SpanStyle copies eight attributes of the link text style; the click lambda is
            // remembered per onEventSent and model, and each tap sends the URL together with
            // model.openLinks.
            val htmlString =
                style.value.asHTML(
                    fontSize = style.textStyle.fontSize,
                    spanStyle = SpanStyle(
                        color = linkStyle.textStyle.color,
                        fontSize = linkStyle.textStyle.fontSize,
                        fontWeight = linkStyle.textStyle.fontWeight,
                        fontStyle = linkStyle.textStyle.fontStyle,
                        fontFamily = linkStyle.textStyle.fontFamily,
                        letterSpacing = linkStyle.textStyle.letterSpacing,
                        baselineShift = linkStyle.textStyle.baselineShift,
                        textDecoration = linkStyle.textStyle.textDecoration,
                    ),
                    textTransform = style.textTransform,
                    linkStyleTextTransform = linkStyle.textTransform,
                    onLinkClicked = remember(onEventSent, model) {
                        { url: String ->
                            onEventSent(
                                UrlSelected(
                                    url = url,
                                    open = model.openLinks,
                                ),
                            )
                        }
                    },
                )
            // The factory-built modifier comes first and the caller's modifier is chained after
            // it; text beyond lineLimit lines is cut with an ellipsis.
            Text(
                modifier = modifierFactory.createModifier(
                    ownModifiers = model.ownModifiers,
                    conditionalTransitionModifiers = model.conditionalTransitionModifiers,
                    isPressed = isPressed,
                    isDarkModeEnabled = isDarkModeEnabled,
                    offerState = offerState,
                    breakpointIndex = breakpointIndex,
                ).then(modifier),
                overflow = TextOverflow.Ellipsis,
                style = style.textStyle,
                maxLines = style.lineLimit,
                text = htmlString,
            )
        }
    }
}
/**
 * Builds the annotated string in one pass: styles and links are registered with offsets taken from
 * the parsed text, and the transformed text is appended at the end so those ranges apply to it.
 */
@Composable
private fun String.asHTML(
    fontSize: TextUnit,
    spanStyle: SpanStyle,
    textTransform: TextUiTransform?,
    linkStyleTextTransform: TextUiTransform?,
    onLinkClicked: (String) -> Unit,
): AnnotatedString =
    buildAnnotatedString {
        // Compact mode separates block elements with single newlines, and the resulting plain
        // string is what all span offsets below refer to.
        val htmlSpanned = HtmlCompat.fromHtml(this@asHTML, HtmlCompat.FROM_HTML_MODE_COMPACT)
        // Querying with Any collects every span type; types with no mapping fall through to null
        // in the when below.
        val spans = htmlSpanned.getSpans(0, htmlSpanned.length, Any::class.java)
        // The body transform runs on the whole text first, and span ranges are re-transformed
        // afterwards, so for example "<a>Go</a> now" with Uppercase body and Lowercase link
        // becomes "go NOW".
        var htmlString = htmlSpanned.toString().getTransformText(textTransform)
        // Bullet spans are skipped, so their ranges get neither a style nor linkStyleTextTransform.
        spans.filter { it !is BulletSpan }.forEach { span ->
            val start = htmlSpanned.getSpanStart(span)
            val end = htmlSpanned.getSpanEnd(span)
            // linkStyleTextTransform is applied to the range of every kept span, not only URL spans; a
            // null transform leaves the text unchanged.
            val spanString = htmlString
                .substring(start, end)
                .getTransformText(linkStyleTextTransform)
            // Only the span's range is replaced, so text outside every span keeps the body
            // transform.
            htmlString = htmlString.replaceRange(start, end, spanString)

            // This local is null for spans with no mapping, such as a StyleSpan with a normal
            // style or any span type not listed here.
            val spanStyle: SpanStyle? = when (span) {
                is RelativeSizeSpan -> span.spanStyle(fontSize)
                is StyleSpan -> span.spanStyle()
                is UnderlineSpan -> span.spanStyle()
                is BackgroundColorSpan -> span.spanStyle()
                is ForegroundColorSpan -> span.spanStyle()
                is StrikethroughSpan -> span.spanStyle()
                is SuperscriptSpan -> span.spanStyle()
                is SubscriptSpan -> span.spanStyle()
                is URLSpan -> {
                    // The annotation covers the same range as the span, so the whole anchor text
                    // is tappable.
                    addLink(
                        LinkAnnotation.Url(
                            span.url,
                            linkInteractionListener = object : LinkInteractionListener {
                                // With a listener set, a tap goes to onLinkClicked instead of the
                                // default URL handling.
                                override fun onClick(characterPosition: LinkAnnotation) {
                                    onLinkClicked(span.url)
                                }
                            },
                        ),
                        start,
                        end,
                    )
                    // This resolves to the asHTML parameter, so anchors get the style built from
                    // model.linkStyles.
                    spanStyle
                }

                else -> null
            }
            // A null style adds nothing, but the span's range was still passed through the link
            // transform above.
            if (spanStyle != null) {
                addStyle(spanStyle, start, end)
            }
        }
        append(htmlString)
    }

private fun UnderlineSpan.spanStyle() = SpanStyle(textDecoration = TextDecoration.Underline)

private fun ForegroundColorSpan.spanStyle() = SpanStyle(color = Color(foregroundColor))

private fun BackgroundColorSpan.spanStyle() = SpanStyle(background = Color(backgroundColor))

private fun StrikethroughSpan.spanStyle() = SpanStyle(textDecoration = TextDecoration.LineThrough)

/**
 * Scales the body size, for example 16sp with a size change of 1.25 gives 20sp.
 */
private fun RelativeSizeSpan.spanStyle(fontSize: TextUnit) = SpanStyle(fontSize = (fontSize.value * sizeChange).sp)

/**
 * Only the three bold and italic typeface styles map; any other style yields null, so no style is
 * added for it.
 */
private fun StyleSpan.spanStyle(): SpanStyle? = when (style) {
    Typeface.BOLD -> SpanStyle(fontWeight = FontWeight.Bold)
    Typeface.ITALIC -> SpanStyle(fontStyle = FontStyle.Italic)
    Typeface.BOLD_ITALIC -> SpanStyle(fontWeight = FontWeight.Bold, fontStyle = FontStyle.Italic)
    else -> null
}

private fun SubscriptSpan.spanStyle() = SpanStyle(baselineShift = BaselineShift.Subscript)

private fun SuperscriptSpan.spanStyle() = SpanStyle(baselineShift = BaselineShift.Superscript)

/**
 * Returns the text unchanged when textTransform is null or None.
 */
internal fun String.getTransformText(textTransform: TextUiTransform?): String {
    if (textTransform != null) {
        return when (textTransform) {
            TextUiTransform.Capitalize -> {
                // Words are split on single spaces only. Consecutive spaces yield empty pieces
                // that are kept, which preserves the spacing, while tabs and newlines do not start
                // a new word.
                this.split(" ")
                    .joinToString(separator = " ") { s ->
                        if (s.isNotEmpty()) {
                            // Only the first character changes and the rest keeps its case, so
                            // "hello wORLD" becomes "Hello WORLD"; titlecasing uses the device's
                            // default locale.
                            s[0]
                                .let { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() } +
                                s.substring(1)
                        } else {
                            s
                        }
                    }
            }

            TextUiTransform.Lowercase -> {
                // Kotlin's lowercase() and uppercase() use the invariant root locale, unlike the
                // default-locale titlecasing in Capitalize.
                this.lowercase()
            }

            TextUiTransform.Uppercase -> {
                this.uppercase()
            }

            TextUiTransform.None -> {
                this
            }
        }
    } else {
        return this
    }
}
