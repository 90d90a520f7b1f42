package signals;

import kotlinx.coroutines.debug.internal.DebugProbesImpl;

import sun.misc.Signal;

public final class SignalDispatcher {
    /**
     * Prints a dump of the running coroutines to standard output, or a note when the debug probes
     * are not installed.
     */
    public static void dispatch(Signal signal) {
        if (DebugProbesImpl.INSTANCE.isInstalled$kotlinx_coroutines_debug()) {
            DebugProbesImpl.INSTANCE.dumpCoroutines(System.out);
        } else {
            System.out.println("Cannot perform coroutines dump, debug probes are disabled");
        }
    }
}
