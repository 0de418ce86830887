/*
 * Scopes view models to part of a composition. The composable finds a holder view model in the
 * outer owner, takes the store for its key from the holder's map, and provides a small owner
 * wrapping that store to its content. That map is the state shared by every call under one outer
 * owner. Stores leave it when their composable is disposed outside a configuration change, or all
 * at once when the outer owner clears the holder.
 */
package com.raltetia.core.composablescoped

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import com.raltetia.roktux.utils.findActivity

/**
 * Gives the content a ViewModelStoreOwner of its own for key. The stores are held by a ViewModel of
 * the outer owner, so they outlive recomposition and activity recreation; a store is cleared when
 * its content leaves composition for good.
 */
@Composable
fun WithComposableScopedViewModelStoreOwner(key: Any, content: @Composable () -> Unit) {
    // Throws IllegalStateException when no outer owner is provided.
    val parent = checkNotNull(LocalViewModelStoreOwner.current)
    val stores = viewModel<ScopedViewModelStores>(viewModelStoreOwner = parent)
    // A new key gets a new owner; the same key after activity recreation finds the store still
    // held in the holder.
    val owner = remember(key) { ScopedViewModelStoreOwner(stores.storeFor(key), parent) }
    val activity = LocalContext.current.findActivity()
    DisposableEffect(key) {
        onDispose {
            // Disposal also runs when key changes, which clears the old key's store. Keys that
            // compare equal share one store, and the first of them to dispose clears it.
            if (!activity.isChangingConfigurations) stores.clear(key)
        }
    }
    CompositionLocalProvider(LocalViewModelStoreOwner provides owner) {
        content()
    }
}

internal class ScopedViewModelStores : ViewModel() {
    private val stores = mutableMapOf<Any, ViewModelStore>()

    fun storeFor(key: Any): ViewModelStore = stores.getOrPut(key) { ViewModelStore() }

    fun clear(key: Any) {
        stores.remove(key)?.clear()
    }

    override fun onCleared() {
        stores.values.forEach { it.clear() }
        stores.clear()
    }
}

/**
 * Hands on the outer owner's creation extras, so factories still get the application.
 */
private class ScopedViewModelStoreOwner(
    override val viewModelStore: ViewModelStore,
    private val parent: ViewModelStoreOwner,
) : ViewModelStoreOwner, HasDefaultViewModelProviderFactory {
    /**
     * Without a parent factory, NewInstanceFactory can only build view models that have
     * no-argument constructors.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = (parent as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
            ?: ViewModelProvider.NewInstanceFactory()

    override val defaultViewModelCreationExtras: CreationExtras
        get() = (parent as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
            ?: CreationExtras.Empty
}
