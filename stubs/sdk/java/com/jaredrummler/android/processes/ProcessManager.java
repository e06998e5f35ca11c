/*
 * Stand-in for ProcessManager of android-processes 1.0.x, which no registry serves: the served
 * com.jaredrummler:android-processes 1.1.1 renamed the class AndroidProcesses, so this hands on
 * to it.
 */
package com.jaredrummler.android.processes;

public class ProcessManager {

    public static boolean isMyProcessInTheForeground() {
        return AndroidProcesses.isMyProcessInTheForeground();
    }
}
