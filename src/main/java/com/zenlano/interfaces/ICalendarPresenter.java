/*
 * Receives calendar UI events: day cell taps and long taps by date, weekday taps by int day
 * number, and two button clicks.
 */
package com.zenlano.interfaces;

public interface ICalendarPresenter {
    void onDayCellClick(HDateTime date);
    void onDayCellLongClick(HDateTime date);
    void onDayOfWeekCellClick(int dayOfWeek);
    void onStartFrequencyBasedPlottingClick();
    void onViewButtonClick();
}
