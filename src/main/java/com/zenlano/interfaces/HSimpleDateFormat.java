/*
 * Wraps one SimpleDateFormat per pattern behind synchronized methods, since SimpleDateFormat
 * cannot be shared between threads. Each format or parse first sets the wrapped formatter's zone,
 * either the one fixed on this instance or HDateTime's current one. It then converts between
 * HDateTime millis and java.util.Date.
 */
package com.zenlano.interfaces;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Thread-safe date format for HDateTime and HDate values. Unless a time zone is set on it, it
 * formats in HDateTime's time zone, so it follows HDateTime.setTimeZone.
 */
public final class HSimpleDateFormat {
    private final SimpleDateFormat _format;
    /**
     * Null means the zone follows HDateTime at each call; the UTC constructor or setTimeZone fixes
     * it.
     */
    private TimeZone _timeZone;

    public HSimpleDateFormat(String pattern) {
        // Locale.US fixes the month, day and AM/PM names. Non-lenient parsing rejects text such as
        // "2/30/2024" with a ParseException instead of rolling it into March.
        _format = new SimpleDateFormat(pattern, Locale.US);
        _format.setLenient(false);
    }

    HSimpleDateFormat(String pattern, TimeZone timeZone) {
        this(pattern);
        _timeZone = timeZone;
    }

    public synchronized void setTimeZone(TimeZone timeZone) {
        _timeZone = timeZone;
    }

    private TimeZone zone() {
        return _timeZone != null ? _timeZone : HDateTime.getTimeZone();
    }

    /** A null value formats as the empty string. */
    public synchronized String format(HDateTime value) {
        if (value == null)
            return "";
        // Set on every call because HDateTime's zone may have changed since the last one. Doing it
        // inside the lock keeps another thread from changing it between the set and the format.
        _format.setTimeZone(zone());
        return _format.format(new Date(value.getTime()));
    }

    /** A date formats as its midnight in HDateTime's time zone. */
    public String format(HDate value) {
        // Locking happens in the HDateTime overload this calls.
        if (value == null)
            return "";
        return format(new HDateTime(value, 0, 0, 0));
    }

    public synchronized HDateTime parse(String text) throws ParseException {
        if (text == null)
            throw new ParseException("null", 0);
        _format.setTimeZone(zone());
        return new HDateTime(_format.parse(text.trim()).getTime());
    }
}
