/*
 * Drives CSPreservableRequestManager$ApplicationLifecycle through lifecycle events by making the
 * test its own LifecycleOwner and moving the registry from state to state. The only assertion is
 * the final state, so any exception thrown by the observer is what fails the test.
 */
package com.calvotro.clover_app.preservable;

import static org.junit.Assert.assertEquals;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApplicationLifecycleTest implements LifecycleOwner {

    private final LifecycleRegistry lifecycle = new LifecycleRegistry(this);

    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    /** The app coming to the foreground and then ending reaches each handler without a crash. */
    @Test
    public void handlesStartStopAndDestroy() {
        lifecycle.addObserver(new CSPreservableRequestManager$ApplicationLifecycle());
        // Going from INITIALIZED to STARTED dispatches the create and start events to the
        // observer.
        lifecycle.setCurrentState(Lifecycle.State.STARTED);
        // Dropping straight to DESTROYED dispatches the stop and destroy events in between.
        lifecycle.setCurrentState(Lifecycle.State.DESTROYED);
        assertEquals(Lifecycle.State.DESTROYED, lifecycle.getCurrentState());
    }
}
