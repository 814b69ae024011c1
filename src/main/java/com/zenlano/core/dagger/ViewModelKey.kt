package com.zenlano.core.dagger

import androidx.lifecycle.ViewModel
import dagger.MapKey
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.MustBeDocumented
import kotlin.reflect.KClass

/**
 * Here's the annotation that Dagger needs to build the ViewModel map entry
 * that hooks up the ViewModel class to the provider that can create it.
 *
 * This annotation is attached to the Dagger method that provides the given ViewModel.
 */
@MapKey
@Target(
    AnnotationTarget.FUNCTION,
    AnnotationTarget.PROPERTY_SETTER,
    AnnotationTarget.PROPERTY_GETTER
)
@Retention(AnnotationRetention.RUNTIME)
@MustBeDocumented
public annotation class ViewModelKey(
    val value: KClass<out ViewModel>
)
