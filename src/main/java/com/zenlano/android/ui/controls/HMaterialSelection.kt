/*
 * A selection field that holds a list of DialogSelectItem and shows the descriptions of the
 * selected ones in a Material text field. Data binding supplies the list through setListItems, and
 * a tap, or focus that passes the pre-launch check, opens HCHBDialogFrament through showOptions.
 * The dialog's result comes back through OnItemsSelectedListener, which replaces the list,
 * rewrites the text and calls the inverse-binding listener so binding can read the list back with
 * getListItems. The list is the shared state: onSaveInstanceState and onRestoreInstanceState carry
 * it in SavedState.
 */
package com.zenlano.android.ui.controls

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.BindingAdapter
import androidx.databinding.InverseBindingAdapter
import androidx.databinding.InverseBindingListener
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.zenlano.android.ui.fragment.HCHBDialogFrament
import com.zenlano.core.Logger
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

class HMaterialSelection : LinearLayout {

    /**
     * Each constructor assigns this and mTextInputLayout right after inflating the layout, so
     * every later member can use them.
     */
    private lateinit var mMaterialTextView: TextInputEditText
    private lateinit var mTextInputLayout: TextInputLayout
    /**
     * Stays null until binding or state restore sets it; while it is null, showOptions opens
     * nothing and the text is "".
     */
    private var listItems: List<DialogSelectItem>? = null
    /**
     * Set by setListener; while it is null, selections made in the dialog are not reported back to
     * binding.
     */
    private var mInverseBindingListener: InverseBindingListener? = null
    /**
     * Taken from the dialogTitle attribute, or from the hint when that attribute is absent; the
     * single-argument constructor leaves it "".
     */
    var dialogTitle: String = ""

    /**
     * The pre-launch validation callback resolves to a raw boolean,
     * so that it may be checked in onFocusChange() before showing the Options modal dialog.
     */
    var mPreLaunchValidation: () -> Boolean = { true }

    /**
     * Reads and writes the same callback as mPreLaunchValidation.
     */
    var preLaunchValidation: () -> Boolean
        get() = mPreLaunchValidation
        set(f) {
            mPreLaunchValidation = f
        }

    /**
     * Used from code with no attributes, so the hint and dialogTitle keep their defaults until
     * set.
     */
    constructor(context: Context) : super(context) {
        LinearLayout.inflate(context, R.layout.material_selection_textview, this)
        mMaterialTextView = findViewById(R.id.selectedtext)
        mTextInputLayout = findViewById(R.id.selectionlabel)

        mMaterialTextView.setOnClickListener { showOptions() }

        // Acts only when focus is gained and the check returns true; after opening the dialog it
        // hides the soft keyboard that focusing an edit text can raise.
        mMaterialTextView.setOnFocusChangeListener { view, hasFocus ->
            if (hasFocus && mPreLaunchValidation()) {
                showOptions()
                view.isEnabled = true
                val imm = view.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(view.windowToken, 0)
            }
        }
    }

    constructor(context: Context, attrSet: AttributeSet) : super(context, attrSet) {
        LinearLayout.inflate(context, R.layout.material_selection_textview, this)
        mMaterialTextView = findViewById(R.id.selectedtext)
        mTextInputLayout = findViewById(R.id.selectionlabel)

        mMaterialTextView.setOnClickListener { showOptions() }

        mMaterialTextView.setOnFocusChangeListener { view, hasFocus ->
            if (hasFocus && mPreLaunchValidation()) {
                showOptions()
                view.isEnabled = true
                val imm = view.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(view.windowToken, 0)
            }
        }

        // For example, hint "Color" with no dialogTitle attribute gives the dialog the title
        // "Color"; recycle() must follow the reads.
        val a = context.obtainStyledAttributes(attrSet, R.styleable.HMaterialSelection)
        hintText = a.getString(R.styleable.HMaterialSelection_hint) ?: ""
        dialogTitle = a.getString(R.styleable.HMaterialSelection_dialogTitle) ?: hintText
        a.recycle()
    }

    /**
     * Same setup as the two-argument constructor; defStyleAttr goes only to the superclass, and
     * the attributes are read without it.
     */
    constructor(context: Context, attrSet:AttributeSet, defStyleAttr: Int):super(context, attrSet, defStyleAttr) {
        LinearLayout.inflate(context, R.layout.material_selection_textview, this)
        mMaterialTextView = findViewById(R.id.selectedtext)
        mTextInputLayout = findViewById(R.id.selectionlabel)

        mMaterialTextView.setOnClickListener { showOptions() }

        mMaterialTextView.setOnFocusChangeListener { view, hasFocus ->
            if (hasFocus && mPreLaunchValidation()) {
                showOptions()
                view.isEnabled = true
                val imm = view.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(view.windowToken, 0)
            }
        }

        val a = context.obtainStyledAttributes(attrSet, R.styleable.HMaterialSelection)
        hintText = a.getString(R.styleable.HMaterialSelection_hint) ?: ""
        dialogTitle = a.getString(R.styleable.HMaterialSelection_dialogTitle) ?: hintText
        a.recycle()
    }


    var hintText: String
        get() = mTextInputLayout.hint.toString()
        set(value) {
            mTextInputLayout.hint = value
        }

    // this will show the dialog; do __not__ add validation here
    //    as it is called by the onFocusChange listener above.
    fun showOptions() {
        // FragmentManager can throw IllegalStateException from show(), for example once the
        // activity has saved its state; the catch logs that case instead of letting it propagate.
        try {
            listItems?.let {
                val dialog = HCHBDialogFrament(it, dialogTitle)
                dialog.show((context as AppCompatActivity).supportFragmentManager, "")
                // The listener is attached after show() has been called.
                dialog.setOnSelectedDataListener(OnItemsSelectedListener())
            }

        } catch (ex: IllegalStateException) {
            // Log the state of the current activity along with the exception.
            var activityState = "unable to determine activity state"
            // The cast sits in its own try so that a context that is not an AppCompatActivity
            // still leaves the default text to log; the checks run from destroyed, to changing
            // configurations, to finishing, and then the lifecycle state.
            try {
                val currentActivity = context as AppCompatActivity
                activityState = if (currentActivity.isDestroyed) "activity is destroyed"
                                else if (currentActivity.isChangingConfigurations) "activity is changing configurations"
                                else if (currentActivity.isFinishing) "activity is finishing"
                                else currentActivity.lifecycle.currentState.toString()
            } catch (e: Exception) {
            }
            Logger.error("HMaterialSelection", "dialog.show() threw IllegalStateException: current Activity state is: $activityState", ex)
        }
    }

    /**
     * Null when there is no list, empty when nothing is selected.
     */
    private fun getSelectedItems(): List<DialogSelectItem>? {
        return listItems?.filter { it.isSelected }
    }

    fun selectedItemList(): String {
        // joinToString uses ", ", so selected "Red" and "Blue" give "Red, Blue"; no list gives "".
        return getSelectedItems()?.joinToString { it.itemDescription } ?: ""
    }

    var selectionEnabled: Boolean
        get() = mMaterialTextView.isEnabled
        set(value) {mMaterialTextView.isEnabled = value}

    var error : String
        get() = mTextInputLayout.error.toString()
        set(value) {mTextInputLayout.error = value}

    companion object {
        @JvmStatic
        @BindingAdapter("listItemsAttrChanged")
        fun setListener(view: HMaterialSelection, listener: InverseBindingListener) {
            // Stored so that OnItemsSelectedListener can call onChange() after each dialog result.
            view.mInverseBindingListener = listener
        }

        @JvmStatic
        @BindingAdapter("errorText")
        fun setErrorText(view: HMaterialSelection, value: String?) {
            // Only set the error when it differs from the current text
            if (value != view.mMaterialTextView.text.toString())
                // When the value equals the field's text, the error is left unchanged; a null
                // value differs from any text, so it clears the error.
                view.mTextInputLayout.error = value
        }

        @JvmStatic
        @BindingAdapter("listItems")
        fun setListItems(view: HMaterialSelection, value: List<DialogSelectItem>?) {
            // A null value keeps the previous list, and an equal list is not reassigned.
            if (value != null && value != view.listItems)
                view.listItems = value
            // Runs in every case, so the text always matches the selected flags of the current
            // list.
            view.mMaterialTextView.setText(view.selectedItemList())
        }

        @JvmStatic
        @InverseBindingAdapter(attribute = "listItems")
        fun getListItems(view: HMaterialSelection): List<DialogSelectItem>? {
            // Binding calls this after onChange() to read the list the dialog produced.
            return view.listItems
        }
    }

    inner class OnItemsSelectedListener  : HCHBDialogFrament.onSelectedDataListener {
        override fun onSelected(selectItems: List<DialogSelectItem>?) {
            // The dialog's result replaces the whole list; a null result empties the text.
            listItems = selectItems
            val list = selectedItemList()
            mMaterialTextView.setText(list)
            mInverseBindingListener?.onChange()
            // Clears the error only when at least one item is selected; an empty selection keeps
            // any earlier error.
            if (list.isNotEmpty())
                mTextInputLayout.error = null
        }
    }

    /**
     * Saved view state holding the dialog items.
     */
    class SavedState : BaseSavedState {
        constructor(superState: Parcelable) : super(superState)
        constructor(source: Parcel) : super(source) {
            val items = ArrayList<DialogSelectItem>()
            // Reads in the order writeToParcel writes: superclass state first, then the list.
            source.readList(items, SavedState::class.java.classLoader)
            DialogSelectItem = items
        }

        /**
         * Must be assigned before writeToParcel runs; onSaveInstanceState sets it as soon as it
         * creates the state.
         */
        lateinit var DialogSelectItem: List<DialogSelectItem>

        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            out.writeList(DialogSelectItem)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SavedState> =
                object : Parcelable.Creator<SavedState> {
                    override fun createFromParcel(source: Parcel): SavedState {
                        return SavedState(source)
                    }

                    override fun newArray(size: Int): Array<SavedState?> {
                        return arrayOfNulls(size)
                    }
                }
        }
    }

    override fun onSaveInstanceState(): Parcelable? {
        val superState: Parcelable? = super.onSaveInstanceState()
        val items = listItems
        // Wraps only when both the superclass state and the list exist; otherwise the plain
        // superclass state is returned, and restoring it leaves listItems untouched.
        return if (superState != null && items != null) {
            SavedState(superState).apply { DialogSelectItem = items }
        } else superState
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state is SavedState) {
            val savedState = state
            super.onRestoreInstanceState(savedState.superState)
            // Replaces the list with the saved one; any other state is passed straight to the
            // superclass.
            listItems = savedState.DialogSelectItem
        }
        else {
            super.onRestoreInstanceState(state)
        }
    }
}
