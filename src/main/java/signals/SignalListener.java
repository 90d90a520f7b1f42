/*
 * Passes every received signal to SignalDispatcher.dispatch. Neither constructor does anything,
 * and the int argument is ignored.
 */
package signals;

import sun.misc.Signal;
import sun.misc.SignalHandler;

public final class SignalListener implements SignalHandler {
    public SignalListener() {
    }

    @Override
    public final void handle(Signal signal) {
        SignalDispatcher.dispatch(signal);
    }

    public SignalListener(int i) {
    }
}
