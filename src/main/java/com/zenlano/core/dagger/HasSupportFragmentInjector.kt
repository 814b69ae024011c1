package com.zenlano.core.dagger

import androidx.fragment.app.Fragment
import dagger.android.AndroidInjector

/**
 * Interface for components that use androidxfragments.
 *
 * Classes that establish a component with fragments should implement
 * this interface (typically their Application class) and also
 * implement Injectable for those fragments that need to be injected.
 */
interface HasSupportFragmentInjector {
    /**
     * The injector is nullable, so callers must handle a null injector before injecting.
     */
    public fun supportFragmentInjector(): AndroidInjector<Fragment>?
}
