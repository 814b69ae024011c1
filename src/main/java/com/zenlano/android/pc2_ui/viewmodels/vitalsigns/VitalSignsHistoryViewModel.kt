/*
 * Loads the history for one vital sign and exposes it newest first. setVitalSignCode stores the
 * code and posts it to observers. It must be called before requestHistoryData, which otherwise
 * queries with an empty code. The repository fetch runs on the IO coroutine context. The sorted
 * list is posted to sortedHistoryList, and a null result posts nothing.
 */
package com.zenlano.android.pc2_ui.viewmodels.vitalsigns

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zenlano.android.pc2_data.repository.VitalSignsRepository
import com.zenlano.android.pc2_ui.model.VitalSignHistoryModel
import com.zenlano.android.pc2_ui.viewmodels.PCBaseViewModel
import com.zenlano.interfaces.HDateTime
import javax.inject.Inject
import kotlinx.coroutines.launch

class VitalSignsHistoryViewModel @Inject constructor(
        var repo: VitalSignsRepository
) : PCBaseViewModel() {
    @Inject
    lateinit var selectionsViewModel: VitalSignsSelectionsViewModel
    var backButtonPrussed: MutableLiveData<Boolean> = MutableLiveData(false)
    var vitalCode: MutableLiveData<String> = MutableLiveData()

    private var vitalSignCode: String = ""
    var sortedHistoryList = MutableLiveData<List<VitalSignHistoryModel>>()

    fun onBackClick() {
        backButtonPrussed.postValue(true)
    }

    fun requestHistoryData() {
        // Runs on the IO context because the repository call may block; postValue hands the result
        // back to main-thread observers.
        viewModelScope.launch(ioCoroutineContext) {
            repo.getHistoryData(vitalSignCode)?.let {
                sortedHistoryList.postValue(sortHistoryByDate(it))
            }
        }
    }

    fun setVitalSignCode(vsc: String) {
        vitalSignCode = vsc
        vitalCode.postValue(vsc)
    }

    // Newest first
    fun sortHistoryByDate(list: List<VitalSignHistoryModel>): List<VitalSignHistoryModel> {
        // Sorts by the parsed HDateTime, not the raw string, so ordering follows real time.
        return list.sortedWith(compareByDescending { selector(it) })
    }

    fun selector(p: VitalSignHistoryModel): HDateTime {
        return HDateTime.valueOf(p.dateTime)
    }

}
