/*
 * Applies presenter-side IListHolder.RowAttribute values to the views inside list rows. The public
 * setRowAttribute finds the target view from the attribute's PresenterID, using the BaseView's
 * mapping from presenter IDs to resource IDs, checks it, and then dispatches on the attribute's
 * action to a setter for that kind of widget. Some setters throw UnsupportedOperationException for
 * a widget they cannot handle, while others silently do nothing. The click listener given to the
 * constructor is shared by clickable row children and split-button drop-downs. A hidden-menu flag
 * is raised by one action and read back through hasHiddenMenuItems.
 */
package com.zenlano.android.ui.controls.adapters;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textfield.TextInputLayout;
import com.zenlano.android.ui.base.BaseView;
import com.zenlano.android.ui.base.HCharactersInputFilter;
import com.zenlano.android.ui.controls.EditTextHelper;
import com.zenlano.android.ui.controls.HBaseAdapter;
import com.zenlano.android.ui.controls.HCheckBox;
import com.zenlano.android.ui.controls.HChipGroup;
import com.zenlano.android.ui.controls.HRadioButton;
import com.zenlano.android.ui.controls.HSplitButton;
import com.zenlano.android.ui.controls.HTextInputEditText;
import com.zenlano.android.ui.controls.IEditTextInput;
import com.zenlano.android.ui.controls.R;
import com.zenlano.android.ui.controls.wheel.HChip;
import com.zenlano.android.ui.utilities.UIUtilities;
import com.zenlano.business.SplitButtonTemplate;
import com.zenlano.core.Logger;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.IListHolder;
import com.zenlano.interfaces.ITextInputValidator;

import java.security.InvalidParameterException;

public final class ViewlessListHelper {

    /**
     * The runtime simple class name, used as the tag when logging click-wiring errors.
     */
    private final String LOG_TAG = getClass().getSimpleName();

    private final BaseView _view;
    private final int _listPresenterID;
    private final int _listResourceID;
    private final View.OnClickListener _viewClickListener;

    /**
     * Set to true by ENABLE_HIDDEN_MENU_ITEMS and never reset here, so it stays true for the rest
     * of this helper's life.
     */
    private boolean mHasHiddenMenuItems;

    /**
     * MUST BE DEFINED!!!
     * !!!! If list view is being used a View.OnClickListener must be specified to handle click responses !!!
     */
    public ViewlessListHelper(final BaseView baseView, final int listPersenterID, int listResourceID,
                              final View.OnClickListener viewClickListener) {

        // Only baseView is checked; a null click listener is accepted, but SET_IS_CLICKABLE will
        // then log an error instead of wiring clicks.
        if (baseView == null) {
            throw new InvalidParameterException("baseView cannot be null ");
        }

        _view = baseView;
        _listPresenterID = listPersenterID;
        _listResourceID = listResourceID;
        _viewClickListener = viewClickListener;
    }

    /**
     * Entry point for one attribute on one row: it resolves the target view, rejects a missing
     * view or a null value, and then applies the attribute. Any failure is reported as
     * UnsupportedOperationException before the view is touched.
     */
    public void setRowAttribute(final ViewGroup parent, final View row, IListHolder.RowAttribute attribute) {

        View viewElement = getViewElement(attribute, row);

        if (viewElement == null) {
            // The row's presenter ID is recovered from its resource ID only to make the error
            // message useful.
            String rowPresenterId = row == null ? "null" : String.valueOf(_view.getIdFromResourceID(row.getId()));
            String rowType = row != null ? row.toString() : "null";
            throw new UnsupportedOperationException(
                    String.format("View not found. View PresenterID: %d, Row PresenterID: %s, Row Type: %s", attribute.PresenterID, rowPresenterId, rowType));
        }

        // Most actions cast or unbox Obj, so a null value is rejected here with the action's name
        // rather than failing inside a setter.
        if (attribute.Obj == null && !allowNullAttributes(attribute)) {
            throw new UnsupportedOperationException("Attribute cannot be null: " + attribute.Action.toString());
        }

        setRowAttribute(parent, row, attribute, viewElement);
    }

    /*
    Allowing null objects for these attributes. Add more here if necessary.
     */
    private boolean allowNullAttributes(IListHolder.RowAttribute attribute) {
        // CLEAR_CHIP_GROUP is the only action that never reads Obj, so it is the only one allowed
        // a null value.
        return attribute.Action == IListHolder.AttributeType.CLEAR_CHIP_GROUP;
    }

    /**
     * PresenterID -1 means the row itself. Any non-negative ID is mapped to a resource ID and
     * looked up under the row; for example ID 3 becomes findViewById(getResourceID(3)). Values
     * below -1 give null, which the caller turns into an exception.
     */
    private View getViewElement(IListHolder.RowAttribute attribute, View row) {
        int i = attribute.PresenterID;
        // -1 addresses the row itself
        if (i == -1) {
            return row;
        }
        if (i >= 0) {
            return row.findViewById(_view.getResourceID(i));
        }
        return null;
    }

    public boolean hasHiddenMenuItems() {
        return mHasHiddenMenuItems;
    }

    /**
     * Each case casts Obj to the type its action expects, so an attribute built with the wrong
     * value type fails here with a ClassCastException.
     */
    private void setRowAttribute(ViewGroup parent, View row, IListHolder.RowAttribute attribute, View viewElement) {

        final IListHolder.AttributeType type = attribute.Action;

        switch (type) {

            // This action only records the flag and ignores the view, but the view lookup and the
            // null check have already run, so it still needs a resolvable PresenterID such as -1.
            case ENABLE_HIDDEN_MENU_ITEMS:
                mHasHiddenMenuItems = true;
                break;
            case SET_TEXT:
                setText(attribute, viewElement);
                break;
            case SET_CHIP_TEXT:
                setChipText(attribute, viewElement);
                break;
            case SET_TEXT_STYLE:
                setTextStyle(attribute, viewElement);
                break;
            case SET_TEXT_HTML:
                setTextHtml(attribute, viewElement);
                break;
            case SET_VISIBILITY:
                // Obj must be an IBaseView.VisibilityType; its flag is the platform visibility
                // constant passed straight to the view.
                viewElement.setVisibility(((IBaseView.VisibilityType) attribute.Obj).getFlag());
                break;
            case SET_IS_CLICKABLE:
                // Obj is not read; the parent and row are needed to check the list type and to tag
                // the row for the shared click listener.
                setIsClickable(parent, row, viewElement);
                break;
            case SET_IMAGE:
                setImage(attribute, viewElement);
                break;
            case SET_BUTTON_IMAGE:
                setButtonImage(attribute, viewElement);
                break;
            case SET_BACKGROUND_IMAGE:
                // Obj is a presenter image ID, turned into a drawable resource in
                // setBackgroundImage.
                setBackgroundImage(viewElement, (Integer) attribute.Obj);
                break;
            case SET_BACKGROUND_COLOR:
                viewElement.setBackgroundColor((int) attribute.Obj);
                break;
            case SET_FOREGROUND_COLOR:
                setForegroundColor(attribute, viewElement);
                break;
            case SET_TEXT_SIZE:
                setTextSize(attribute, viewElement);
                break;
            case SET_TEXT_SHADOW:
                setTextShadow(attribute, viewElement);
                break;
            case SET_ENABLE:
                setEnable(viewElement, (boolean) attribute.Obj);
                break;
            case SET_TEXTINPUT_FOCUS:
                setTextInputFocus(viewElement, (boolean) attribute.Obj);
                break;
            case SET_TEXTINPUT_MAXLENGTH:
                setTextInputMaxLength(viewElement, (int) attribute.Obj);
                break;
            case SET_TEXTINPUT_VALIDATOR:
                setInputValidator(viewElement, (ITextInputValidator) attribute.Obj, attribute.PresenterID);
                break;
            case SET_TEXTINPUT_FILTER:
                setInputFilter(viewElement, (String) attribute.Obj);
                break;
            case SET_TEXTINPUT_FILTER_WITHOUT_CARRIAGE_RETURNS:
                // Carriage returns are replaced by a single space instead of being dropped.
                setInputFilterWithoutCarriageReturns(viewElement, (String) attribute.Obj, " ");
                break;
            case SET_TEXTINPUT_ERROR:
                setTextInputError(viewElement, (String) attribute.Obj);
                break;
            case SET_CHECK_STATE:
                setCheck(viewElement, (boolean) attribute.Obj);
                break;
            case SPLIT_BUTTON_TEMPLATE:
                setSplitButtonTemplate(viewElement, (SplitButtonTemplate) attribute.Obj);
                break;
            case SPLIT_BUTTON_SELECTED_VALUE:
                setSplitButtonSelectedItem(viewElement, (int) attribute.Obj);
                break;
            case SET_CHIP_GROUP:
                setChipGroup(viewElement, (Integer) attribute.Obj);
                break;
            case CLEAR_CHIP_GROUP:
                clearChipGroup(viewElement);
                break;
            case SET_PADDING_END:
                setTextInputLayoutEndPadding(viewElement, (Integer) attribute.Obj);
                break;
            case SET_CHIP_HAS_ERROR:
                setChipHasError(viewElement, (Boolean) attribute.Obj);
                break;
            case SET_CARD_ERROR_TEXT:
                setCardErrorText(viewElement, (String) attribute.Obj);
                break;
            // Reached for any action constant without a case above.
            default:
                throw new UnsupportedOperationException(String.format("Unsupported view type: %s  for row attribute %s", row.toString(), type.toString()));
        }
    }

    /**
     * Does nothing for views that are not split buttons.
     */
    private void setSplitButtonSelectedItem(View viewElement, int obj) {
        if (viewElement instanceof HSplitButton) {
            ((HSplitButton) viewElement).setSelectedItem(obj);
        }
    }

    private void setCheck(View viewElement, boolean obj) {

        // The library's own checkbox and radio types are tested ahead of the generic
        // CompoundButton branch so that they go through their setCheckedAndIgnore path.
        if (viewElement instanceof HCheckBox) {
            ((HCheckBox) viewElement).setCheckedAndIgnore(obj);
        } else if (viewElement instanceof HRadioButton) {
            ((HRadioButton) viewElement).setCheckedAndIgnore(obj);
        } else if (viewElement instanceof CompoundButton) {
            ((CompoundButton) viewElement).setChecked(obj);
        } else {
            throw new UnsupportedOperationException("setCheck is not supported for View: " + viewElement.toString());
        }
    }

    /**
     * chipID is a presenter ID; it is mapped to the chip's resource ID before the chip is checked.
     */
    private void setChipGroup(View chipGroup, int chipID) {
        if (chipGroup instanceof ChipGroup) {
            ((HChipGroup)chipGroup).setCheckedAndIgnore(_view.getResourceID(chipID));
        } else {
            throw new UnsupportedOperationException("setCheckGroup is not supported for View: " + chipGroup.toString());
        }
    }

    private void clearChipGroup(View chipGroup) {
        if (chipGroup instanceof ChipGroup) {
            ((HChipGroup)chipGroup).clearCheckedAndIgnore();
        } else {
            throw new UnsupportedOperationException("clearChipGroup is not supported for View: " + chipGroup.toString());
        }
    }

    /**
     * One float from Obj is used as the blur radius and as both offsets; for example 2f gives
     * radius 2 and an offset of (2, 2), with the shadow drawn in black.
     */
    private void setTextShadow(IListHolder.RowAttribute attribute, View viewElement) {
        if (viewElement instanceof TextView) {
            ((TextView) viewElement).setShadowLayer((float) attribute.Obj, (float) attribute.Obj, (float) attribute.Obj, Color.BLACK);
        }
    }

    private void setTextSize(IListHolder.RowAttribute attribute, View viewElement) {
        // Sizes are given in scale-independent pixels, so they follow the user's font-scale
        // setting.
        if (viewElement instanceof TextView) {
            ((TextView) viewElement).setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) attribute.Obj);
        }
    }

    private void setForegroundColor(IListHolder.RowAttribute attribute, View viewElement) {
        if (viewElement instanceof TextView) {
            ((TextView) viewElement).setTextColor((int) attribute.Obj);
        }
    }

    private void setButtonImage(IListHolder.RowAttribute attribute, View viewElement) {
        if (viewElement instanceof Button) {
            setButtonImage((Button) viewElement, (int) attribute.Obj);
        }
    }

    /**
     * The split button receives this helper's BaseView and shared click listener along with the
     * template, so its drop-down items use the same click handling as the other row children.
     */
    private void setSplitButtonTemplate(View el, SplitButtonTemplate splitButtonTemplateBackup) {
        if (el instanceof HSplitButton) {
            ((HSplitButton) el).initDropDownListItems(splitButtonTemplateBackup, _view, _viewClickListener);
        }
    }

    private void setImage(IListHolder.RowAttribute attribute, View el) {
        // Obj is a presenter image ID. A lookup result of -1 becomes resource 0, which clears the
        // image or background instead of failing.
        int idImg = _view.getImageResourceID((int) attribute.Obj);

        if (idImg == -1) {
            idImg = 0;
        }

        // Views that are not ImageViews get the image as their background instead.
        if (el instanceof ImageView) {
            ((ImageView) el).setImageResource(idImg);
        } else {
            el.setBackgroundResource(idImg);
        }
    }

    @SuppressWarnings("deprecation")
    private void setTextHtml(IListHolder.RowAttribute attribute, View viewElement) {
        if (viewElement instanceof TextView) {
            // The single-argument Html.fromHtml is deprecated, which is why the warning is
            // suppressed on this method.
            Spanned spannedText = Html.fromHtml((String) attribute.Obj);

            ((TextView) viewElement).setText(spannedText);
        }
    }

    private void setText(IListHolder.RowAttribute attribute, View viewElement) {
        if (viewElement instanceof TextView) {
            ((TextView) viewElement).setText((String) attribute.Obj);
        }
    }

    private void setChipText(IListHolder.RowAttribute attribute, View viewElement) {
        if (viewElement instanceof Chip) {
            ((Chip) viewElement).setText((String) attribute.Obj);
        }
    }

    /**
     * Each TextStyle maps to the matching Typeface style; passing a null typeface lets TextView
     * pick the default family for that style.
     */
    private void setTextStyle(IListHolder.RowAttribute attribute, View viewElement) {

        if (!(viewElement instanceof TextView)) return;

        TextView itemH = (TextView) viewElement;

        IBaseView.TextStyle style = (IBaseView.TextStyle) attribute.Obj;
        switch (style) {
            case NORMAL:
                itemH.setTypeface(null, Typeface.NORMAL);
                break;
            case BOLD:
                itemH.setTypeface(null, Typeface.BOLD);
                break;
            case ITALIC:
                itemH.setTypeface(null, Typeface.ITALIC);
                break;
            case BOLDITALIC:
                itemH.setTypeface(null, Typeface.BOLD_ITALIC);
                break;
            default:
                throw new UnsupportedOperationException(String.format("Unsupported text style: %s  for row attribute", style.toString()));
        }
    }

    /**
     * Views that are not IEditTextInput are ignored; those that are must also be EditTexts for the
     * cast. Phone inputs get a fixed limit of 14 whatever maxLen says, while a text input given 50
     * gets 50.
     */
    private void setTextInputMaxLength(View v, int maxLen) {
        if (!(v instanceof IEditTextInput)) return;

        IEditTextInput view = (IEditTextInput) v;

        int inputType = ((EditText) view).getInputType();
        // Masking with TYPE_MASK_CLASS drops the variation and flag bits, so a phone input with
        // extra flags still matches TYPE_CLASS_PHONE.
        int res = (inputType & EditorInfo.TYPE_MASK_CLASS);
        if (res == EditorInfo.TYPE_CLASS_PHONE) {
            view.setMaxLength(14);
        } else {
            view.setMaxLength(maxLen);
        }
    }
    
    /**
     * Accepts either a TextInputLayout, using its inner EditText, or a bare EditText. A filter is
     * added only if no HCharactersInputFilter is present, so rebinding the same row never stacks
     * filters; it also means a later call with a different regex leaves the first filter in place.
     */
    private void setInputFilter(View view, String regex){
        EditText editText = null;
        if(view instanceof TextInputLayout){
            TextInputLayout textInputLayout = (TextInputLayout)view;
            editText = textInputLayout.getEditText();
        }
        if(view instanceof EditText){
            editText = (EditText) view;
        }
        if(editText != null && !UIUtilities.hasInputFilter(editText, HCharactersInputFilter.class)){
            UIUtilities.addInputFilter(editText, new HCharactersInputFilter(regex));
        }
    }

    /**
     * Same lookup and single-filter rule as setInputFilter, with carriage returns in the input
     * replaced by carriageReturnReplacement.
     */
    private void setInputFilterWithoutCarriageReturns(View view, String regex, String carriageReturnReplacement){
        EditText editText = null;
        if(view instanceof TextInputLayout){
            TextInputLayout textInputLayout = (TextInputLayout)view;
            editText = textInputLayout.getEditText();
        }
        if(view instanceof EditText){
            editText = (EditText) view;
        }
        if(editText != null && !UIUtilities.hasInputFilter(editText, HCharactersInputFilter.class)){
            UIUtilities.addInputFilter(editText, new HCharactersInputFilter(regex, carriageReturnReplacement));
        }
    }

    /**
     * A TextInputLayout whose inner EditText implements IEditTextInput gets the validator on the
     * layout. Anything else, including a layout whose inner field lacks that interface, must
     * itself be both an EditText and an IEditTextInput, or an exception naming the PresenterID is
     * thrown.
     */
    private void setInputValidator(View v, ITextInputValidator validator, int viewPresenterID) {

        if (v instanceof TextInputLayout) {
            TextInputLayout inputLayout = (TextInputLayout) v;

            if (inputLayout.getEditText() instanceof IEditTextInput) {
                UIUtilities.setValidator(inputLayout, validator);
                return;
            }
        }

        if (!((v instanceof EditText) && (v instanceof IEditTextInput))) {
            throw new UnsupportedOperationException(String.format("SetTextInputValidator is not supported for View with PresenterID: %d", viewPresenterID));
        }

        UIUtilities.setValidator((IEditTextInput) v, validator);
    }

    /**
     * Routes the error to an EditText or a TextInputLayout; other view types are ignored.
     */
    private void setTextInputError(View v, String error) {

        if (v instanceof EditText) {
            EditTextHelper.setValidationError(error, ((EditText)v), null);
        } else if (v instanceof TextInputLayout) {
            EditTextHelper.setValidationError(error, null, (TextInputLayout)v);
        }
    }

    /**
     * The child is made non-focusable so that it does not take focus away from the list row. It is
     * wired only inside a ListView or RecyclerView and only when a listener exists. Otherwise the
     * problem goes through Logger.errorThrowInDebug instead of always throwing.
     */
    private void setIsClickable(ViewGroup parent, View row, View el) {

        el.setFocusable(false);
        el.setFocusableInTouchMode(false);

        if ((parent != null) && ((parent instanceof ListView) || (parent instanceof RecyclerView))) {

            if (_viewClickListener == null) {
                Logger.errorThrowInDebug(LOG_TAG, new UnsupportedOperationException(String.format(
                        "Attempting to set onClickListener on ListView or RecylcerView item child view but View.OnClickListener is not specified. " +
                                "ListPresenterID: %d",
                        _listPresenterID)));
            } else {
                // The child is tagged with its row, and the row with the list's presenter ID, so
                // the shared listener can tell which row and which list a click came from.
                el.setTag(row);
                row.setTag(HBaseAdapter.TAG_LISTVIEW_ID, _listPresenterID);
                el.setOnClickListener(_viewClickListener);
            }
        } else {
            Logger.errorThrowInDebug(LOG_TAG, new UnsupportedOperationException("parent cannot be null and must be a ListView or RecyclerView type"));
        }
    }

    @SuppressWarnings("deprecation")
    private void setButtonImage(Button b, Integer idImgPresenterID) {

        int idImg = _view.getImageResourceID(idImgPresenterID);

        Drawable img = _view.getResources().getDrawable(idImg);
        int width = img.getIntrinsicWidth();
        int height = img.getIntrinsicHeight();

        // setCompoundDrawables draws nothing for drawables without bounds, so both drawables are
        // given their size first.
        img.setBounds(0, 0, width, height);

        Drawable alpha = _view.getResources().getDrawable(android.R.color.black);

        alpha.setAlpha(0);
        alpha.setBounds(0, 0, width, height);

        b.setCompoundDrawables(img, null, alpha, null);
    }

    /**
     * Unlike setImage, the looked-up ID is passed on as is, with no mapping of -1 to 0.
     */
    private void setBackgroundImage(View el, int idImagePresenterID) {
        int idImg = _view.getImageResourceID(idImagePresenterID);

        el.setBackgroundResource(idImg);
    }

    private void setEnable(View el, boolean isEnabled) {
        // An EditText's focusability is switched along with its enabled state, and enabling also
        // restores focus in touch mode. A MaterialCardView is enabled or disabled together with
        // everything inside it; other views change only themselves.
        if (el instanceof EditText) {
            EditText e = (EditText) el;

            if (isEnabled) {
                e.setEnabled(true);
                e.setFocusable(true);
                e.setFocusableInTouchMode(true);
            } else {
                e.setFocusable(false);
                e.setEnabled(false);
            }

        } else if (el instanceof MaterialCardView) {
            setViewAndChildrenEnabled(el, isEnabled);
        } else {
            el.setEnabled(isEnabled);
        }
    }

    /**
     * Walks the view tree depth first, applying the state to each view and its descendants.
     */
    private static void setViewAndChildrenEnabled(View view, boolean enabled) {
        view.setEnabled(enabled);
        if (view instanceof ViewGroup) {
            if (view instanceof ChipGroup) {
                // Have to set chip children on chip group view different.
                // Viewgroup assumes chips have other chips as children.
                setChipGroupEnabled((ChipGroup) view, enabled);
            } else {
                setViewGroupEnabled((ViewGroup) view, enabled);
            }
        }
    }

    /**
     * A ChipGroup's direct children get both the clickable and the enabled state, and the walk
     * does not go below them.
     */
    private static void setChipGroupEnabled(ChipGroup chipGroup, boolean enabled) {
        for (int i = 0; i < chipGroup.getChildCount(); ++i) {
            chipGroup.getChildAt(i).setClickable(enabled);
            chipGroup.getChildAt(i).setEnabled(enabled);
        }
    }

    private static void setViewGroupEnabled(ViewGroup viewGroup, boolean enabled) {
        for (int i = 0; i < viewGroup.getChildCount(); ++i) {
            View child = viewGroup.getChildAt(i);
            setViewAndChildrenEnabled(child, enabled);
        }
    }

    /**
     * Only HTextInputEditText is accepted; any other view throws.
     */
    private void setTextInputFocus(View el, boolean isFocused) {

        if (!(el instanceof HTextInputEditText)) {
            throw new UnsupportedOperationException("Unsupported view for SET_TEXTINPUT_FOCUS!");
        }

        if (isFocused) {
            el.requestFocus();
        } else {
            el.clearFocus();
        }
    }

    private void setTextInputLayoutEndPadding(View el, int paddingEnd) {
        // setPadding takes left, top, right, bottom, so the right-hand padding is replaced while
        // the other three are kept.
        if (el instanceof TextInputLayout) {
            TextInputLayout inputLayout = (TextInputLayout) el;
            inputLayout.setPadding(inputLayout.getPaddingLeft(), inputLayout.getPaddingTop(), paddingEnd, inputLayout.getPaddingBottom());
        }
    }

    /**
     * Views that are not HChip are ignored.
     */
    private void setChipHasError(View el, boolean isInError) {
        if (el instanceof HChip) {
            HChip chip = (HChip) el;
            chip.setHasError(isInError);
        }
    }

    /**
     * An empty or null error hides the text and sets the stroke of the nearest MaterialCardView
     * ancestor to 0. A non-empty error shows the text and gives the card the error stroke width
     * from resources.
     */
    private void setCardErrorText(View el, String error) {
        if (el instanceof TextView) {
            TextView textView = (TextView) el;
            textView.setText(error);
            textView.setVisibility(Utilities.isNullOrEmpty(error) ? View.GONE : View.VISIBLE);
        }

        MaterialCardView cardParent = UIUtilities.getFirstParentByType(el, MaterialCardView.class);

        if (cardParent != null) {
            int cardStrokeWidth = Utilities.isNullOrEmpty(error) ? 0 :
                    _view.getResources().getDimensionPixelSize(R.dimen.materialcardview_error_stroke);
            cardParent.setStrokeWidth(cardStrokeWidth);
        }
    }

}
