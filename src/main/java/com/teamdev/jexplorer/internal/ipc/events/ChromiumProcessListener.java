/*
 * Declares one EventListener callback that receives a process exit code as a long.
 */
package com.teamdev.jexplorer.internal.ipc.events;

import java.util.EventListener;

public interface ChromiumProcessListener extends EventListener{
    void onExit(long exitCode);
}
