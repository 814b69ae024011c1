/*
 * Defines the contract a presenter uses to drive a screen through int ids rather than widget
 * objects. It covers plain views, lists addressed by group and row, tables, tabs, menus, spinners,
 * seek bars and text boxes. Dialog methods that return a value, such as message boxes, context
 * menus, date pickers and list selectors, hand back the result directly. launchActivity instead
 * reports through IActivityCallback. Other methods start and stop list adapters, show progress and
 * work-in-progress dialogs, and open further views each paired with a presenter.
 */
package com.zenlano.interfaces;

import android.content.DialogInterface;

import com.zenlano.interfaces.structs.MutuallyExclusivePickerItem;
import com.zenlano.interfaces.structs.PickerItem;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

public interface IBaseView {
    /**
     * INFO and INFORMATION are separate constants, so code that switches on IconType has to handle
     * both.
     */
    public enum IconType {
        NONE,
        ERROR,
        WARNING,
        INFO,
        QUESTION,
        INFORMATION
    }

    /**
     * Sentinel value -1 for int animation parameters.
     */
    int NO_ANIMATION_OVERRIDE = -1;

    /**
     * These values match the Android setVisibility flags; do not modify them.
     */
    public enum VisibilityType {
        VISIBLE   (0x00000000),
        INVISIBLE (0x00000004),
        GONE      (0x00000008);

        private final int _flag;

        private VisibilityType(int flag) {
            _flag = flag;
        }

        /**
         * Returns the int stored by the constructor; for example, INVISIBLE gives 4 and GONE gives
         * 8.
         */
        public int getFlag() {
            return _flag;
        }
    }

    /**
     * Mixes font styles with two chip states, CHIP_PRESSED and CHIP_DEFAULT, in one set of
     * constants.
     */
    public enum TextStyle {
        NORMAL,
        BOLD,
        ITALIC,
        BOLDITALIC,
        CHIP_PRESSED,
        CHIP_DEFAULT,
    }

    /**
     * Picker modes: date only, time only, or both together.
     */
    public enum DateTimePickerMode {
        DATE,
        TIME,
        DATETIME
    }

    public enum FalconResponseType {
        UNDEFINED,
        FORCEPASSWORDCHANGE
    }

    /**
     * Callback type for launchActivity, receiving an int result code and a map of named values.
     */
    interface IActivityCallback {
        void run(int resultCode, Map<String, Object> data);
    }

    void finishWorkInProgress();
    void showNotification(CharSequence message);
    void showNotification(Object message);
    /**
     * Returns a BereavementDialogSelection as its result; alertType is a plain int.
     */
    BereavementDialogSelection showBereavementAlertDialog(String message, int alertType);
    void dismissBereavementDialog();
    /**
     * The overloads ending in groupPosition also address a group; the others take only list id,
     * item position and view id.
     */
    void clearListItemChipGroup(int listId, int itemPosition, int viewId);
    void clearListItemChipGroup(int listId, int itemPosition, int viewId, int groupPosition);
    void setListItemChipGroup(int listId, int itemPosition, int viewId,  int chipGroupResourceId );
    void setListItemChipGroup(int listId, int itemPosition, int viewId, int chipGroupResourceId, int groupPosition );
    void setHintOnEmptyText(int viewId, String hintMessage);
    /**
     * items maps option objects to label strings, and selectedItem is an Object of the same key
     * type.
     */
    void addRadioButtons(int radioGroupId, IBasePresenter presenter, Map<Object, String> items, Object selectedItem);
    void clearGroupRadioButton(int radioGroupId);
    void goHome();
    void setCheckButton(int checkButtonId, boolean checked);
    void closeWithAnimation(int enterAnim, int exitAnim);
    void close();

    /**
     * textSelected is passed along with the view id when giving it focus.
     */
    void setFocus(final int textViewId, final boolean textSelected);


    void setSelection(final int textViewId, final int start, final int stop);

    // Sets the location of the cursor in the input box
    void setCursorAtEnd(final int viewId);
    void setCursorAtPosition(final int viewId, final int position);
    int getCurrentCursorPosition(final int viewId);

    void startAdapter(int adapterId);
    void stopAdapter(int adapterId);
    void forceUIUpdate();
    void onAudioRecordingStopped();
    void onAudioPlaybackCompleted();
    /**
     * List methods from here on mostly come in pairs: one form takes a group id, and the other
     * addresses a row by list and position alone.
     */
    void goToListPosition(int listId, int groupId, int position);
    void goToListPosition(int listId, int position);
    void refreshList(final int listId, final int groupId, final int position);
    void refreshList(final int listId, final int position);
    void collapseTableRowColumn(final int tableId, final int rowId, final boolean collapse);
    void collapseListViewAllGroups(int listId);
    void collapseListViewGroup(int listId, int groupPosition);
    void expandListViewGroup(int listId, int groupPosition);
    void setListItemText(int listId, int groupId, int rowId, int viewId, String text);
    void setListItemText(int listId, int rowId, int viewId, String text);
    void setListItemViewEnable(int listId, int groupId, int rowId, int viewId, boolean enable);
    void setListItemViewEnable(int listId, int rowId, int viewId, boolean enable);
    void setListItemViewFocus(int listId, int groupId, int rowId, int viewId, boolean focus, boolean selectAll);
    void setListItemViewFocus(int listId, int rowId, int viewId, boolean focus);
    void setListItemInputValidator(int listId, int groupId, int rowId, int viewId, ITextInputValidator validator);
    void setListItemInputValidator(int listId, int rowId, int viewId, ITextInputValidator validator);
    void setText(int viewId, String text);
    void setText(int viewId, String text, int selectedIndex);
    void setTextColor(int viewId, int color);
    void setEnabled(int viewId, boolean enabled);
    boolean getEnabled(int viewId);

    void setListItemVisiblity(int listId, int groupId, int rowId, int viewId, VisibilityType type);
    void setListItemVisiblity(int listId, int rowId, int viewId, VisibilityType type);
    /**
     * This form has no position argument; the overload below adds a boxed Integer position, which
     * can be null.
     */
    void addTableRow(final int tableId, final int rowId, final boolean hasDrilldown, Object tag, IViewType viewType,
                     IBasePresenter presenter);
    void addTableRow(final int tableId, final int rowId, final boolean hasDrilldown, Object tag, IViewType viewType,
                     IBasePresenter presenter, final Integer position);
    void setTag(int tagId, Object tag);
    /**
     * Allowed characters only; the three-argument overload below also takes a string of denied
     * characters.
     */
    void setTextInputCharactersFilter(int textBoxId, String allowedCharacters);
    void setMaxLength(int textBoxId, int maxLength);
    void setMaxDecimalPlaces(int textBoxId, int maxDecimalCharacters);
    void setTextInputCharactersFilter(int textBoxId, String allowedCharacters, String deniedCharacters);
    void setTextInputValidator(int textBoxId, ITextInputValidator validator);
    void setOrientation(final OrientationType orientation);
    void showKeyboardOnStartup(int keyBoardButtonId);
    void hideSIP();
    ViewState getViewState();
    void updateProgressDialog(int progressMeter);
    void addTab(int tabHostTag, int tabIndex, int imageView, String text);
    void showTab(int tabHostTag, int tabIndex, int imageView, String text);
    void hideTab(int tabHostTag, int tabIndex, int imageView, String text);
    void setCurrentTab(int tabHostTag, int tabIndex);

    /**
     * Returns an int for a String[] of items, while the generic overloads below return a value of
     * the item type U.
     */
    int showContextMenu(final String title, final String[] items);
    <U> U showContextMenu(final String title, final List<U> items);
    <U> U showContextMenu(final String title, final U[] items);
    <U, V> U showContextMenu(final String title, final List<V> keys, final List<U> items);

    void startMultiSelect(final int listId, final IMultiSelectTypes selectType);
    String getEditText(int textBoxId);
    boolean isChecked(int checkButtonId);

    void updateScreenDensity();

    void startProgressDialog(final String title, final String message);

    void startView(IViewType viewType, IBasePresenter presenter);

    /**
     * Same as startView with enter and exit animation ids added.
     */
    void startViewWithAnimation(IViewType viewType, IBasePresenter presenter, int enterAnim, int exitAnim);

    void setTableRowImage(int tableId, int rowId, int imageId, int colId);
    void setTableRowText(int tableId, int rowId, int textId, String text);
    void setMapListener(IMapAPI mapListener);
    void openUrlInBrowser(String url);
    void launchAndroidDisplaySettingsMenu();
    void removeTableRows(final int tableId);

    /**
     * Overload that also takes an IBaseView.
     */
    void removeTableRows(final int tableId, IBaseView view);

    void setSeekBarMax(int seekbarId, int maxValue);

    void setSeekBarPosition(int seekbarId, int position);
    int getSeekBarPosition(final int viewId);
    String getDropDownListSelectedText(final int dropdownlist_id);
    void setDropDownListSetSelection(final int dropdownlist_id, final int position);
    /**
     * Date pickers return the chosen HDateTime directly; overloads add a map of labels keyed by
     * date, or an allowNull flag.
     */
    HDateTime pickDate(HDateTime initialDate, HDateTime minDate, HDateTime maxDate);
    HDateTime pickDate(HDateTime initialDate, HDateTime minDate, HDateTime maxDate, Map<HDateTime, String> dateLabels);
    HDateTime pickDate(HDateTime initialDate, HDateTime minDate, HDateTime maxDate, boolean allowNull);
    /**
     * pickDateTime has an overload that adds an allowNearFuture flag after allowNull.
     */
    HDateTime pickDateTime(HDateTime initialDateTime, HDateTime minDateTime, HDateTime maxDateTime, boolean allowNull);
    HDateTime pickDateTime(HDateTime initialDateTime, HDateTime minDateTime, HDateTime maxDateTime, boolean allowNull, boolean allowNearFuture);
    HDateTime pickTime(HDateTime initialTime, HDateTime minTime, HDateTime maxTime);
    HDateTime pickTime(HDateTime initialTime, HDateTime minTime, HDateTime maxTime, boolean allowNull);

    /**
     * Takes an Android DialogInterface.OnCancelListener; the two-argument overload below and the
     * one-argument form further down take only text.
     */
    void startWorkInProgress(String title, String message, DialogInterface.OnCancelListener cancelListener);
    void startWorkInProgress(String title, String message);
    void checkGroupRadioButton(int radioGroupID, int radioButtonId);
    void setBackgroundColor(int viewId, int color);

    void setComboBoxTextInputAllowed(final int viewId, final boolean allow);
    void setComboBoxSuggestions(int viewId, List<String> items, final int startIndex, final String prompt);
    /**
     * The three-argument form adds asDateOnly; the two-argument form below does not have it.
     */
    void setDateTime(int viewId, HDateTime initialDateTime, boolean asDateOnly);
    void setDateTime(int viewId, HDateTime dateTime);

    void startWorkInProgress(String message);
    void setTextHtml(int viewId, String html);
    void setError(int connectionErrorView, String errorMessage);
    void setEnableMenuItem(final int connectionDetailsMenuId, final boolean enable);

    void changeMenuItemText(int menuItemId, CharSequence string);
    void startMVVMView(MVVMViewType viewType);
    /**
     * Adds a result code and a data map to the one-argument startMVVMView.
     */
    void startMVVMView(MVVMViewType viewType, final int resultCode, Map<String, Object> data);

    void setVisible(final int viewItemId, VisibilityType visibility);
    boolean isViewBusy();

    void clearAutoCompleteSearchFilter(final int autoCompleteID);
    /**
     * setupMenuItem has three overloads, each adding one flag in turn: first enabled, then
     * visible.
     */
    void setupMenuItem(final int groupID, final int itemID, final int order, final CharSequence title,
                       final int iconResourceID);

    /**
     * Returns presenter attached to view.
     */
    IBasePresenter getPresenter();

    /**
     * Returns true if the work in process dialog is up and/or the view is in a state of change.
     */
    boolean isProcessing();

    void setupMenuItem(final int groupID, final int itemID, final int order, final CharSequence title,
                       final int iconResourceID, final boolean enabled);
    void setupMenuItem(final int groupID, final int itemID, final int order, final CharSequence title,
                       final int iconResourceID, final boolean enabled, final boolean visible);
    /**
     * The second sub-menu overload takes a parent id and an enableSubAttrib flag.
     */
    void setupSubMenuItem(int mainMenuId, int subMenuId, int attributeId, int itemId, CharSequence titleText);
    void setupSubMenuItem(int mainMenuId, int subMenuId, int parentId, int attributeId, CharSequence titleText, boolean enableSubAttrib);
    /**
     * Returns a List<PickerItem> as its result; saveOption is one flag passed in with the heading,
     * message and items.
     */
    List<PickerItem> selectFromMultipleList(String heading, String message, List<PickerItem> items, boolean saveOption);
    List<MutuallyExclusivePickerItem> selectFromMutuallyExclusiveMultipleList(String heading, String message, List<MutuallyExclusivePickerItem> items);
    /**
     * Returns an int and takes an int defaultSelection; the overload below adds minScrollSize.
     */
    int selectFromSingleChoiceList(String heading, CharSequence[] items, int defaultSelection);
    int selectFromSingleChoiceList(String heading, CharSequence[] items, int defaultSelection, int minScrollSize);
    /**
     * Unlike the dialog methods here, this one returns nothing and reports through the
     * IActivityCallback argument instead.
     */
    void launchActivity(MVVMViewType activityID, Map<String, Object> data, IActivityCallback callback);
    void setTitle(String title);
    void startExternalView(ExternalViewType viewType, Map<String, Object> data);

    /**
     * These three message boxes return void; the generic forms below take a U[] of buttons and
     * return a U.
     */
    void showMessageBox(String message);
    void showMessageBox(String title, String message, IconType iconType);
    void showMessageBox(String message, IconType iconType);
    <U> U showMessageBox(String title, final String message, final U[] buttons, final IconType iconType);
    <U> U showMessageBox(final String title, final U[] buttons, final IconType iconType);
    /**
     * Returns an HEditAlertDialogResult; the overload below adds an ITextInputValidator, and both
     * take icon and valueType as strings.
     */
    HEditAlertDialogResult showEditAlertDialog(String title, final String prompt, final String initialText, String icon, int maxLength,
                                               String valueType);
    HEditAlertDialogResult showEditAlertDialog(String title, final String prompt, final String initialText, String icon, int maxLength,
                                               String valueType, ITextInputValidator validator);
    void startAnimation(int enterAnim, int exitAnim);
    /**
     * Grouped counterpart of startAdapter, addressed by list id and group id; stopChildAdapter
     * below takes the same pair.
     */
    void startChildAdapter(final int listId, final int groupId);
    void stopChildAdapter(final int listId, final int groupId);

    void setMenuItemVisible(final int menuItemId, final boolean visible);
    void setProgressPercent(final int progressSeekId, int progressPercent);
    /**
     * The first overload takes a String[]; the next two take a List<String> with a default
     * selected index and a showSelectDoubleDash flag, and the last also takes zeroIndexText.
     */
    void setDropDownListItems(final int spinnerID, final String[] values);
    void setDropDownListItems(final int spinnerID, final List<String> values, final int defaultselectedItem, final boolean showSelectDoubleDash);
    void setDropDownListItems(final int spinnerID, final List<String> values, final int defaultselectedItem, final boolean showSelectDoubleDash, final String zeroIndexText);

    /**
     * Adds an update flag to the two-argument setDropDownListSetSelection.
     */
    void setDropDownListSetSelection(final int spinnerID, final int itemIndex, final boolean update);

    <T> void setDropDownListItems(final int spinnerID, final List<T> values);

    void stretchTableRowColumns(final int tableID, final boolean expandColumns);

    File getFilesDir();
    void setImage(final int imageViewId, final int drawableId);
    /**
     * Takes raw image bytes, where the overload above takes a drawable id.
     */
    void setImage(final int imageViewId, byte[] imageData);
    void setBackgroundImage(final int viewId, final int imageId);
    void setActionBarIcon(final int iconId);
    /**
     * Opens a file output stream in the app's private files directory.
     */
    FileOutputStream createReadableOutputStream(String viewFiles) throws FileNotFoundException;
    /**
     * Takes the same autocomplete view id as clearAutoCompleteSearchFilter, plus the text to set.
     */
    void setAutoCompleteSearchFilterText(final int viewId, final String text);
}
