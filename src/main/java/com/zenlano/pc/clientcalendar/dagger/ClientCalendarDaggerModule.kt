/*
 * Registers with Dagger how to build the frequency-string editor. The provider takes state,
 * options, the current visit, the current episode and the new-order engine from the graph and
 * passes them unchanged into a new FrequencyStringEditor, exposed as the Editor interface.
 */
package com.zenlano.pc.clientcalendar.dagger

import com.zenlano.pc.clientcalendar.frequencybasedplotting.FrequencyStringEditing
import com.zenlano.pc.clientcalendar.frequencybasedplotting.FrequencyStringEditor
import com.zenlano.pc.clientcalendar.frequencybasedplotting.INewOrderEngine
import com.zenlano.pc.clientcalendar.frequencybasedplotting.IPCState
import com.zenlano.pc.interfaces.IEpisode
import com.zenlano.pc.interfaces.IScheduledVisit
import dagger.Module
import dagger.Provides

@Module
class ClientCalendarDaggerModule {

    /**
     * With no scope annotation, Dagger builds a new editor on each request.
     */
    @Provides
    fun provideSmartPlottingFrequencyStringEditor(
        pcState: IPCState,
        options: FrequencyStringEditing.Options,
        currentVisit: IScheduledVisit,
        currentEpisode: IEpisode,
        newOrderDetails: INewOrderEngine): FrequencyStringEditing.Editor =
            FrequencyStringEditor(
                pcState,
                options,
                currentVisit,
                currentEpisode,
                newOrderDetails)

}
