/*
 * Defines the messages between the layout UI and LayoutViewModel. Events go in through setEvent,
 * and effects come out on its effect flow for the UI to carry out.
 */
package com.raltetia.roktux.viewmodel.layout

import com.raltetia.modelmapper.uimodel.OpenLinks
import com.raltetia.modelmapper.uimodel.ProgressionDirection
import com.raltetia.modelmapper.uimodel.ResponseOptionUiModel
import com.raltetia.roktux.viewmodel.base.BaseContract

class LayoutContract {
    sealed class LayoutEvent : BaseContract.BaseEvent {
        /**
         * These first four lifecycle and interaction events each become one platform signal, such
         * as SignalInitialize.
         */
        object LayoutInitialised : LayoutEvent()
        object LayoutReady : LayoutEvent()
        object LayoutInteractive : LayoutEvent()
        object UserInteracted : LayoutEvent()
        object FirstOfferLoaded : LayoutEvent()
        object CloseButtonClicked : LayoutEvent()
        /**
         * The value is kept both globally and under the current offer's index.
         */
        data class SetCustomState(val key: String, val value: Int) : LayoutEvent()
        /**
         * Confirms the offer a distribution has moved to; LayoutVariantSwiped treats its page the
         * same way.
         */
        data class SetCurrentOffer(val offerIndex: Int) : LayoutEvent()

        /** isCritical ends the layout with a failure. */
        data class UiException(val exception: Exception, val isCritical: Boolean) : LayoutEvent()

        /**
         * isSelected: the response came from the only offer in view, so the layout moves on after
         * it.
         */
        data class ResponseOptionSelected(
            val offerIndex: Int,
            val responseOption: ResponseOptionUiModel,
            val openLinks: OpenLinks,
            val isSelected: Boolean = false,
        ) : LayoutEvent()

        /**
         * Moves by the viewable item count; moving backward never goes below offer 0.
         */
        data class ProgressControlClicked(val direction: ProgressionDirection) : LayoutEvent()
        data class CatalogItemSelected(val offerIndex: Int, val catalogItemId: String) : LayoutEvent()
        data class LayoutVariantSwiped(val page: Int) : LayoutEvent()
        data class ViewableItemsChanged(val viewableItems: Int) : LayoutEvent()
        /**
         * Opens a link without moving to another offer.
         */
        data class UrlSelected(val url: String, val open: OpenLinks) : LayoutEvent()
    }

    sealed class LayoutEffect : BaseContract.BaseEffect {
        /** onClose runs once the exit animation has finished. */
        data class CloseLayout(val onClose: () -> Unit) : LayoutEffect()

        /**
         * Opens the URL outside the app; it is chosen when the link is not OpenLinks.Internally.
         */
        data class OpenUrlExternal(
            val url: String,
            val id: String,
            val onClose: (String) -> Unit,
            val onError: (String, Throwable) -> Unit,
        ) : LayoutEffect()

        /**
         * Launched through InternalActivityResultContract, whose result calls onClose with this
         * id.
         */
        data class OpenUrlInternal(
            val url: String,
            val id: String,
            val onClose: (String) -> Unit,
            val onError: (String, Throwable) -> Unit,
        ) : LayoutEffect()
    }
}
