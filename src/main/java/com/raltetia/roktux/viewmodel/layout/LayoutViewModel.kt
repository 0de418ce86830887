/*
 * Drives one layout from the mapped response to its dismissal. Init starts a loop that batches the
 * platform event channel for the host, and maps the response on the IO dispatcher. From then on
 * the UI calls setEvent, which updates the Success view state through setState, queues
 * LayoutEffects and reports platform signals, UX events and view state. Custom state and the
 * current offer are also kept in fields, and setState ignores any state that is not Success.
 * Events that arrive before the layout state exists therefore change only those fields and what is
 * reported. Platform events wait in an unlimited channel until a batch sends them.
 */
package com.raltetia.roktux.viewmodel.layout

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.raltetia.modelmapper.ModelMapper
import com.raltetia.modelmapper.uimodel.Action
import com.raltetia.modelmapper.uimodel.OpenLinks
import com.raltetia.modelmapper.uimodel.PluginUiModel
import com.raltetia.modelmapper.uimodel.ProgressionDirection
import com.raltetia.roktux.RoktViewState
import com.raltetia.roktux.event.RoktPlatformEvent
import com.raltetia.roktux.event.RoktUxEvent
import com.raltetia.roktux.utils.chunked
import com.raltetia.roktux.viewmodel.base.BaseContract.BaseViewState
import com.raltetia.roktux.viewmodel.layout.LayoutContract.LayoutEffect
import com.raltetia.roktux.viewmodel.layout.LayoutContract.LayoutEvent
import kotlinx.collections.immutable.toImmutableMap
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.UUID

/**
 * Maps the response, holds the offer state, answers the layout's events with state changes and
 * effects, and reports UX events, view state and batched platform events to the host.
 */
@Suppress("LongParameterList", "TooManyFunctions")
class LayoutViewModel(
    internal val modelMapper: ModelMapper,
    private val location: String,
    private val startTimeStamp: Long,
    private val uxEventHandler: (RoktUxEvent) -> Unit,
    private val platformEventHandler: (List<RoktPlatformEvent>) -> Unit,
    private val viewStateChange: (RoktViewState) -> Unit,
    internal var currentOffer: Int,
    private var customState: Map<String, Int>,
    private var offerCustomState: Map<String, Map<String, Int>>,
    private val handleUrlByApp: Boolean,
    private val mainDispatcher: CoroutineDispatcher,
    ioDispatcher: CoroutineDispatcher,
) : ViewModel() {
    /**
     * Starts Empty; createLayoutState moves it to Success and handleError moves it to Error.
     */
    private val _viewState = MutableStateFlow<BaseViewState<LayoutUiState>>(BaseViewState.Empty)
    val viewState: StateFlow<BaseViewState<LayoutUiState>> = _viewState.asStateFlow()

    /**
     * The channel is unlimited, so setEffect never drops an effect. receiveAsFlow hands each
     * effect to one collector once and queues effects while none is collecting.
     */
    private val effects = Channel<LayoutEffect>(Channel.UNLIMITED)
    val effect: Flow<LayoutEffect> = effects.receiveAsFlow()

    /**
     * The buffer is unlimited, so while the channel is open sendPlatformEvent never drops an event
     * for lack of room.
     */
    private val platformEvents = Channel<RoktPlatformEvent>(Channel.UNLIMITED)

    /**
     * Holds every batch passed to processEventQueue, in order.
     */
    internal val sentEvents = mutableListOf<RoktPlatformEvent>()

    /**
     * Read from the mapper on every access rather than stored here.
     */
    internal val pluginModel: PluginUiModel get() = modelMapper.getSavedPlugin()

    /**
     * Runs transformResponse on every read; a failed transform yields an empty id.
     */
    val pluginId: String get() = modelMapper.transformResponse().getOrNull()?.id ?: ""

    /**
     * Null unless the view state is Success.
     */
    private val offerUiState: OfferUiState?
        get() = (_viewState.value as? BaseViewState.Success)?.value?.offerUiState

    init {
        // Outside viewModelScope, which clearing cancels: onCleared closes the channel instead, so
        // the chunk loop flushes what is still queued when the layout leaves.
        CoroutineScope(mainDispatcher).launch {
            platformEvents.receiveAsFlow()
                .chunked(MAX_EVENTS_PER_BATCH, BATCH_INTERVAL_MS)
                .collect(PlatformEventCollector(this@LayoutViewModel))
        }
        // viewModelScope cancels the mapping if the view model is cleared first.
        viewModelScope.launch(ioDispatcher) { TransformResponseAction(this@LayoutViewModel)() }
    }

    @Suppress("CyclomaticComplexMethod")
    fun setEvent(event: LayoutEvent) {
        when (event) {
            LayoutEvent.LayoutInitialised -> sendPlatformEvent("SignalInitialize")
            LayoutEvent.LayoutReady -> sendPlatformEvent("SignalLoadComplete")
            LayoutEvent.LayoutInteractive -> sendPlatformEvent("SignalActivation")
            LayoutEvent.UserInteracted -> sendPlatformEvent("SignalUserInteraction")
            // The impression names the field currentOffer, not the offer state's index.
            LayoutEvent.FirstOfferLoaded -> handleNextOfferLoaded(currentOffer)
            LayoutEvent.CloseButtonClicked -> {
                // The dismissed view state and the dismissal signal go out before the close effect
                // is queued.
                sendViewState(isDismissed = true)
                sendDismissEvent("CLOSE_BUTTON")
                setEffect(CloseLayoutEffectProvider(this))
            }
            is LayoutEvent.SetCustomState -> {
                // Example: setting key "a" to 1 while on offer 2 gives customState a=1 and
                // offerCustomState "2" -> a=1. Only customState reaches the UI state;
                // offerCustomState reaches only the host, through sendViewState.
                customState = customState + (event.key to event.value)
                val offerKey = currentOffer.toString()
                offerCustomState = offerCustomState +
                    (offerKey to (offerCustomState[offerKey].orEmpty() + (event.key to event.value)))
                setState { it.copy(offerUiState = it.offerUiState.copy(customState = customState.toImmutableMap())) }
                sendViewState()
            }
            is LayoutEvent.SetCurrentOffer -> setState(UpdateOfferUiStateReducer(event.offerIndex, this))
            is LayoutEvent.LayoutVariantSwiped -> setState(UpdateOfferUiStateReducer(event.page, this))
            is LayoutEvent.UiException -> if (event.isCritical) handleError(event.exception)
            is LayoutEvent.ResponseOptionSelected -> {
                // The response signal always goes first, whatever the response does next.
                sendPlatformEvent(
                    "SignalResponse",
                    mapOf("offerIndex" to event.offerIndex.toString(), "responseId" to event.responseOption.id),
                )
                val url = event.responseOption.url
                // A URL opens only when the action is null or Action.Url, with isSelected passed
                // on as shouldProgress. Other selected responses move forward at once.
                if (url != null && event.responseOption.action in listOf(null, Action.Url)) {
                    openUrl(url, event.openLinks, shouldProgress = event.isSelected)
                } else if (event.isSelected) {
                    // Example: on offer 3 with 2 viewable items, the target is 5.
                    moveToOffer(currentOffer + viewableItems())
                }
            }
            is LayoutEvent.ProgressControlClicked -> when (event.direction) {
                ProgressionDirection.Forward -> moveToOffer(currentOffer + viewableItems())
                // Example: on offer 1 with 2 viewable items, the target clamps to 0.
                ProgressionDirection.Backward -> moveToOffer((currentOffer - viewableItems()).coerceAtLeast(0))
            }
            is LayoutEvent.CatalogItemSelected -> {
                sendPlatformEvent(
                    "SignalCatalogItemSelected",
                    mapOf("offerIndex" to event.offerIndex.toString(), "catalogItemId" to event.catalogItemId),
                )
                // The host receives the item as a UX event after the platform signal.
                uxEvent(RoktUxEvent.CatalogItemSelected(pluginId, event.catalogItemId))
            }
            is LayoutEvent.ViewableItemsChanged -> {
                // The count is stored in the UI state, where viewableItems() reads it for every
                // later move.
                setState { it.copy(offerUiState = it.offerUiState.copy(viewableItems = event.viewableItems)) }
                sendPlatformEvent("SignalViewableItems", mapOf("viewableItems" to event.viewableItems.toString()))
            }
            is LayoutEvent.UrlSelected -> openUrl(event.url, event.open, shouldProgress = false)
        }
    }

    override fun onCleared() {
        // After closing, sendPlatformEvent's trySend fails and new events are dropped.
        platformEvents.close()
    }

    fun setEffect(builder: () -> LayoutEffect) {
        // The builder runs at once, on the caller's thread.
        effects.trySend(builder())
    }

    /**
     * Applies the reducer only to a Success state; in Empty or Error the change is dropped.
     */
    internal fun setState(reducer: (LayoutUiState) -> LayoutUiState) {
        (_viewState.value as? BaseViewState.Success)?.let { _viewState.value = BaseViewState.Success(reducer(it.value)) }
    }

    /**
     * Replaces any earlier state, so targetOfferIndex starts equal to currentOffer and
     * viewableItems returns to 1. With no offers, lastOfferIndex is -1.
     */
    internal fun createLayoutState(currentOffer: Int) {
        val plugin = pluginModel
        _viewState.value = BaseViewState.Success(
            LayoutUiState(
                model = plugin.layout,
                offerUiState = OfferUiState(
                    currentOfferIndex = currentOffer,
                    lastOfferIndex = plugin.offers.lastIndex,
                    customState = customState.toImmutableMap(),
                    breakpoints = plugin.breakpoints,
                ),
            ),
        )
    }

    internal fun uxEvent(event: RoktUxEvent) {
        uxEventHandler(event)
    }

    /**
     * Once the view state is Error, later setState calls do nothing and moveToOffer returns early.
     */
    internal fun handleError(throwable: Throwable) {
        _viewState.value = BaseViewState.Error(throwable)
        sendPlatformEvent("SignalError", mapOf("message" to throwable.toString()))
        setEffect(LayoutFailureEffectProvider(this))
    }

    internal fun onUrlClosed(id: String, shouldProgress: Boolean) {
        // Moves one page forward only when the URL came from a selected response.
        if (shouldProgress) moveToOffer(currentOffer + viewableItems())
    }

    /**
     * Reports pluginId, the offer and both custom state maps; the offer defaults to the field
     * currentOffer.
     */
    internal fun sendViewState(offerIndex: Int = currentOffer, isDismissed: Boolean = false) {
        viewStateChange(RoktViewState(pluginId, offerIndex, customState, offerCustomState, isDismissed))
    }

    internal fun handleNextOfferLoaded(offerIndex: Int) {
        sendPlatformEvent("SignalImpression", mapOf("offerIndex" to offerIndex.toString()))
    }

    internal fun sendDismissEvent(reason: String) {
        sendPlatformEvent("SignalDismissal", mapOf("reason" to reason))
    }

    internal suspend fun processEventQueue(events: List<RoktPlatformEvent>) {
        // Records the batch before handing it to the host on the main dispatcher.
        sentEvents.addAll(events)
        withContext(mainDispatcher) { platformEventHandler(events) }
    }

    private fun sendPlatformEvent(eventType: String, metadata: Map<String, String> = emptyMap()) {
        // Each event is stamped with the current pluginId, which reruns transformResponse.
        platformEvents.trySend(RoktPlatformEvent(eventType, pluginId, location, startTimeStamp, metadata))
    }

    /**
     * Returns 1 before any Success state exists.
     */
    private fun viewableItems() = offerUiState?.viewableItems ?: 1

    /** A target in range is moved to by the distribution; past the last offer the layout ends. */
    private fun moveToOffer(target: Int) {
        // Nothing happens before a Success state exists.
        val lastOfferIndex = offerUiState?.lastOfferIndex ?: return
        // Example: with lastOfferIndex 4, a target of 3 only sets targetOfferIndex, while a target
        // of 5 goes to UpdateOfferUiStateReducer.
        if (target in 0..lastOfferIndex) {
            setState { it.copy(offerUiState = it.offerUiState.copy(targetOfferIndex = target)) }
        } else {
            setState(UpdateOfferUiStateReducer(target, this))
        }
    }

    private fun openUrl(url: String, open: OpenLinks, shouldProgress: Boolean) {
        // A fresh id for each open, carried by the effect or the close callback.
        val id = UUID.randomUUID().toString()
        when {
            // handleUrlByApp takes precedence over the OpenLinks choice; the host's onClose leads
            // to onUrlClosed with the same id.
            handleUrlByApp -> uxEvent(RoktUxEvent.OpenUrl(pluginId, url) { onUrlClosed(id, shouldProgress) })
            open == OpenLinks.Internally -> setEffect(OpenUrlInternalEffectProvider(url, id, this, shouldProgress))
            else -> setEffect(OpenUrlExternalEffectProvider(url, id, this, shouldProgress))
        }
    }

    /**
     * Builds a LayoutViewModel from the same arguments, whatever class is asked for.
     */
    class RoktViewModelFactory(
        private val modelMapper: ModelMapper,
        private val location: String,
        private val startTimeStamp: Long,
        private val uxEvent: (RoktUxEvent) -> Unit,
        private val platformEvents: (List<RoktPlatformEvent>) -> Unit,
        private val viewStateChange: (RoktViewState) -> Unit,
        private val currentOffer: Int,
        private val customState: Map<String, Int>,
        private val offerCustomState: Map<String, Map<String, Int>>,
        private val handleUrlByApp: Boolean,
        private val mainDispatcher: CoroutineDispatcher,
        private val ioDispatcher: CoroutineDispatcher,
    ) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = LayoutViewModel(
            modelMapper, location, startTimeStamp, uxEvent, platformEvents, viewStateChange, currentOffer,
            customState, offerCustomState, handleUrlByApp, mainDispatcher, ioDispatcher,
        ) as T
    }

    private companion object {
        /**
         * At most this many platform events go in one batch.
         */
        const val MAX_EVENTS_PER_BATCH = 20
        /**
         * The batch interval for platform events, in milliseconds.
         */
        const val BATCH_INTERVAL_MS = 500L
    }
}
