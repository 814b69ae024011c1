/*
 * Holds a mutable span between two HDateTime points whose ends can be set directly or rebuilt from
 * a duration. Only the constructors check that start does not fall after end; setStart and setEnd
 * store whatever they are given.
 */
package com.zenlano.interfaces;

public final class HDateRange {
    private HDateTime _start;
    private HDateTime _end;

    public HDateRange(HDateTime start, HDateTime end) {
        if(start.getTime() > end.getTime()) {
            throw new IllegalArgumentException("Start time must not fall after the end time.");
        }

        _start = start;
        _end = end;
    }

    public HDateRange(HDateTime start, long timeDuration) {
        if(timeDuration < 0) throw new IllegalArgumentException();

        _start = start;
        _end = new HDateTime(_start.getTime() + timeDuration);
    }

    public void setStart(HDateTime start) {
        _start = start;
    }

    public void setEnd(HDateTime end) {
        _end = end;
    }

    public HDateTime getStart() {
        return _start;
    }

    public HDateTime getEnd() {
        return _end;
    }

    public long getDuration() {
        return (_end.getTime() - _start.getTime());
    }

    public void moveStart(long timeDuration) {
        if(timeDuration < 0) throw new IllegalArgumentException();

        // The end stays fixed and start is placed timeDuration before it; for example, end 5000
        // with duration 2000 gives start 3000.
        _start = new HDateTime(_end.getTime() - timeDuration);
    }

    public void moveEnd(long timeDuration) {
        if(timeDuration < 0) throw new IllegalArgumentException();

        // The start stays fixed and end is placed timeDuration after it; for example, start 1000
        // with duration 500 gives end 1500.
        _end = new HDateTime(_start.getTime() + timeDuration);
    }

    public boolean contains(HDateTime dateTime) {
        return !dateTime.before(_start) && !dateTime.after(_end);
    }
}
