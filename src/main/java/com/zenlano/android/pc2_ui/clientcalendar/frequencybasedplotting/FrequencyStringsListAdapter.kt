package com.zenlano.android.pc2_ui.clientcalendar.frequencybasedplotting

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.RecyclerView

import com.zenlano.android.pc2_ui.databinding.SmartPlottingFrequencyListItemBinding
import com.zenlano.pc.clientcalendar.frequencybasedplotting.ServiceCodeFrequencies

/**
 * @property visitFrequencies a list of [ServiceCodeFrequencies] to display.
 * @param deleteHandler Callback to execute when deleting a single item from the list.  The [Int] indicates the index of the deleted item's position.
 * @param editHandler Callback to execute when edit mode is invoked on a single item in the list.  The [Int] indicates the index of the selected item's position.
 */
class FrequencyStringsListAdapter (
    private val visitFrequencies:List<ServiceCodeFrequencies>,
    private val deleteHandler:(Int)->Unit,
    private val editHandler:(Int)->Unit
) :
    RecyclerView.Adapter<FrequencyStringsListAdapter.FrequencyStringViewHolder>() {

    inner class FrequencyStringViewHolder(val binding: SmartPlottingFrequencyListItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(serviceCodeFrequency: ServiceCodeFrequencies) {
            val fs = (binding.smartPlottingListItemFrequencyString)
            fs.text = serviceCodeFrequency.toString()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FrequencyStringViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        // Inflating with no parent means the root's layout_width and layout_height are not applied
        // from the parent's layout params.
        return FrequencyStringViewHolder(SmartPlottingFrequencyListItemBinding.inflate(layoutInflater))
    }

    override fun onBindViewHolder(holder: FrequencyStringViewHolder, position: Int) {
        holder.bind(visitFrequencies[position])
        holder.binding.smartPlottingListItemDeleteButton.run{
            this.setOnClickListener {
                // The position is captured when the view is bound; if items shift without a
                // rebind, the handler receives the old index.
                deleteHandler(position)
            }
        }
        holder.binding.smartPlottingListItemEditButton.run {
            this.setOnClickListener {
                editHandler(position)
            }
        }
    }

    override fun getItemCount(): Int {
        return visitFrequencies.size
    }
}

/**
 * Extension for DataBinding to actually render the list adapter for the given [RecyclerView]'s model/list context.
 */
@BindingAdapter("android:frequencyStrings","itemLayout","textViewId", requireAll = false)
fun RecyclerView.bindAdapter(model: PlottingViewModel, itemLayout: Int?, textViewId: Int?) {
    // An existing adapter is reused, so the list and handlers from the first model stay in use; a
    // later model is never read here.
    val adapter = this.adapter ?: FrequencyStringsListAdapter(model.frequencies, model::onDeleteFrequency, model::onEditFrequency)
    // Every binding pass redraws all rows, since no finer change is known.
    adapter.notifyDataSetChanged()
    this.adapter = adapter
}
