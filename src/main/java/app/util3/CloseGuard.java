/*
 * Tracks whether a resource has been released: after setReleased(true), checkReleased throws
 * IllegalStateException until setReleased(false) is called. TRACKING is false, so create always
 * returns the flag version. The throwing version instead keeps a RuntimeException created at
 * release time and attaches it as the cause, so the error's stack trace also shows where the
 * release happened.
 */
package app.util3;

import androidx.annotation.NonNull;

public abstract class CloseGuard {

    private static final boolean TRACKING = false;

    @NonNull
    public static CloseGuard create() {
        return TRACKING ? new ThrowingCloseGuard() : new FlagCloseGuard();
    }

    public abstract void setReleased(boolean released);

    public abstract void checkReleased();

    private static class ThrowingCloseGuard extends CloseGuard {

        /**
         * volatile so a release on one thread is seen by checks on another.
         */
        private volatile RuntimeException releaseException;

        @Override
        public void setReleased(boolean released) {

            if (released) {
                releaseException = new RuntimeException("Released");
            } else {
                releaseException = null;
            }
        }

        @Override
        public void checkReleased() {
            if (releaseException != null) {
                throw new IllegalStateException("Already released", releaseException);
            }
        }
    }

    private static class FlagCloseGuard extends CloseGuard {

        private volatile boolean released;

        @Override
        public void setReleased(boolean released) {
            this.released = released;
        }

        @Override
        public void checkReleased() {
            if (released) {
                throw new IllegalStateException("Already released");
            }
        }
    }
}
