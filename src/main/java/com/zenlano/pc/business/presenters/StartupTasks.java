/*
 * Holds a static doWork method whose body is empty.
 */
package com.zenlano.pc.business.presenters;

public class StartupTasks {
    @SuppressWarnings({"EmptyMethod", "UnusedDeclaration"})
    public static void doWork() {
    }
}
