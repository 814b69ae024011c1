package com.zenlano.pc.interfaces;

/**
 * View for the Patient Actions (aka Dynamic Menu)
 */
public interface IPatientActionsView
{
    /**
     * @return the group data screen position
     */
    int getGroupPosition();

    /**
     * @return the child data screen position
     */
    int getChildPosition();

    /**
     * In cases where we want to allow the user to start the command center but not auto
     * start it do that here.
     */
    void launchCommandCenterStartDialog();

    /**
     * Launch the command center application
     */
    void launchCommandCenter();

    /**
     * Close the activity
     */
    void finish();

    /**
     * add a button to the patient action list
     * @param rowIdentifer - the identifier of the row
     * @param displayText - the display text for the row
     */
    void addButton(int rowIdentifer , String displayText);
    /**
     * The rowIdentifer must match the one given to addButton.
     */
    void deleteButton(int rowIdentifer);
    /**
     * This is called after the adds and deletes so the view can apply the changed list at once.
     */
    void finalizeButtons();
}
