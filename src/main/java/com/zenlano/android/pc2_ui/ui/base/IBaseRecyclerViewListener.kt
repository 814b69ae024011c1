package com.zenlano.android.pc2_ui.ui.base

/**
 * Definition of a base listener for a RecyclerView.
 * General pattern is this literal interface is empty and a derived class of this
 * interface is implemented with the click functionality based on the base interface.
 */
interface IBaseRecyclerViewListener
