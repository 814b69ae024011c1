/*
 * Displays the supply requisition lines of a RecyclerView, and shows one placeholder row when the
 * list is null or empty. Each line shows the package's PAR level and cost, a PAR-exception note
 * and a delete button that asks for confirmation, plus rows for delivery methods, each with its
 * own quantity counter. Every quantity change goes through the view model's
 * changeAmountToRequisition first, then updateCount reads the detail's deliveryMethodQuantities
 * map back into the views, so the view model owns the numbers and the views only reflect them. The
 * delivery-method choices come from a LiveData list kept in the holder's deliveryMethods field,
 * which the dropdowns and the availability checks read. When the total quantity exceeds the PAR
 * level, the note field appears and the PAR labels turn error-coloured.
 */
package com.zenlano.android.pc2_ui.ui.adapters.supplies

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat.getColor
import androidx.core.view.forEach
import androidx.core.widget.ImageViewCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.textfield.TextInputLayout
import com.zenlano.android.pc2_ui.R
import com.zenlano.android.pc2_ui.databinding.ItemSupplyReqBinding
import com.zenlano.android.pc2_ui.ui.base.PCBaseActivity
import com.zenlano.android.pc2_ui.ui.base.clearFocusAndKeyboard
import com.zenlano.android.pc2_ui.ui.base.showKeyboard
import com.zenlano.android.pc2_ui.viewmodels.supplies.SupplyMainViewModel
import com.zenlano.android.ui.controls.HCHBMsgBox
import com.zenlano.android.ui.utilities.UIUtilities
import com.zenlano.interfaces.IBaseView
import com.zenlano.interfaces.constants.Constants
import com.zenlano.pc.business.ResourceString
import com.zenlano.pc.business.SupplyRequisitionDetail
import com.zenlano.pc.interfaces.lw.SupplyDeliveryMethods

/**
 * The adapter holds the list reference it is given and never calls a notify method itself, so
 * changes to itemList reach the screen only through whoever owns the adapter.
 */
class SupplyRequisitionAdapter(
    private val itemList: List<SupplyRequisitionDetail>?,
    private val viewModel: SupplyMainViewModel,
    private val viewLifecycleOwner: LifecycleOwner
) :
    RecyclerView.Adapter<SupplyRequisitionAdapter.ReqViewHolder>() {

    /**
     * Taken from the parent on each onCreateViewHolder and null before the first one; colour
     * lookups skip their work while it is null, and the deletion dialog casts it to Activity.
     */
    private var context: Context? = null
    private var containerActivity: PCBaseActivity? = null

    /**
     * The layout is chosen from the state of the list, not from viewType; getItemViewType is not
     * overridden, so every row has the same view type.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReqViewHolder {
        context = parent.context
        val inflater = LayoutInflater.from(parent.context)
        // A null or empty list inflates the placeholder layout, whose binding is not an
        // ItemSupplyReqBinding, so bind leaves that row untouched.
        val binding = if (itemList.isNullOrEmpty()) DataBindingUtil.inflate<ViewDataBinding>(inflater, R.layout.supplies_noitems_row, parent, false)
        else DataBindingUtil.inflate<ViewDataBinding>(inflater, R.layout.item_supply_req, parent, false)
        if(parent.context is PCBaseActivity) {
            containerActivity = parent.context as PCBaseActivity
        }

        // The same lifecycle owner goes to every holder, so the delivery-method LiveData is
        // observed for as long as that owner is active.
        return ReqViewHolder(binding = binding,  viewModel = viewModel, viewLifecycleOwner = viewLifecycleOwner)
    }

    override fun getItemCount(): Int {
        // One row is reserved for the placeholder: a null list or an empty list gives 1, and a
        // list of 3 gives 3.
        return if(itemList.isNullOrEmpty()) 1
        else itemList.size
    }

    /**
     * With an empty list the only position is 0 and there is no item for it, so nothing is bound;
     * otherwise position is below the list size because getItemCount returned that size.
     */
    override fun onBindViewHolder(holder: ReqViewHolder, position: Int) {
        itemList?.let {
            if (it.isNotEmpty()) {
                holder.bind(it[position])
            }
        }
    }

    /**
     * Both PAR labels always get the same colour: Dark_Error when the total is over PAR, and the
     * outline colour otherwise.
     */
    private fun changeItemColor(bindingItem: ItemSupplyReqBinding, color: Int) {
        bindingItem.supplyPar.setTextColor(ColorStateList.valueOf(color))
        bindingItem.detailsItemPar.setTextColor(ColorStateList.valueOf(color))
    }

    /**
     * With errorState true, the note field shows the fixed "PAR Exceeded" error and takes its hint
     * and counter colours from the error stroke colour; with false it clears the error and uses
     * the normal stroke colour. Removing the error icon keeps the end of the field free. If the
     * error colour list is null, colorInt stays null and the hint and counter colours are left as
     * they were.
     */
    private fun changeExceptionInputLayoutItemColor(bindingLayoutItem: ItemSupplyReqBinding, errorState: Boolean = false){
        val noteEditTextLayout = bindingLayoutItem.noteExceptionInputLayout
        val colorInt: Int?
        noteEditTextLayout.errorIconDrawable = null
        if(errorState) {
            noteEditTextLayout.isErrorEnabled = true
            noteEditTextLayout.error = "PAR Exceeded"
            colorInt = noteEditTextLayout.boxStrokeErrorColor?.defaultColor
        }
        else{
            noteEditTextLayout.isErrorEnabled = false
            noteEditTextLayout.error = null
            colorInt = noteEditTextLayout.boxStrokeColor
        }
        colorInt?.let {color ->
            noteEditTextLayout.hintTextColor = ColorStateList.valueOf(color)
            noteEditTextLayout.counterTextColor = ColorStateList.valueOf(color)
        }
    }

    /**
     * Marks the field as required only when the last save came back INVALID and this delivery
     * method has no sdmid yet, meaning no method has been picked; in every other case the error is
     * cleared. A null field is ignored.
     */
    private fun changeDeliveryFieldLayoutItemColor(textDeliveryField: TextInputLayout?, deliveryMethod: SupplyDeliveryMethods){
        textDeliveryField?.apply {

            if(viewModel.saveStatus.value == Constants.ResponseStatus.INVALID && deliveryMethod.getsdmid() == null) {
                isErrorEnabled = true
                // The text comes from the adapter's context, so the error is enabled but has no
                // text if no holder has been created yet.
                error = this@SupplyRequisitionAdapter.context?.resources?.getString(R.string.required)
            }
            else{
                isErrorEnabled = false
                error = null
            }
        }

    }




    /**
     * Inner class, so it can use the adapter's context and colour helpers. RecyclerView reuses
     * holders, so the state stored here belongs to whichever item was bound last.
     */
    inner class ReqViewHolder(
        val binding: ViewDataBinding,
        val viewModel: SupplyMainViewModel,
        private val viewLifecycleOwner: LifecycleOwner
    ): RecyclerView.ViewHolder(binding.root){

        /**
         * The latest observed delivery methods for the bound package. It is empty until the first
         * emission and feeds the availability checks, the dropdown lists and the lookup from text
         * back to method.
         */
        private var deliveryMethods: List<SupplyDeliveryMethods> = ArrayList()
        /**
         * Kept so the next bind can detach the observer from the previous item's LiveData before
         * it observes a new one.
         */
        private var deliveryMethodsData: LiveData<List<SupplyDeliveryMethods>>? = null

        /**
         * Only item layouts are filled; a placeholder binding falls through without changes.
         * Static fields come first, then listeners, then delivery-method rows once the LiveData
         * emits.
         */
        fun bind(supplyOrderDetail: SupplyRequisitionDetail){
            if (binding is ItemSupplyReqBinding) {
                binding.apply {
                    this.setSupplyReq(supplyOrderDetail)

                    //Parsing par number
                    val supplyPar = supplyOrderDetail.pkg.getparlevel()
                    // A package without a PAR level shows "N/A"; updateCount also skips the
                    // over-PAR check for such a package.
                    supplyPar?.let {
                        detailsItemPar.text = it.toString()
                    } ?: run {
                        detailsItemPar.text = "N/A"
                    }

                    // Parsing cost number
                    val supplyCost = supplyOrderDetail.pkg.getcost()
                    detailsItemCost.text = UIUtilities.formatCost(supplyCost)

                    // When the note gains focus, an empty note shows the error state and a
                    // non-empty one clears it; the character counter is shown only while the field
                    // has focus.
                    noteExceptionEditText.onFocusChangeListener =
                        View.OnFocusChangeListener { _, hasFocus ->
                            if (hasFocus) {
                                if (noteExceptionEditText.text?.isNotEmpty()!!) {
                                    changeExceptionInputLayoutItemColor(binding)
                                }
                                else{
                                    changeExceptionInputLayoutItemColor(binding, true)
                                }
                                noteExceptionInputLayout.isCounterEnabled = true
                            } else {
                                noteExceptionInputLayout.isCounterEnabled = false
                            }
                        }

                    noteExceptionEditText.addTextChangedListener(object : TextWatcher {
                        override fun beforeTextChanged(
                            s: CharSequence?,
                            start: Int,
                            count: Int,
                            after: Int
                        ) {
                        }

                        override fun onTextChanged(
                            s: CharSequence?,
                            start: Int,
                            before: Int,
                            count: Int
                        ) {
                        }

                        // An empty note is shown as an error and any text clears the error.
                        // updateCount's setText of the saved note also arrives here, so restoring
                        // a note sets the matching colours.
                        override fun afterTextChanged(s: Editable?) {
                            if(!s.isNullOrEmpty()){
                                changeExceptionInputLayoutItemColor(binding)
                                noteExceptionInputLayout.isCounterEnabled = true
                            }
                            else{
                                    changeExceptionInputLayoutItemColor(binding, true)
                                    noteExceptionInputLayout.isCounterEnabled = true
                            }
                        }
                    })

                    // Nothing is removed here; the package is removed only if Delete is chosen in
                    // the dialog.
                    supplyRemovePackage.setOnClickListener{
                        showDeletionConfirmation(supplyOrderDetail)
                    }

                    // Clears rows left over from the item this reused holder showed before.
                    deliveryMethodsQuantities.removeAllViews()

                    // Delivery method rows are built only once the observed list arrives, because
                    // canAdditionalDeliveryMethodBeAdded and getUnusedDeliveryMethods read the
                    // deliveryMethods field set here. Each emission appends a row per quantity
                    // entry without clearing the container first, so a second emission would
                    // duplicate the rows. The previous item's list stops being observed, so one
                    // that arrives after this holder was recycled adds no rows here.
                    deliveryMethodsData?.removeObservers(viewLifecycleOwner)
                    viewModel.getDeliveryMethods(supplyOrderDetail.pkg).also { deliveryMethodsData = it }.observe(viewLifecycleOwner, {deliveryMethods = it
                        supplyOrderDetail.deliveryMethodQuantities.forEach { deliveryMethodQuantity ->
                            addDeliveryMethodQuantity(binding, supplyOrderDetail, deliveryMethodQuantity.key)
                        }
                    })

                    addAdditionalDeliveryMethod.setOnClickListener {
                        viewModel.resetSaveState()
                        addAdditionalDeliveryMethod(binding, supplyOrderDetail)

                    }

                    // A tap on the row background takes focus off any field and hides the
                    // keyboard.
                    mainLayoutItem.setOnClickListener {
                        root.clearFocusAndKeyboard()
                    }
                }
            }
        }

        /**
         * Inflates one delivery-method row, wires up its controls and appends it to the container.
         * The quantity has two views: a TextView for display and an EditText for typing, swapped
         * on tap. When the EditText loses focus the display comes back and the row may be removed.
         * At the end the count is refreshed and the add-method button state is recomputed.
         */
        internal fun addDeliveryMethodQuantity(
            binding: ItemSupplyReqBinding,
            supplyOrderDetail: SupplyRequisitionDetail,
            deliveryMethod: SupplyDeliveryMethods
        ) {

            // Inflated without attaching so addView below can attach it with explicit LinearLayout
            // params.
            val deliveryMethodQuantity = LayoutInflater.from(binding.root.context).inflate(
                R.layout.item_supply_req_delivery_method_quantity,
                binding.deliveryMethodsQuantities, false
            ) as ConstraintLayout
            binding.deliveryMethodsQuantities.addView(
                deliveryMethodQuantity, LinearLayout.LayoutParams(
                    LinearLayout
                        .LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT
                )
            )

            val textDeliveryField = deliveryMethodQuantity.findViewById<TextInputLayout>(R.id.text_delivery_field)
            val addButton = deliveryMethodQuantity.findViewById<ImageView>(R.id.add_button)
            val subtractButton = deliveryMethodQuantity.findViewById<ImageView>(R.id.subtract_button)
            val counterItem = deliveryMethodQuantity.findViewById<TextView>(R.id.counter_item)

            val counterItemEdit = deliveryMethodQuantity.findViewById<EditText>(R.id.counter_item_edit)

            addButton.setOnClickListener{
                binding.root.clearFocusAndKeyboard()
                addQuantity(deliveryMethodQuantity, supplyOrderDetail, deliveryMethod, addButton, subtractButton )
            }

            // The editor starts from the displayed count; requesting focus from touch triggers the
            // focus listener below, which opens the keyboard.
            counterItem.setOnClickListener{
                counterItem.visibility = View.GONE
                counterItemEdit.setText(counterItem.text)
                counterItemEdit.visibility = View.VISIBLE
                counterItemEdit.requestFocusFromTouch()
            }

            counterItemEdit.onFocusChangeListener =
                View.OnFocusChangeListener { _, hasFocus ->
                    if(!hasFocus){
                        counterItemEdit.visibility = View.GONE
                        counterItem.visibility = View.VISIBLE
                        checkIfMethodShouldBeDeleted(binding, supplyOrderDetail, deliveryMethod, deliveryMethodQuantity, textDeliveryField)

                    } else {
                        counterItemEdit.showKeyboard()
                    }
                }

            counterItemEdit.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {

                }
                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                   // Values above 99 are capped. Typing "150" calls setText("99"), which re-enters
                   // this callback with "99" and sends 99 once; the outer call then sends 99
                   // again, read from the field. Empty or non-numeric text sends null to the view
                   // model.
                   if((s.toString().toIntOrNull() ?: 0) > 99) {
                       counterItemEdit.setText("99")
                       counterItemEdit.selectAll()
                   }
                    inputQuantity(deliveryMethodQuantity, supplyOrderDetail, deliveryMethod, subtractButton, counterItemEdit.text.toString().toIntOrNull())
                }

                override fun afterTextChanged(s: Editable?) { }
            })

            // Sets the subtract icon and tint for the starting quantity before any clicks.
            setDeliveryMethodButtons(supplyOrderDetail, deliveryMethod, subtractButton)

            subtractButton.setOnClickListener{
                binding.root.clearFocusAndKeyboard()
                subtractQuantity(binding, deliveryMethodQuantity, supplyOrderDetail, deliveryMethod, subtractButton, textDeliveryField)
            }

            val deliveryMethodAutoComplete = deliveryMethodQuantity.findViewById<AutoCompleteTextView>(R.id.deliveryMethodAutoComplete)
            setDeliveryMethods( supplyOrderDetail, deliveryMethod, deliveryMethodAutoComplete, textDeliveryField)

            // position indexes the list built by setDeliveryMethods; updateDeliveryMethod rebuilds
            // the same unused list, so the index matches as long as nothing changed between the
            // two calls.
            deliveryMethodAutoComplete.setOnItemClickListener { _, _, position, _ ->
                updateDeliveryMethod(binding, supplyOrderDetail, deliveryMethod,  position, textDeliveryField)
            }

            deliveryMethodAutoComplete.setOnClickListener {
                binding.root.clearFocusAndKeyboard()
            }

            // Passing false leaves the EditText alone, does not move focus to the note and hides
            // the note counter, so a freshly built row does not grab focus.
            updateCount(deliveryMethodQuantity, supplyOrderDetail, deliveryMethod, false)
            // disable the add additional delivery method if all delivery methods have been added
            binding.addAdditionalDeliveryMethod.isEnabled = viewModel.canAdditionalDeliveryMethodBeAdded(supplyOrderDetail, deliveryMethods)
        }

        /**
         * Order matters: the view model changes first, updateCount reads the new quantity (true
         * also syncs the EditText and may focus the note), then the subtract icon is reset for the
         * new value.
         */
        internal fun addQuantity(deliveryMethodQuantity: ConstraintLayout, supplyOrderDetail: SupplyRequisitionDetail, deliveryMethod: SupplyDeliveryMethods, addButton: ImageView, subtractButton: ImageView){
            binding.root.clearFocusAndKeyboard()
            viewModel.changeAmountToRequisition(supplyOrderDetail, deliveryMethod, SupplyMainViewModel.ChangeType.ADD)
            updateCount(deliveryMethodQuantity, supplyOrderDetail, deliveryMethod, true)
            setDeliveryMethodButtons(supplyOrderDetail, deliveryMethod, subtractButton)
        }

        /**
         * Passes false so the EditText being typed into is not rewritten, which would fire its
         * watcher again.
         */
        internal fun inputQuantity(deliveryMethodQuantity: ConstraintLayout, supplyOrderDetail: SupplyRequisitionDetail, deliveryMethod: SupplyDeliveryMethods, subtractButton: ImageView, input: Int?){
            viewModel.changeAmountToRequisition(supplyOrderDetail, deliveryMethod, SupplyMainViewModel.ChangeType.INPUT, input )
            updateCount(deliveryMethodQuantity, supplyOrderDetail, deliveryMethod, false)
            setDeliveryMethodButtons(supplyOrderDetail, deliveryMethod, subtractButton)
        }

        /**
         * Same order as addQuantity, followed by a check that may remove the whole row when the
         * quantity no longer justifies keeping it.
         */
        internal fun subtractQuantity(binding: ItemSupplyReqBinding, deliveryMethodQuantity: ConstraintLayout, supplyOrderDetail: SupplyRequisitionDetail, deliveryMethod: SupplyDeliveryMethods, subtractButton: ImageView, textDeliveryField: TextInputLayout){
            binding.root.clearFocusAndKeyboard()
            viewModel.changeAmountToRequisition(supplyOrderDetail, deliveryMethod, SupplyMainViewModel.ChangeType.SUBTRACT )
            updateCount(deliveryMethodQuantity, supplyOrderDetail, deliveryMethod, true)
            setDeliveryMethodButtons(supplyOrderDetail, deliveryMethod, subtractButton)

            checkIfMethodShouldBeDeleted(binding, supplyOrderDetail, deliveryMethod, deliveryMethodQuantity, textDeliveryField)
        }

        /**
         * The removal rule belongs to the view model; this only removes the row and its entry when
         * that rule says so.
         */
        internal fun checkIfMethodShouldBeDeleted(binding: ItemSupplyReqBinding, supplyOrderDetail: SupplyRequisitionDetail, deliveryMethod: SupplyDeliveryMethods, deliveryMethodQuantity: ConstraintLayout, textDeliveryField: TextInputLayout){
                if (viewModel.shouldDeliveryMethodBeRemoved(supplyOrderDetail, deliveryMethod)) {
                    removeAdditionalDeliveryMethod(binding, supplyOrderDetail, deliveryMethod, deliveryMethodQuantity, textDeliveryField)
                }
        }

        /**
         * A new method is picked from the package's branch-to-client and vendor-to-client flags
         * and registered in the view model before its row is built. The button's enabled state is
         * recomputed afterwards whether or not a row was added.
         */
        internal fun addAdditionalDeliveryMethod(binding: ItemSupplyReqBinding, supplyOrderDetail: SupplyRequisitionDetail){

            if (viewModel.canAdditionalDeliveryMethodBeAdded(supplyOrderDetail, deliveryMethods)) {

                val pkg = supplyOrderDetail.pkg
                val allowBranchToClient = pkg.allowBranchToClient
                val allowVendorDirectToClient = pkg.allowVendorToClient
                val deliveryMethod = viewModel.getSupplyDeliveryMethods(allowBranchToClient, allowVendorDirectToClient)
                viewModel.addAdditionalDeliveryMethod(supplyOrderDetail, deliveryMethod)

                addDeliveryMethodQuantity(binding, supplyOrderDetail, deliveryMethod)
            }
            binding.addAdditionalDeliveryMethod.apply {
                isEnabled = viewModel.canAdditionalDeliveryMethodBeAdded(supplyOrderDetail, deliveryMethods)

            }
        }

        /**
         * A removable method shows the delete icon in Dark_Error; otherwise it shows the
         * remove-box icon in Primary. With no context the tint list is null, which clears any
         * tint.
         */
        private fun setDeliveryMethodButtons(supplyOrderDetail: SupplyRequisitionDetail, deliveryMethod: SupplyDeliveryMethods, subtractButton: ImageView){
            val canMethodBeRemoved = viewModel.canDeliveryMethodBeRemoved(supplyOrderDetail, deliveryMethod)
            subtractButton.setImageResource(
                    if(canMethodBeRemoved) R.drawable.ic_baseline_delete_24
                        else R.drawable.ic_remove_box)

            val color = context?.let {
                if(canMethodBeRemoved) ColorStateList.valueOf(getColor(it, R.color.Dark_Error))
                        else ColorStateList.valueOf(getColor(it, R.color.Primary))
            }
            ImageViewCompat.setImageTintList(subtractButton,color)

        }

        /**
         * Fills a row's dropdown with the methods still unused for this detail. Phones show short
         * names and tablets show descriptions, matching getDeliveryMethodText, since the text
         * shown is later matched back to a method. The current method's sdmid is found with
         * first(), so the unused list must include that method.
         */
        private fun setDeliveryMethods( supplyOrderDetail: SupplyRequisitionDetail, deliveryMethod: SupplyDeliveryMethods?, deliveryMethodAutoComplete:AutoCompleteTextView, textDeliveryField: TextInputLayout){
            // The local list shadows the field; the field passed in is the holder's full observed
            // list.
            val deliveryMethods = viewModel.getUnusedDeliveryMethods(deliveryMethods, supplyOrderDetail, deliveryMethod).toMutableList()

            val deliveryAbbrev = ArrayList<String>()
            val isTabletDevice = binding.root.context.resources?.getBoolean(R.bool.isTabletDevice) ?: false
            if(!isTabletDevice){
                deliveryMethods.forEach { deliveryAbbrev.add(it.getshortname()) }
                deliveryMethod?.getsdmid()?.let {
                    val currentDeliveryMethod = deliveryMethods.filter { deliverymet -> deliverymet.getsdmid() == it}.first()
                    deliveryMethodAutoComplete.setText(currentDeliveryMethod.getshortname())
                }
            }
            else{
                deliveryMethods.forEach { deliveryAbbrev.add(it.getdescription()) }
                deliveryMethod?.getsdmid()?.let {
                    val currentDeliveryMethod = deliveryMethods.filter { deliverymet -> deliverymet.getsdmid() == it}.first()
                    deliveryMethodAutoComplete.setText(currentDeliveryMethod.getdescription())
                }
            }
            deliveryMethod?.let{
                changeDeliveryFieldLayoutItemColor(textDeliveryField, it)
            }

            // Entries keep the order of the unused list, so a dropdown position maps straight back
            // to it.
            val deliveryMethodAbAdapter = ArrayAdapter(binding.root.context, android.R.layout.simple_list_item_1, deliveryAbbrev)
            deliveryMethodAutoComplete.setAdapter(deliveryMethodAbAdapter)
        }

        /**
         * Replaces the old method with the chosen one in the view model, then refreshes the other
         * rows so a method now in use drops out of their lists.
         */
        internal fun updateDeliveryMethod(binding: ItemSupplyReqBinding, supplyOrderDetail: SupplyRequisitionDetail, deliveryMethod: SupplyDeliveryMethods, position: Int, textDeliveryField: TextInputLayout){
            val deliveryMethods = viewModel.getUnusedDeliveryMethods(deliveryMethods, supplyOrderDetail, deliveryMethod)
             viewModel.updateDeliveryMethod(deliveryMethod, deliveryMethods[position], supplyOrderDetail)

            updateOtherDeliveryMethods(binding, supplyOrderDetail, deliveryMethod, textDeliveryField)
        }

        /**
         * Rows whose text differs from deliveryMethod get their dropdown rebuilt, with their own
         * current method recovered from the text shown. The row showing deliveryMethod only gets
         * its error state refreshed. In both cases the error state goes to the textDeliveryField
         * passed in.
         */
        private fun updateOtherDeliveryMethods(binding: ItemSupplyReqBinding, supplyOrderDetail: SupplyRequisitionDetail, deliveryMethod: SupplyDeliveryMethods, textDeliveryField: TextInputLayout ){
            binding.deliveryMethodsQuantities.forEach{
                val deliveryMethodAutoComplete = it.findViewById<AutoCompleteTextView>(R.id.deliveryMethodAutoComplete)
                if(deliveryMethodAutoComplete.text.toString() != getDeliveryMethodText(deliveryMethod)){
                    val deliveryMethodAutoCompleteDeliveryMethod = getDeliveryMethodFromAutoCompleteText((deliveryMethodAutoComplete))
                    setDeliveryMethods(supplyOrderDetail, deliveryMethodAutoCompleteDeliveryMethod, deliveryMethodAutoComplete, textDeliveryField)
                }
                else{
                    changeDeliveryFieldLayoutItemColor(textDeliveryField, deliveryMethod)
                }
            }
        }

        /**
         * The isTabletDevice resource decides the label, the same choice setDeliveryMethods makes
         * when filling the dropdown.
         */
        private fun getDeliveryMethodText(deliveryMethod: SupplyDeliveryMethods): String{
            return if (binding.root.context.resources.getBoolean(R.bool.isTabletDevice)) deliveryMethod.getdescription() else deliveryMethod.getshortname()
        }

        /**
         * Searches the observed list for the method whose label equals the text. It returns null
         * when none match, for example when a row has no method chosen yet, and setDeliveryMethods
         * then sets no text.
         */
        private fun getDeliveryMethodFromAutoCompleteText(autoCompleteTextView: AutoCompleteTextView): SupplyDeliveryMethods?{
            deliveryMethods.forEach{deliveryMethod ->
                val dmText = getDeliveryMethodText((deliveryMethod))
                if(dmText == autoCompleteTextView.text?.toString()) return deliveryMethod
            }
            return  null
        }

        /**
         * Removes the method from the view model and then its row. The add button is re-enabled
         * because a slot has just been freed, and the other dropdowns are rebuilt so the freed
         * method can be chosen again.
         */
        private fun removeAdditionalDeliveryMethod(binding: ItemSupplyReqBinding, supplyOrderDetail: SupplyRequisitionDetail, deliveryMethod: SupplyDeliveryMethods, deliveryMethodQuantity: ConstraintLayout, textDeliveryField: TextInputLayout){
            viewModel.removeAdditionalDeliveryMethod(supplyOrderDetail, deliveryMethod)
            binding.deliveryMethodsQuantities.removeView(deliveryMethodQuantity)
            binding.addAdditionalDeliveryMethod.apply {
                isEnabled = true
            }
            updateOtherDeliveryMethods(binding, supplyOrderDetail, deliveryMethod, textDeliveryField)
        }

        /**
         * The first button is Delete and the second Cancel. The tapped index is compared against
         * the Delete label, so only Delete removes the package through the view model. The message
         * is the delete text formatted with the package description.
         */
        internal fun showDeletionConfirmation(supplyRequisitionDetail: SupplyRequisitionDetail) {
            val items = arrayOf(
                ResourceString.ACTION_DELETE.toString(),
                ResourceString.ACTION_CANCEL.toString()
            )

            val box = IBaseView.IconType.NONE.let {
                HCHBMsgBox(
                    context as Activity, "",
                    String.format(ResourceString.SupplyRequisitionDeleteDialogText.toString(),
                        supplyRequisitionDetail.pkg.getS_Description()),
                    items, it.ordinal)
            }

            box.setOnClickListener(HCHBMsgBox.OnClickListener { i ->
                if (items[i] == ResourceString.ACTION_DELETE.toString()) {
                    viewModel.removeSupplyPackage(supplyRequisitionDetail)
                }
            })

            box.show(context as Activity)
        }

        /**
         * Shows the stored quantity for this method, 0 if it has no entry. The EditText is
         * overwritten only after button clicks. The total over all methods is then compared with
         * the PAR level: with PAR 10 and quantities 6 and 5 the total is 11, so the note appears.
         */
        private  fun updateCount(deliveryMethodQuantity: View, supplyOrderDetail: SupplyRequisitionDetail, deliveryMethod: SupplyDeliveryMethods, buttonClicked: Boolean) {
            // A bare cast that smart-casts binding to ItemSupplyReqBinding for the rest of the
            // method.
            binding as ItemSupplyReqBinding
            val counter = deliveryMethodQuantity.findViewById<TextView>(R.id.counter_item)
            val counterEdit = deliveryMethodQuantity.findViewById<EditText>(R.id.counter_item_edit)
            val quantity = supplyOrderDetail.deliveryMethodQuantities[deliveryMethod] ?: 0
            counter.text = quantity.toString()
            if(buttonClicked) {
                counterEdit.setText(quantity.toString())
            }

            val supplyPackageQuantity = viewModel.getSupplyRequisitionTotalQuantity(supplyOrderDetail)
            supplyOrderDetail.pkg.getparlevel()?.let {
                if (supplyPackageQuantity > it) {
                    binding.noteExceptionInputLayout.visibility = View.VISIBLE
                    if(buttonClicked) {
                        // Focus moves to the note only for button changes, so that typing a
                        // quantity keeps its focus.
                        binding.noteExceptionEditText.requestFocus()
                    }
                    // Restores the saved note; this setText runs the note watcher, which sets the
                    // error or normal colours.
                    binding.noteExceptionEditText.setText(supplyOrderDetail.noteParException)
                    context?.run {
                        changeItemColor(binding,
                            getColor(this, R.color.Dark_Error))
                    }
                } else {
                    binding.noteExceptionInputLayout.visibility = View.GONE
                    // Back within PAR, the stored exception note is cleared as well as hidden.
                    supplyOrderDetail.noteParException = ""
                    context?.let { context ->
                        changeItemColor(binding,
                            getColor(context, R.color.outlinedBoxContainerAndLabelColor))

                    }
                }
            }
            // Changes from typing or initial setup also hide the note counter.
            if(!buttonClicked) {

                binding.noteExceptionInputLayout.isCounterEnabled = false
            }

        }
    }
}
