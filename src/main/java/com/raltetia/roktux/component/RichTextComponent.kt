package com.raltetia.roktux.component

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.style.TextOverflow
import com.raltetia.modelmapper.uimodel.LayoutSchemaUiModel.RichTextUiModel
import com.raltetia.roktux.utils.getValue
import com.raltetia.roktux.viewmodel.layout.LayoutContract.LayoutEvent
import com.raltetia.roktux.viewmodel.layout.LayoutContract.LayoutEvent.UrlSelected
import com.raltetia.roktux.viewmodel.layout.OfferUiState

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
        // A null value means nothing is rendered at all.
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

        // Passing parentTextStyles lets link styling build on the body text styles. Links get no
        // conditional transition styling.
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

        // An empty value also renders nothing, even though both styles were already built.
        if (value.isNotEmpty()) {
            // The body text comes from style.value, not the raw value, so any transform applied by
            // createTextStyle is kept. Links take their own colour, font and decoration from the
            // link style. The click lambda is remembered on onEventSent and model, so it stays the
            // same object across recompositions until one of those changes. Every click sends the
            // model's openLinks setting with the URL.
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
            // The component's own modifiers come first, then the caller's modifier. Text that runs
            // past lineLimit ends with an ellipsis.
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
