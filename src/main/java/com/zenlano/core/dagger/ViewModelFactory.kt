package com.zenlano.core.dagger

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import javax.inject.Inject
import javax.inject.Provider

/**
 * ViewModel factory that relies on the appropriate ViewModelModule
 * to set up a Map of keys to ViewModel providers.
 *
 * So for a given class (the ViewModel itself, actually its Class<>)
 * this looks in the Map to find the matching provider.
 * The provider is then called to get the actual ViewModel.
 */
class ViewModelFactory @Inject constructor(
    // Here's the Map that provides the providers
    private val creators: MutableMap<Class<out ViewModel?>?,
            Provider<ViewModel?>
            >
) : ViewModelProvider.Factory {
    // Note that there are no explicit accessors for creators...

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Given some T (a ViewModel) find a provider of type T's class
        var creator = creators[modelClass]
        if (creator == null) {
            // Fall back to the first provider whose key is a subtype of the requested class
            for ((key, value) in creators) {
                // Matches when the key is the requested class or a subclass of it; with several
                // subclasses, map iteration order decides which one wins.
                if (modelClass.isAssignableFrom(key)) {
                    creator = value
                    break
                }
            }
        }
        // Reached when no exact key and no subtype key exist, which usually means no @IntoMap
        // @ViewModelKey entry was contributed for this class.
        if (creator == null) {
            throw IllegalArgumentException("Unknow ViewModel class $modelClass")
        }
        try {
            // The provider is typed as ViewModel, so the cast is unchecked; a map entry registered
            // under the wrong key would fail at the caller, not here.
            @Suppress("UNCHECKED_CAST")
            return creator.get() as T
        } catch (e: Exception) {
            // Any failure inside the provider is rethrown unchecked with the original exception as
            // its cause.
            throw RuntimeException(e)
        }
    }
}
