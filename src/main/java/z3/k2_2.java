package z3;

import java.util.concurrent.CancellationException;

import kotlinx.coroutines.Job;

/**
 * A job.
 */
public interface k2_2 {
    final class a_2 {
        /**
         * Cancels the job; bit 1 of mask drops the cause.
         */
        public static void b(Job job, CancellationException cause, int mask, Object marker) {
            job.cancel((mask & 1) != 0 ? null : cause);
        }
    }
}
