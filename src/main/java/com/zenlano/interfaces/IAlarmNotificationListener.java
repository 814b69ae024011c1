/*
 * Delivers alarm notifications to a listener as an AlarmType plus an untyped Object payload.
 */
package com.zenlano.interfaces;

public interface IAlarmNotificationListener {
    enum AlarmType {
        LOCALDATE_CHANGED,
        ALARM_CLOCK
    }

    void onAlarmNotification(final AlarmType alarmType, final Object data);
}
