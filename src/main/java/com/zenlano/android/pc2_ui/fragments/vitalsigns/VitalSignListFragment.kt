/*
 * Shows vital-sign readings in a RecyclerView, as a linear list for one column or a grid for more,
 * with the count read from the arguments that newInstance sets. Dagger injects the view model in
 * onAttach, before super, so it is ready when onCreateView builds the adapter around it.
 * updateData replaces the adapter's items and forces a full redraw.
 */
package com.zenlano.android.pc2_ui.fragments.vitalsigns

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenlano.android.pc2_ui.R
import com.zenlano.android.pc2_ui.ui.adapters.vitalsigns.VitalSignRecyclerViewAdapter
import com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsViewModel
import com.zenlano.core.dagger.HasSupportFragmentInjector
import com.zenlano.core.dagger.Injectable
import com.zenlano.pc.interfaces.lw.VitalSignReadings
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject

class VitalSignListFragment : Fragment(), Injectable, HasSupportFragmentInjector {

    /**
     * Stays 1, a single-column list, when the fragment has no arguments.
     */
    private var columnCount = 1
    @Inject
    lateinit var mainActivityViewModel: VitalSignsViewModel
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    @Inject
    lateinit var childFragmentInjector: DispatchingAndroidInjector<Fragment>

    private lateinit var mAdapter: VitalSignRecyclerViewAdapter
    private lateinit var recView: RecyclerView

    private fun updateData(temp: List<VitalSignReadings>?) {
        val builder = StringBuilder()

        // The list must be non-null; a null list throws here before the adapter is touched.
        for (reading in temp!!) {
            builder.append("Current Temperature: " + reading.toString())
        }

        mAdapter.setItems(temp)
        mAdapter.notifyDataSetChanged()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // getInt returns 0 when the key is absent, and the layout choice treats 0 like 1.
            columnCount = it.getInt(ARG_COLUMN_COUNT)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_vital_sign_list_list, container, false)

        // The layout root is expected to be the RecyclerView; recView is assigned only in that
        // case and is read just below.
        if (view is RecyclerView) {
            with(view) {
                layoutManager = when {
                    // Example: 0 or 1 gives a vertical list, while 3 gives a three-column grid.
                    columnCount <= 1 -> LinearLayoutManager(context)
                    else -> GridLayoutManager(context, columnCount)
                }
                recView = this
            }
        }
        mAdapter = VitalSignRecyclerViewAdapter(mainActivityViewModel)
        recView.adapter = mAdapter
        return view
    }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach so the injected fields are set before the later
        // lifecycle calls use them.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    /**
     * Child fragments are injected through the same injected dispatcher.
     */
    override fun supportFragmentInjector(): AndroidInjector<Fragment> {
        return childFragmentInjector
    }

    companion object {

        const val TAG = "VitalSignList"
        const val ARG_COLUMN_COUNT = "column-count"

        /**
         * The column count is stored in the arguments Bundle, so it is still available when the
         * fragment is recreated.
         */
        @JvmStatic
        fun newInstance(columnCount: Int) =
            VitalSignListFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_COLUMN_COUNT, columnCount)
                }
            }
    }
}
