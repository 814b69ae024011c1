/*
 * Declares callbacks that report database table creation: each table, completion, and messages.
 */
package com.zenlano.pc.interfaces;

public interface IDBCreationView
{
    void showNotification(String message);
    void tableCreationDone();
    void tableCreated(String tableName);
}
