/*
 * Renders an experience response as a Compose layout and reports its lifecycle back to the caller.
 * The public entry point forwards to an internal overload. That overload restores the offer index
 * and custom state, then builds a DIComponentViewModel scoped to the response. DIComponentInjector
 * exposes that view model's component and builds a LayoutViewModel from it. The innermost
 * RoktLayout collects view state and one-off effects, draws the model through LayoutUiModelFactory
 * and sends events back. Offer index and custom state flow back up through updateSavedState, so
 * they can be restored after recreation.
 */
package com.raltetia.roktux

import android.annotation.SuppressLint
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.mapSaver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import com.raltetia.core.composablescoped.WithComposableScopedViewModelStoreOwner
import com.raltetia.roktux.component.LayoutUiModelFactory
import com.raltetia.roktux.di.layout.LocalFontFamilyProvider
import com.raltetia.roktux.di.layout.LocalLayoutComponent
import com.raltetia.roktux.event.RoktPlatformEventsWrapper
import com.raltetia.roktux.event.RoktUxEvent
import com.raltetia.roktux.utils.AnimationState
import com.raltetia.roktux.utils.InternalActivityResultContract
import com.raltetia.roktux.utils.calculateBreakpoint
import com.raltetia.roktux.utils.findActivity
import com.raltetia.roktux.utils.getScreenHeightInPixels
import com.raltetia.roktux.utils.isSystemInDarkMode
import com.raltetia.roktux.utils.layoutExitAnimationModifier
import com.raltetia.roktux.utils.userInteractionDetector
import com.raltetia.roktux.viewmodel.base.BaseContract
import com.raltetia.roktux.viewmodel.component.DIComponentViewModel
import com.raltetia.roktux.viewmodel.layout.LayoutContract
import com.raltetia.roktux.viewmodel.layout.LayoutViewModel
import kotlinx.collections.immutable.ImmutableMap
import kotlinx.collections.immutable.persistentMapOf
import kotlinx.collections.immutable.toImmutableMap
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach

/**
 * The dispatchers are fixed to Main and IO here; only the internal overload takes them as
 * parameters.
 */
@Composable
fun RoktLayout(
    experienceResponse: String,
    location: String,
    modifier: Modifier = Modifier,
    roktUxConfig: RoktUxConfig,
    startTimeStamp: Long = System.currentTimeMillis(),
    onUxEvent: (RoktUxEvent) -> Unit = {},
    onPlatformEvent: (RoktPlatformEventsWrapper) -> Unit = {}
) = RoktLayout(
    experienceResponse = experienceResponse,
    location = location,
    roktUxConfig = roktUxConfig,
    mainDispatcher = Dispatchers.Main,
    ioDispatcher = Dispatchers.IO,
    modifier = modifier,
    startTimeStamp = startTimeStamp,
    onUxEvent = onUxEvent,
    onPlatformEvent = onPlatformEvent
)

@Composable
internal fun RoktLayout(
    experienceResponse: String,
    location: String,
    roktUxConfig: RoktUxConfig,
    mainDispatcher: CoroutineDispatcher,
    ioDispatcher: CoroutineDispatcher,
    modifier: Modifier = Modifier,
    startTimeStamp: Long = System.currentTimeMillis(),
    onUxEvent: (RoktUxEvent) -> Unit = {},
    onPlatformEvent: (RoktPlatformEventsWrapper) -> Unit = {}
) {
    // Equal response strings give the same id, so saved state and the scoped store survive
    // recomposition and configuration changes. A different response gets a new key and starts
    // fresh.
    val layoutId = experienceResponse.hashCode().toString()

    val context = LocalContext.current

    val imageLoader = roktUxConfig.imageHandlingStrategy.getImageLoader(context)

    // Starts from the offer index in viewStateConfig, or 0. Because it is keyed by layoutId, a new
    // response resets it instead of reusing the old index.
    var currentOfferIndex by
        rememberSaveable(key = layoutId) {
            mutableIntStateOf(roktUxConfig.viewStateConfig?.viewState?.offerIndex ?: 0)
        }

    // The map itself is what gets saved. On restore each value is cast back to Int, so every
    // stored value must be an Int.
    var customState by
        rememberSaveable(
            saver =
            mapSaver<MutableState<Map<String, Int>>>(
                save = { state -> state.value },
                restore = { restored -> mutableStateOf(restored.mapValues { (_, value) -> value as Int }) },
            ),
            key = layoutId,
        ) {
            mutableStateOf(
                roktUxConfig.viewStateConfig?.viewState?.customStates ?: emptyMap(),
            )
        }
    // Uses plain remember with no key, so this is read once per composition and is not saved. A
    // changed response or config keeps the first value.
    val offerCustomState by
        remember {
            mutableStateOf(
                roktUxConfig.viewStateConfig?.viewState?.offerCustomStates ?: emptyMap(),
            )
        }

    // Both conditions must hold to show anything; otherwise the else branch only reports
    // completion.
    if (LocalViewModelStoreOwner.current != null &&
        roktUxConfig.viewStateConfig?.viewState?.pluginDismissed != true
    ) {
        // ViewModels created below are scoped to this experience response
        WithComposableScopedViewModelStoreOwner(layoutId) {
            // The factory runs only when the scoped store has no DIComponentViewModel yet. Later
            // changes to currentOfferIndex or customState reach a view model only when it is newly
            // created.
            val viewModel =
                viewModel<DIComponentViewModel>(
                    factory =
                    DIComponentViewModel.DIComponentViewModelFactory(
                        experienceResponse = experienceResponse,
                        location = location,
                        startTimeStamp = startTimeStamp,
                        onUxEvent = onUxEvent,
                        onPlatformEvent = { onPlatformEvent(it) },
                        sendUxEventToParent = {},
                        imageLoader = imageLoader,
                        currentOfferIndex = currentOfferIndex,
                        customState = customState,
                        offerCustomState = offerCustomState,
                        handleUrlByApp = roktUxConfig.handleUrlByApp,
                        edgeToEdgeDisplay = roktUxConfig.edgeToEdgeDisplay,
                        mainDispatcher = mainDispatcher,
                        ioDispatcher = ioDispatcher,
                        onViewStateChange = RoktLayoutViewStateListener(roktUxConfig),
                    )
                )
            // Writes the layout's current offer index and custom state into the saveable states
            // above, which seed the factory if the view model is created again.
            DIComponentInjector(
                viewModel = viewModel,
                fontMap = roktUxConfig.composeFontMap?.toImmutableMap() ?: persistentMapOf(),
                colorMode = roktUxConfig.colorMode,
                modifier = modifier,
                updateSavedState = { newOfferIndex, newCustomState ->
                    currentOfferIndex = newOfferIndex
                    customState = newCustomState
                }
            )
        }
    } else {
        // Nothing is shown when the plugin was dismissed or no ViewModelStoreOwner is available;
        // sent once, not on each recomposition.
        LaunchedEffect(Unit) {
            // Reports completion with the plugin id from the saved view state, so the caller still
            // gets a terminal event when nothing is drawn.
            onUxEvent(
                RoktUxEvent.LayoutCompleted(
                    pluginId = roktUxConfig.viewStateConfig?.viewState?.pluginId ?: ""
                )
            )
        }
    }
}

//region DIComponent root
@SuppressLint("ComposeViewModelInjection")
@Composable
private fun DIComponentInjector(
    viewModel: DIComponentViewModel,
    fontMap: ImmutableMap<String, FontFamily?>,
    modifier: Modifier = Modifier,
    colorMode: ColorMode? = null,
    updateSavedState: (Int, Map<String, Int>) -> Unit
) {
    // The inner RoktLayout reads LocalLayoutComponent to resolve its dependencies, so the
    // component must be provided before it is composed.
    CompositionLocalProvider(
        LocalLayoutComponent provides viewModel.component
    ) {
        // A second store keyed by the component, so the LayoutViewModel is tied to this component
        // rather than only to the response.
        WithComposableScopedViewModelStoreOwner(viewModel.component) {
            // The LayoutViewModel factory comes from the component, so its dependencies match the
            // ones provided above.
            RoktLayout(
                viewModel =
                androidx.lifecycle.viewmodel.compose.viewModel<LayoutViewModel>(
                    factory = viewModel.component.get(ViewModelProvider.Factory::class.java)
                ),
                fontMap = fontMap,
                modifier = modifier,
                colorMode = colorMode,
                updateSavedState = updateSavedState
            )
        }
    }
}
//endregion

//region Layout
@Composable
internal fun RoktLayout(
    viewModel: LayoutViewModel,
    fontMap: ImmutableMap<String, FontFamily?>,
    modifier: Modifier = Modifier,
    colorMode: ColorMode? = null,
    updateSavedState: (Int, Map<String, Int>) -> Unit
) {
    val layoutComponent = LocalLayoutComponent.current
    val context = LocalContext.current
    // Resolved once per composition; a later change to LocalLayoutComponent is not picked up.
    val uiModelFactory =
        remember { layoutComponent.get(LayoutUiModelFactory::class.java) }
    val viewState by viewModel.viewState.collectAsStateWithLifecycle()
    // Starts at Initial and is saveable, so an exit animation that has started is not restarted by
    // a configuration change.
    val animateLayoutExit = rememberSaveable { mutableStateOf(AnimationState.Initial) }

    // Once this is false the Success branch draws nothing, which hides the layout after exit.
    val visible = rememberSaveable { mutableStateOf(true) }
    val onLayoutExit = remember { mutableStateOf(RoktLayoutOnLayoutExit) }
    // Remembered with the same visible and onLayoutExit instances, so later calls act on this
    // composition's state.
    val exitHandler = remember { RoktLayoutExitHandler(visible, onLayoutExit) }
    // Remembered so the launcher keeps the same contract across recompositions.
    val customTabContract = remember { InternalActivityResultContract() }
    val openUrlLauncher =
        rememberLauncherForActivityResult(
            contract = customTabContract,
            onResult = RoktLayoutCustomTabLauncher
        )
    // Holds the external-URL effect currently open, or null. The effect handler and the lifecycle
    // observer share it.
    val currentUrlEffect = remember { mutableStateOf<LayoutContract.LayoutEffect.OpenUrlExternal?>(null) }

    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed by the lifecycle owner, so a new owner gets its own observer.
    DisposableEffect(lifecycleOwner) {
        // Report the pending external URL closed once the user is back
        val observer = RoktLayoutUrlEffectObserver(currentUrlEffect)

        lifecycleOwner.lifecycle.addObserver(observer)
        RoktLayoutObserverDisposable(lifecycleOwner, observer)
    }

    // Collects effects for as long as this composable stays composed; collection restarts only if
    // the effect flow instance changes.
    LaunchedEffect(viewModel.effect) {
        viewModel.effect.onEach { effect ->
            handleLayoutEffect(effect, context, openUrlLauncher, animateLayoutExit, onLayoutExit, currentUrlEffect)
        }.collect()
    }

    // Empty and Error draw nothing; only Success renders the model.
    when (val state = viewState) {
        BaseContract.BaseViewState.Empty,
        is BaseContract.BaseViewState.Error,
        -> if (animateLayoutExit.value == AnimationState.Hide) {
            // Nothing is shown to animate out, so a CloseLayout effect (a failure) exits at once.
            LaunchedEffect(Unit) { exitHandler() }
        }

        is BaseContract.BaseViewState.Success -> if (visible.value) {
            // Runs when the Success branch enters composition. If the state leaves Success and
            // comes back, LayoutReady is sent again.
            LaunchedEffect(Unit) {
                viewModel.setEvent(LayoutContract.LayoutEvent.LayoutReady)
            }
            // Update saved state whenever the view state changes
            updateSavedState(state.value.offerUiState.currentOfferIndex, state.value.offerUiState.customState)

            // Plain remembered flags set by the modifier callbacks below. They are not saved, so
            // they start false after recreation.
            var isLayoutInteractive by remember { mutableStateOf(false) }
            var hasUserInteracted by remember { mutableStateOf(false) }
            // The built-in icon font is listed first and the caller's map is added after it. With
            // map plus, a caller entry named rokt-icons replaces the built-in one.
            CompositionLocalProvider(
                LocalFontFamilyProvider provides
                    (
                        persistentMapOf(
                            "rokt-icons" to
                                FontFamily(
                                    Font(R.font.rokt_icons)
                                ),
                        ) + fontMap
                        ).toImmutableMap()
            ) {
                // The exit modifier gets the screen height and exitHandler so it can slide the
                // layout out and then run the exit. The final lambda routes component events into
                // the view model.
                uiModelFactory.CreateComposable(
                    state.value.model,
                    Modifier
                        .userInteractionDetector(state.value.model) { hasUserInteracted = true }
                        .onGloballyPositioned { isLayoutInteractive = true }
                        .layoutExitAnimationModifier(
                            state.value.model,
                            animateLayoutExit.value,
                            LocalContext.current.findActivity().getScreenHeightInPixels(),
                            exitHandler,
                        )
                        .then(modifier),
                    false,
                    state.value.offerUiState,
                    isSystemInDarkMode(colorMode),
                    LocalContext.current.findActivity().calculateBreakpoint(state.value.offerUiState.breakpoints),
                    { event -> viewModel.setEvent(event) },
                )
            }

            // The flag turns true on the first positioning pass. The keyed-on-Unit effect then
            // sends LayoutInteractive once while this branch stays composed.
            if (isLayoutInteractive) {
                LaunchedEffect(Unit) {
                    viewModel.setEvent(LayoutContract.LayoutEvent.LayoutInteractive)
                }
            }
            // Same pattern: UserInteracted is sent once, after the first detected interaction.
            if (hasUserInteracted) {
                LaunchedEffect(Unit) {
                    viewModel.setEvent(LayoutContract.LayoutEvent.UserInteracted)
                }
            }
        }
    }
    // Sent once when this composable enters composition, whatever the view state is.
    LaunchedEffect(Unit) {
        viewModel.setEvent(LayoutContract.LayoutEvent.LayoutInitialised)
    }
}
//endregion
