/*
 * Property reference that reads and writes PCBaseActivity.pcState by casting its receiver.
 */
package com.zenlano.android.pc2_ui.ui.base

import com.zenlano.pc.business.PCState

import kotlin.jvm.internal.MutablePropertyReference0Impl

/*
 * Mutable property reference to [PCBaseActivity.pcState].
 */
internal class PCBaseActivityPcStateReference(
    activity: PCBaseActivity
) : MutablePropertyReference0Impl(
    activity,
    PCBaseActivity::class.java,
    "pcState",
    "getPcState()Lcom/zenlano/pc/business/PCState;",
    0
) {
    override fun get(): Any {
        return (this.receiver as PCBaseActivity).pcState
    }

    /**
     * A null or non-PCState value makes this cast throw.
     */
    override fun set(value: Any?) {
        (this.receiver as PCBaseActivity).pcState = value as PCState
    }
}
