/*
 * Qualifier that picks out the main dispatcher binding among same-typed ones.
 */
package com.zenlano.android.pc2_ui.dagger

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class MainDispatcher
