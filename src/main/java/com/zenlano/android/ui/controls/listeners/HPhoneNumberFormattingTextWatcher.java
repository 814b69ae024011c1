package com.zenlano.android.ui.controls.listeners;

import android.telephony.PhoneNumberUtils;
import android.text.Editable;
import android.text.TextWatcher;

import java.util.Locale;

public class HPhoneNumberFormattingTextWatcher implements TextWatcher {

    // Set while the text is being reformatted, so the resulting change events can be skipped
    protected boolean mFormatting;

    /**
     * Shared by all instances and refreshed only when the default locale object changes, so the
     * format type is looked up once per locale.
     */
    private static Locale sCachedLocale;
    private static int sFormatType;

    public HPhoneNumberFormattingTextWatcher() {
        // Locked on the class because the cached locale and format type are static and written
        // together.
        synchronized (HPhoneNumberFormattingTextWatcher.class) {
            if (sCachedLocale == null || sCachedLocale != Locale.getDefault()) {
                sCachedLocale = Locale.getDefault();
                sFormatType = PhoneNumberUtils.getFormatTypeForLocale(sCachedLocale);
            }
        }
    }

    public void beforeTextChanged(CharSequence s, int start,
                                  int count, int after) {
    }
    public void onTextChanged(CharSequence s, int start,
                              int before, int count) {
    }
    /**
     * Reformatting edits the same Editable, which fires this method again; mFormatting makes that
     * nested call return at once.
     */
    public synchronized void afterTextChanged(Editable text) {
        if (mFormatting) {
            return;
        }

        // In case a character other than a digit was entered.
        if((text.length() > 0) && (!Character.isDigit(text.subSequence(text.length() - 1, text.length()).toString().charAt(0))))  {
            text.delete(text.length() - 1, text.length());
        }

        // Remove a dash at the start of the phone number
        if((text.length() > 0) && (text.subSequence(0, 1).toString().equals("-"))) {
            text.delete(0, 1);
        }

        // Logic for making sure a phone number only has the correct amount of numbers
        if((text.length() > 0) && (!text.subSequence(0, 1).toString().equals("1")) && (text.length() > 12)) {
            if(text.subSequence(0, 1).toString().equals("(")) {     // check for beginning paren
                // In the "(555) 123-4567" form a space after the area code is dropped instead of
                // trimming the end.
                if(text.subSequence(5, 6).toString().equals(" "))  // space after area code
                    text.delete(5, 6);
                else
                    text.delete(13, text.length());
            }
            else {
                text.delete(12, text.length());
            }
        }

        mFormatting = true;

        // Formats in place, which re-enters afterTextChanged while mFormatting is still true.
        PhoneNumberUtils.formatNumber(text, sFormatType);

        mFormatting = false;
    }
}
