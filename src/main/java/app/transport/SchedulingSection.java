/*
 * Wraps one scheduling call as a SynchronizationGuard critical section: the constructor captures a
 * scheduler, a transport context and an event, and execute passes all three to DefaultScheduler.a.
 */
package app.transport;

import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

/**
 * A critical section that passes an event and its transport context to the {@link DefaultScheduler}.
 */
public final class SchedulingSection implements SynchronizationGuard.CriticalSection<Object> {
    public final DefaultScheduler scheduler;
    public final TransportContext transportContext;
    public final EventInternal event;

    public SchedulingSection(DefaultScheduler scheduler, TransportContext transportContext, EventInternal event) {
        this.scheduler = scheduler;
        this.transportContext = transportContext;
        this.event = event;
    }

    @Override
    public Object execute() {
        // Returns null because the section produces no value.
        DefaultScheduler.a(scheduler, transportContext, event);
        return null;
    }
}
