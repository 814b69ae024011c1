/*
 * Dagger module that provides the current PCState and its patient, episode, agent and visit. No
 * provider has a scope annotation, and each one calls PCState.getCurrentPCState() when invoked, so
 * every injection gets whatever state is current at that moment.
 */
package com.zenlano.pc.business

import com.zenlano.pc.business.services.orders.NewOrderEngine
import com.zenlano.pc.clientcalendar.frequencybasedplotting.INewOrderEngine
import com.zenlano.pc.clientcalendar.frequencybasedplotting.IPCState
import com.zenlano.pc.interfaces.IAgent
import com.zenlano.pc.interfaces.IEpisode
import com.zenlano.pc.interfaces.IPatient
import com.zenlano.pc.interfaces.IScheduledVisit

import dagger.Module
import dagger.Provides

@Module
class PCStateModule {
    @Provides
    fun provideCurrentPatient(): IPatient {
        return PCState.getCurrentPCState().Patient
    }

    @Provides
    fun provideCurrentEpisode(): IEpisode {
        return PCState.getCurrentPCState().Episode
    }

    @Provides
    fun provideLoggedInAgent(): IAgent {
        return PCState.getCurrentPCState().Agent
    }

    @Provides
    fun provideCurrentVisit(): IScheduledVisit {
        return PCState.getCurrentPCState().Visit
    }

    @Provides
    fun providePCState(): IPCState {
        return PCState.getCurrentPCState()
    }

    @Provides
    fun provideNewOrderEngine(): INewOrderEngine {
        // Reuses the current order engine when one exists and otherwise creates a new
        // NewOrderEngine.
        return NewOrderEngine.getCurrentNewOrderEngine() ?: NewOrderEngine()
    }
}
