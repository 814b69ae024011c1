/*
 * Callback contract for button presses, date-time box presses and clears, and autocomplete
 * searches and clears, each keyed by an integer control ID.
 */
package com.zenlano.interfaces.events;

public interface IButtonEventListener
{
    boolean onButtonPressed(int controlID);

    // Datetime boxes
    boolean onDateTimePressed(final int controlID, final boolean forward);
    boolean onDateTimeCleared(final int controlId);

    // AutoCompleteTextView related
    void onAutoCompleteTextViewSearch(int controlId, String searchTerm);
    void onAutoCompleteTextViewClear(int controlId);
}
