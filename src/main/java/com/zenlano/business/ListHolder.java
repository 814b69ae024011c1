/*
 * Builds a tree of list rows and records, for each row, the display settings to apply to controls
 * inside it. The root node (no parent) owns the groups: addGroup called on any node is forwarded
 * to the root, while addChild attaches to the node it is called on, and both stamp the new node
 * with its index and parent. Each setter goes through addAttribute, which replaces any earlier
 * value for the same control and action. getGroup and getNumberOfSubTypes climb to the root before
 * answering, so any node in the tree gives the same result.
 */
package com.zenlano.business;

import com.zenlano.core.Logger;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.IListHolder;
import com.zenlano.interfaces.ITextInputValidator;

import java.util.ArrayList;
import java.util.List;

public class ListHolder implements IListHolder{

    /**
     * Mask for the top (alpha) byte of an ARGB color; a color whose top byte is zero carries no
     * alpha.
     */
    private final static int ALPHA = 0xFF000000;

    /**
     * Key under which attributes aimed at the row's own layout are stored.
     */
    public final static int PRESENTER_ID_FOR_ROW = -1;

    // Identification of items
    protected Integer _groupPosition = null;
    /**
     * Index in the parent's child list, set by addChild; null on group nodes, which is how
     * getChild recognises a group.
     */
    protected Integer _childPosition = null;

    /**
     * Null only on the root; getRoot, getGroup, addGroup and getNumberOfSubTypes walk up this
     * link.
     */
    protected ListHolder _parent = null;
    /**
     * Opaque value handed back unchanged by getReturnTagReference; nothing here reads it.
     */
    protected Object _returnTagReference = null;

    protected boolean _isSelectableInMultiselectMode = true;

    // Child Nodes
    protected ArrayList<IListHolder> _childHolders = null;

    // List Of attributes to set on the rows
    protected final ArrayList<RowAttribute> _rowAttributes = new ArrayList<>();

    // Presenter ID to display the view
    protected final int _layout;

    public ListHolder(int layoutPresenterID) {
        _layout = layoutPresenterID;
    }

    /**
     * A control ID equal to this row's layout is rewritten to PRESENTER_ID_FOR_ROW first, so calls
     * made with the layout ID and with PRESENTER_ID_FOR_ROW replace each other.
     */
    private void addAttribute(AttributeType action, int presenterID, Object obj) {
        if (presenterID == _layout)
            presenterID = PRESENTER_ID_FOR_ROW;
        // Remove any existing attributes that would be overridden
        for (RowAttribute ra : _rowAttributes) {
            // Removing inside a for-each loop would throw ConcurrentModificationException on the
            // next step, so the loop stops at the first match; one match is enough because every
            // earlier add already removed its predecessor.
            if (ra.PresenterID == presenterID && ra.Action.equals(action)) {
                _rowAttributes.remove(ra);
                break;
            }
        }

        RowAttribute ra = new RowAttribute(action, presenterID, obj);
        _rowAttributes.add(ra);
    }

    public final void setText(int controlPresenterID, String text) {
        // Null text is stored as an empty string, never as null; setChipText and setTextHTML do
        // the same.
        String data = text==null ? "" : text;
        addAttribute(IListHolder.AttributeType.SET_TEXT, controlPresenterID, data);
    }

    public final void hideListMenuItems(int controlPresenterID) {
        addAttribute(IListHolder.AttributeType.ENABLE_HIDDEN_MENU_ITEMS, controlPresenterID, true);
    }

    public final void setChipText(int controlPresenterID, String text) {
        String data = text==null ? "" : text;
        addAttribute(IListHolder.AttributeType.SET_CHIP_TEXT, controlPresenterID, data);
    }

    public final void setClickable(int controlPresenterID, boolean value){
        addAttribute(IListHolder.AttributeType.SET_IS_CLICKABLE, controlPresenterID, value);
    }

    public final void setEnable(int controlPresenterID, boolean value) {
        addAttribute(IListHolder.AttributeType.SET_ENABLE, controlPresenterID, value);
    }

    public final void setFocus(int controlPresenterID, boolean requestFocus) {
        addAttribute(IListHolder.AttributeType.SET_TEXTINPUT_FOCUS, controlPresenterID, requestFocus);
    }

    public final  void setTextInputMaxLength(int controlPresenterID, Object value) {
        addAttribute(IListHolder.AttributeType.SET_TEXTINPUT_MAXLENGTH, controlPresenterID, value);
    }

    public final  void setTextInputFilter(int controlPresenterID, Object value) {
        addAttribute(IListHolder.AttributeType.SET_TEXTINPUT_FILTER, controlPresenterID, value);
    }

    public final void setTextInputFilterWithoutCarriageReturns(int controlPresenterID, Object value) {
        addAttribute(IListHolder.AttributeType.SET_TEXTINPUT_FILTER_WITHOUT_CARRIAGE_RETURNS, controlPresenterID, value);
    }

    public final void setTextInputValidator(int controlPresenterID, ITextInputValidator value) {
        addAttribute(IListHolder.AttributeType.SET_TEXTINPUT_VALIDATOR, controlPresenterID, value);
    }

    /**
     * Unlike setText, a null error is stored as null.
     */
    public final void setTextInputError(int controlPresenterID, String value) {
        addAttribute(IListHolder.AttributeType.SET_TEXTINPUT_ERROR, controlPresenterID, value);
    }

    public final void setTextHTML(int controlPresenterID, String text) {
        String data = text==null ? "" : text;
        addAttribute(IListHolder.AttributeType.SET_TEXT_HTML, controlPresenterID, data);
    }

    public final void setButtonImage(int controlPresenterID, int imagePresenterID) {
        addAttribute(IListHolder.AttributeType.SET_BUTTON_IMAGE, controlPresenterID, imagePresenterID);
    }

    public final void setImage(int controlPresenterID, int imagePresenterID) {
        addAttribute(IListHolder.AttributeType.SET_IMAGE, controlPresenterID, imagePresenterID);
    }

    public final void setVisibility(int controlPresenterID, IBaseView.VisibilityType visibility) {
        // A null visibility falls back to VISIBLE.
        IBaseView.VisibilityType final_visibility = visibility==null ? IBaseView.VisibilityType.VISIBLE : visibility;
        addAttribute(IListHolder.AttributeType.SET_VISIBILITY, controlPresenterID, final_visibility);
    }

    public final void setEndPadding(int controlPresenterID, int endPadding) {
        addAttribute(IListHolder.AttributeType.SET_PADDING_END, controlPresenterID, endPadding);
    }

    public final void setForegroundColor(int controlPresenterID, int color) {
        // A zero top byte is made fully opaque, e.g. 0x00FF0000 becomes 0xFFFF0000; any nonzero
        // alpha is kept as given.
        int finalcolor = color;
        if ((finalcolor & ALPHA) == 0)
            finalcolor = finalcolor | ALPHA;

        addAttribute(IListHolder.AttributeType.SET_FOREGROUND_COLOR, controlPresenterID, finalcolor);
    }

    public final void setBackgroundColor(int controlPresenterID, int color) {

        int finalcolor = color;

        // A positive color without alpha gets alpha 0x50 after a warning, e.g. 0x00336699 becomes
        // 0x50336699. A color of 0 stays 0, and negative ints always have a nonzero top byte, so
        // they pass through unchanged.
        if ((color & ALPHA) == 0 && color > 0) {
            Logger.warning("ListHolder", "Please specify an alpha when setting the background color.");
            // Shift binds tighter than |, so this ORs in 0x50000000.
            finalcolor = color | 0x50 << 24;
        }

        addAttribute(IListHolder.AttributeType.SET_BACKGROUND_COLOR, controlPresenterID, finalcolor);
    }

    public final void setTextStyle(int controlPresenterID, IBaseView.TextStyle style) {
        // A null style falls back to NORMAL.
        IBaseView.TextStyle final_style = style == null ? IBaseView.TextStyle.NORMAL : style;
        addAttribute(IListHolder.AttributeType.SET_TEXT_STYLE, controlPresenterID, final_style);
    }

    public final void setBackgrounImage(int controlPresenterID, int imageResource) {
        addAttribute(IListHolder.AttributeType.SET_BACKGROUND_IMAGE, controlPresenterID, imageResource);
    }

    public final void setSplitButtonTemplate(int controlPresenterID, SplitButtonTemplate splitButtonTemplateBackup) {
        addAttribute(IListHolder.AttributeType.SPLIT_BUTTON_TEMPLATE, controlPresenterID, splitButtonTemplateBackup);
    }

    public final void setSplitButtonTemplateSelectedItem(int controlPresenterID, int selectedValue) {
        addAttribute(IListHolder.AttributeType.SPLIT_BUTTON_SELECTED_VALUE, controlPresenterID, selectedValue);
    }

    public final void setTextSize(int controlPresenterID, float size) {
        addAttribute(IListHolder.AttributeType.SET_TEXT_SIZE, controlPresenterID, size);
    }

    public final void setTextShadow(int controlPresenterID, final float radius) {
        addAttribute(IListHolder.AttributeType.SET_TEXT_SHADOW, controlPresenterID, radius);
    }


    /**
     * Sets a flag instead of a row attribute, so it does not appear in getRowAttributes.
     */
    @Override
    public final void setSelectableInMultiSelectMode (boolean enableSelector) {
        _isSelectableInMultiselectMode = enableSelector;
    }

    public void setCheckState(int controlPresenterID, boolean checked) {
        addAttribute(IListHolder.AttributeType.SET_CHECK_STATE, controlPresenterID, checked);
    }

    /**
     * The chip ID is the value under the chip group's key, so a second call for the same group
     * replaces the first.
     */
    public void setChipGroup(int chipGroupPresenterId, int chipPresenterId) {
        addAttribute(IListHolder.AttributeType.SET_CHIP_GROUP, chipGroupPresenterId, chipPresenterId);
    }

    public void clearChipGroup(int chipGroupPresenterId) {
        // The value is null; only the action is recorded.
        addAttribute(IListHolder.AttributeType.CLEAR_CHIP_GROUP, chipGroupPresenterId, null);
    }

    public void setChipHasError(int chipPresenterId, boolean hasError) {
        addAttribute(IListHolder.AttributeType.SET_CHIP_HAS_ERROR, chipPresenterId, hasError);
    }

    public void setCardErrorText(int cardViewErrorTextViewPresenterId, String errorText) {
        addAttribute(IListHolder.AttributeType.SET_CARD_ERROR_TEXT, cardViewErrorTextViewPresenterId, errorText);
    }

    /**
     * Returns a shallow copy: callers may change the list without affecting this row, but the
     * RowAttribute objects are shared.
     */
    @Override
    public final List<RowAttribute> getRowAttributes() {
        return (List<RowAttribute>)_rowAttributes.clone();
    }

    @Override
    public final IListHolder getChild(int groupPosition, int childPosition) {
        // Shortcut: if this node is the requested group, answer directly
        if (_groupPosition != null && _groupPosition == groupPosition &&
                _childPosition==null ) {
            // A group answers from its own children; a position past the end gives null.
            if (_childHolders!=null && childPosition<_childHolders.size())
                return _childHolders.get(childPosition);
            return null;
        }

        // Group needs to be searched for
        IListHolder group = getGroup(groupPosition);
        // The root's group at that index has a matching _groupPosition and a null child position,
        // so the delegated call takes the shortcut above, e.g. getChild(1, 0) on any node returns
        // the first child of group 1.
        if (group != null)
            return group.getChild(groupPosition, childPosition);

        return null;
    }

    /**
     * With a single index this returns a top-level group, the same as getGroup.
     */
    public final IListHolder getChild(int childPosition) {
        return getGroup(childPosition);
    }

    @Override
    public final IListHolder getGroup(int groupPosition) {
        // All requests must go through the root node
        if (_parent==null) {
            // Null when there are no groups or the index is past the end.
            if (_childHolders==null || groupPosition>=_childHolders.size())
                return null;
            return _childHolders.get(groupPosition);
        }
        return getRoot().getGroup(groupPosition);
    }

    /**
     * Groups always sit on the root, so a call on any other node is forwarded up. The new group's
     * position is the number of groups before it, so positions run 0, 1, 2 in the order they are
     * added.
     */
    public final void addGroup(ListHolder lh) {
        if (_parent==null) {
            if (_childHolders==null)
                _childHolders = new ArrayList<IListHolder>();
            lh.setGroupPosition(_childHolders.size());
            lh.setParentListHolder(this);
            _childHolders.add(lh);
        }
        else {
            _parent.addGroup(lh);
        }
    }

    /**
     * Attaches directly to this node at whatever level it is; the child's position is its index
     * here, and its group position stays null.
     */
    public final void addChild(ListHolder lh) {
        if (_childHolders==null)
            _childHolders = new ArrayList<IListHolder>();
        lh.setChildPosition(_childHolders.size());
        lh.setParentListHolder(this);
        _childHolders.add(lh);
    }

    @Override
    public final IListHolder getRoot() {
        // Walks parent links recursively; the root is the node with no parent.
        if (_parent==null)
            return this;
        return _parent.getRoot();
    }

    @Override
    public final Integer getGroupPosition() {
        return _groupPosition;
    }

    /**
     * Private, so only addGroup assigns group positions, which keeps them equal to list indices.
     */
    private final void setGroupPosition(Integer groupID) {
        _groupPosition = groupID;
    }

    @Override
    public final Integer getChildPosition() {
        return _childPosition;
    }

    private final void setChildPosition(Integer childID) {
        _childPosition = childID;
    }

    @Override
    public final int getNumberOfSubTypes() {
        // Always counted from the root so every node reports the same total.
        if (_parent!=null)
            return getRoot().getNumberOfSubTypes();

        // Only leaf layouts count, e.g. a group of layout 1 with two children of layout 2, plus a
        // childless group of layout 1, gives [2, 2, 1] and therefore 2 distinct types.
        List<Integer> subtypes = calculateNumberOfSubTypes();

        // Remove Duplicates
        ArrayList unique = new ArrayList<Integer>();
        for (Integer layout : subtypes)
            if (!unique.contains(layout))
                unique.add(layout);
        return unique.size();
    }

    /**
     * Collects the layout of every leaf under this node in depth-first order and keeps duplicates;
     * a node with children adds only its descendants' layouts, and a node without children adds
     * its own.
     */
    @Override
    public final List<Integer> calculateNumberOfSubTypes() {
        List<Integer> subTypes = new ArrayList<Integer>();
        if (_childHolders==null) {
            List<Integer> list = new ArrayList<Integer>(1);
            list.add(_layout);
            return list;
        }

        for (IListHolder ls : _childHolders) {
            subTypes.addAll(ls.calculateNumberOfSubTypes());
        }
        return subTypes;
    }

    @Override
    public final Integer getLayout() {
        return _layout;
    }

    @Override
    public final IListHolder getParent() {
        return _parent;
    }

    /**
     * Casts to ListHolder, so the parent passed in must be a ListHolder.
     */
    private final void setParentListHolder(IListHolder _parent) {
        this._parent = (ListHolder) _parent;
    }

    @Override
    public final Object getReturnTagReference() {
        return _returnTagReference;
    }

    public final void setReturnTagReference(Object _reference) {
        this._returnTagReference = _reference;
    }

    /**
     * Counts direct children only, not deeper descendants.
     */
    @Override
    public final int size() {
        if (_childHolders!=null)
            return _childHolders.size();
        return 0;
    }

    @Override
    public final boolean isSelectableInMultiselectMode() {
        return _isSelectableInMultiselectMode;
    }
}
