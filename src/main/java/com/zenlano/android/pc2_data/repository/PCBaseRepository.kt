package com.zenlano.android.pc2_data.repository

import com.zenlano.core.Logger
import com.zenlano.pc.business.BusinessApplication
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/**
 * Base Repository that handles the uncaught exceptions that originate from 'Coroutines' or regular code.
 */
open class PCBaseRepository: Thread.UncaughtExceptionHandler {

  val defaultDispatcher: CoroutineDispatcher = Dispatchers.IO

  /**
   * The element is keyed by CoroutineExceptionHandler so the coroutine machinery can find it in
   * the context when a launched coroutine fails.
   */
  val coroutineExceptionHandler: CoroutineExceptionHandler = object :
    AbstractCoroutineContextElement(CoroutineExceptionHandler),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) =
      sendUnhandledException(exception)
  }

  /**
   * Combining the IO dispatcher with the handler means any coroutine launched with this context
   * runs off the main thread and reports its failures instead of crashing silently.
   */
  val ioCoroutineContext: CoroutineContext = (defaultDispatcher + coroutineExceptionHandler)

  /**
   * Catches and handles uncaught exceptions that occur in any thread OUTSIDE of coroutine scope.
   *
   * @param t - the thread the exception originated
   * @param e - the uncaught exception
   */
  override fun uncaughtException(t: Thread, e: Throwable) {
    sendUnhandledException(e)
  }

  /**
   * Handles uncaught exceptions that occur in any thread, whether it be a coroutine or any other thread.
   */
  private fun sendUnhandledException(exception: Throwable) {
    Logger.wtf("Uncaught PC2_UI Exception", exception)
    // Logging comes first so the exception is recorded even if showing the message fails.
    BusinessApplication.getApplication().showUnCaughtExceptionErrorMessage(exception)
  }
}
