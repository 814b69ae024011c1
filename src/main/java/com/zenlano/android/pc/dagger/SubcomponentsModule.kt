/*
 * Registers NetworkSubComponent so the root component can supply its Factory.
 */
package com.zenlano.android.pc.dagger

import com.zenlano.android.communications.dagger.NetworkSubComponent

import dagger.Module

@Module(subcomponents = [NetworkSubComponent::class])
class SubcomponentsModule
