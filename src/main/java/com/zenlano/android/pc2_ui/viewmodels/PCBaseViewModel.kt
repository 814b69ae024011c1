/*
 * A base view model that runs coroutine work on the IO dispatcher and sends uncaught failures to
 * one handler. The failures can come from coroutines launched with ioCoroutineContext, or from
 * threads where this object is the uncaught-exception handler. The handler logs each failure and
 * asks the business application to show an error message. currentState holds two processing flags
 * that subclasses can read and set.
 */
package com.zenlano.android.pc2_ui.viewmodels

import com.zenlano.core.Logger
import com.zenlano.core.ObservableViewModel
import com.zenlano.pc.business.BusinessApplication
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers

open class PCBaseViewModel : ObservableViewModel(), Thread.UncaughtExceptionHandler {

    data class ViewModelActions (
        var validationProcessing : Boolean = false,
        var saveProcessing : Boolean = false)

    val dispatcherIO : CoroutineDispatcher = Dispatchers.IO

    val coroutineExceptionHandler = CoroutineExceptionHandler { _, exception ->
        sendUnhandledException(exception)
    }

    /**
     * Adding the handler to the dispatcher means coroutines launched with this context report
     * failures through sendUnhandledException instead of losing them.
     */
    val ioCoroutineContext : CoroutineContext = dispatcherIO + coroutineExceptionHandler

    var currentState : ViewModelActions = ViewModelActions()

    override fun uncaughtException(t: Thread, e: Throwable) {
        sendUnhandledException(e)
    }

    private fun sendUnhandledException(exception: Throwable) {
        Logger.wtf("Uncaught PC2_UI Exception", exception)
        BusinessApplication.getApplication().showUnCaughtExceptionErrorMessage(exception)
    }

}
