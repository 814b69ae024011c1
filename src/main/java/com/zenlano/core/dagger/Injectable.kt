package com.zenlano.core.dagger

/**
 * Marker interface for injectable fragments or activities. Identifies
 * those fragments and activities that do injection.
 *
 * Fragment or Activity classes that implement this should also implement
 * HasSupportFragmentInjector to support dependency injection with androidx fragments.
 */
interface Injectable
