/*
 * TextInputLayout subclass that adds nothing; its three constructors match the standard View
 * constructors.
 */
package com.zenlano.android.ui.controls

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.textfield.TextInputLayout

/**
 * A material text field for a value that is validated: the field's error text shows the
 * validation message. Layouts use it where a validated field stands.
 */
class HMaterialFieldValidation : TextInputLayout {
    constructor(context: Context) : super(context)
    /**
     * The (context, attrs) form is the one layout inflation calls, so without it the class could
     * not appear in XML.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
}
