/*
 * Builds one layout's dependency graph and keeps it in a ViewModel, so the graph outlives
 * configuration changes. The factory creates a ModelMapper from the response and wraps the host
 * callbacks into a LayoutViewModel.RoktViewModelFactory. It then binds both, with the image loader
 * and a new LayoutUiModelFactory, in a LayoutComponent.
 */
package com.raltetia.roktux.viewmodel.component

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import coil.ImageLoader
import com.raltetia.modelmapper.ModelMapper
import com.raltetia.roktux.RoktLayoutPlatformEventsForwarder
import com.raltetia.roktux.RoktViewState
import com.raltetia.roktux.component.LayoutUiModelFactory
import com.raltetia.roktux.di.layout.LayoutComponent
import com.raltetia.roktux.event.RoktPlatformEventsWrapper
import com.raltetia.roktux.event.RoktUxEvent
import com.raltetia.roktux.viewmodel.layout.LayoutViewModel
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Holds the dependency graph of one experience response.
 */
class DIComponentViewModel(val component: LayoutComponent) : ViewModel() {

    /**
     * Carries the response, the host callbacks, the starting offer, the custom state and the
     * dispatchers; nothing is parsed until create runs.
     */
    @Suppress("LongParameterList")
    class DIComponentViewModelFactory(
        private val experienceResponse: String,
        private val location: String,
        private val startTimeStamp: Long,
        private val onUxEvent: (RoktUxEvent) -> Unit,
        private val onPlatformEvent: (RoktPlatformEventsWrapper) -> Unit,
        private val sendUxEventToParent: (RoktUxEvent) -> Unit,
        private val imageLoader: ImageLoader,
        private val currentOfferIndex: Int,
        private val customState: Map<String, Int>,
        private val offerCustomState: Map<String, Map<String, Int>>,
        private val handleUrlByApp: Boolean,
        private val edgeToEdgeDisplay: Boolean,
        private val mainDispatcher: CoroutineDispatcher,
        private val ioDispatcher: CoroutineDispatcher,
        private val onViewStateChange: (RoktViewState) -> Unit = {},
    ) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
            // The Application comes from the extras; checkNotNull throws when the provider
            // supplies none.
            val context = checkNotNull(extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY])
            // One mapper instance is shared by the layout view model factory and the component's
            // binding.
            val modelMapper = ModelMapper(experienceResponse)
            // Each UX event goes first to onUxEvent and then to sendUxEventToParent. Platform
            // events pass through RoktLayoutPlatformEventsForwarder with the application.
            val layoutViewModelFactory = LayoutViewModel.RoktViewModelFactory(
                modelMapper = modelMapper,
                location = location,
                startTimeStamp = startTimeStamp,
                uxEvent = { onUxEvent(it); sendUxEventToParent(it) },
                platformEvents = RoktLayoutPlatformEventsForwarder(onPlatformEvent, context),
                viewStateChange = onViewStateChange,
                currentOffer = currentOfferIndex,
                customState = customState,
                offerCustomState = offerCustomState,
                handleUrlByApp = handleUrlByApp,
                mainDispatcher = mainDispatcher,
                ioDispatcher = ioDispatcher,
            )
            // The layout factory is bound under both its own class and ViewModelProvider.Factory,
            // so get resolves it by either key.
            val component = LayoutComponent(
                bindings = mapOf(
                    LayoutUiModelFactory::class.java to LayoutUiModelFactory(),
                    ImageLoader::class.java to imageLoader,
                    ModelMapper::class.java to modelMapper,
                    ViewModelProvider.Factory::class.java to layoutViewModelFactory,
                    LayoutViewModel.RoktViewModelFactory::class.java to layoutViewModelFactory,
                ),
                edgeToEdgeDisplay = edgeToEdgeDisplay,
            )
            // Whatever modelClass asks for, the result is a DIComponentViewModel.
            return DIComponentViewModel(component) as T
        }
    }
}
