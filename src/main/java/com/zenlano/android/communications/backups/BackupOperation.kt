/*
 * Turns a chain of WorkManager WorkInfo streams into calls on a BackupObserver, treating the list
 * as ordered first, middle and last steps. observe attaches one observer per stream, and each
 * filters the states it reports before handing them to onChanged, which maps a state to a callback
 * and forwards any retry reason from progress data. Only first-step ENQUEUED can reach started(),
 * because the later filters drop ENQUEUED. The isDatabaseStaged flag is shared by every
 * middle-step observer, so staged() fires at most once per instance.
 */
package com.zenlano.android.communications.backups

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.work.Data
import androidx.work.WorkInfo

class BackupOperation(
    /**
     * First entry: the first step of the operation.
     * Middle entries: the intermediate steps.
     * Last entry: the final step of the operation.
     **/
    private val liveData: List<LiveData<WorkInfo>>
) {
    /**
     * Never reset, so calling observe again on the same instance will not report staged() a second
     * time.
     */
    private var isDatabaseStaged: Boolean = false

    fun observe(lifecycle: LifecycleOwner, observer: BackupObserver) {
        // An empty list throws here. With a single entry, the first and last observers both watch
        // the same LiveData.
        liveData[0].observe(lifecycle, Observer<WorkInfo> { first ->
            first?.let { firstInfo ->
                if (isFirstStepObservable(firstInfo)) {
                    onChanged(firstInfo, observer)
                }
            }
        })

        for (index in liveData.indices) {
            // Only indices strictly between the ends count as middle steps. For four entries,
            // lastIndex is 3, so indices 1 and 2 qualify. With two entries the range 1..0 is
            // empty.
            if (index in 1..(liveData.lastIndex -1)) {
                liveData[index].observe(lifecycle, Observer<WorkInfo> { second ->
                    second?.let { secondInfo ->
                        if (isMiddleStepObservable(secondInfo)) {
                            onChanged(secondInfo, observer)
                        }

                        // Checked even when the state was filtered out above, so a middle step's
                        // output data can still report staging.
                        if(!isDatabaseStaged) {
                            if (secondInfo.outputData.getIsDatabaseStaged()) {
                                isDatabaseStaged = true
                                observer.staged()
                            }
                        }
                    }
                })
            }
        }

        liveData.last().observe(lifecycle, Observer<WorkInfo> { last ->
            last?.let { lastInfo ->
                if (isLastStepObservable(lastInfo)) {
                    onChanged(lastInfo, observer)
                }
            }
        })
    }

    /**
     * Terminal success or cancel is suppressed here, so finished() comes only from the last step.
     */
    private fun isFirstStepObservable(w: WorkInfo): Boolean = !((w.state == WorkInfo.State.SUCCEEDED) or (w.state == WorkInfo.State.CANCELLED))

    /**
     * ENQUEUED is also dropped, so started() is never emitted for middle steps.
     */
    private fun isMiddleStepObservable(w: WorkInfo): Boolean = !((w.state == WorkInfo.State.SUCCEEDED) or (w.state == WorkInfo.State.CANCELLED) or (w.state == WorkInfo.State.ENQUEUED))

    /**
     * Every state except ENQUEUED passes, including SUCCEEDED, which produces finished().
     */
    private fun isLastStepObservable(w: WorkInfo): Boolean = w.state != WorkInfo.State.ENQUEUED

    private fun onChanged(w: WorkInfo, observer: BackupObserver) {
        when (w.state) {
            WorkInfo.State.ENQUEUED -> observer.started()
            WorkInfo.State.SUCCEEDED -> observer.finished()
            WorkInfo.State.CANCELLED -> observer.canceled()
            // A FAILED state with no failure reason in its output produces no callback.
            WorkInfo.State.FAILED -> {
                w.outputData.getFailureReason()?.let {
                    observer.failed(it)
                }
            }
            else -> {}
        }

        // Runs for every reported state, so a retry reason can arrive alongside any other
        // callback.
        w.progress.getRetryReason()?.let {
            observer.retried(it)
        }
    }
}
