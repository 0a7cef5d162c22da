/*
 * When run, clears the Tracker's running flag, then records a "session" event carrying its device
 * and user ids.
 */
package unnamed;

final class SessionStarter implements Runnable {

    final Tracker owner;

    SessionStarter(Tracker tracker) {
        owner = tracker;
    }

    @Override
    public final void run() {
        owner.running = false;
        // The value passed is 0.0 and the remaining three arguments are null.
        Tracker.recordEvent(owner, "session", null, 0.0, owner.getDeviceId(), owner.getUserId(), null, null);
    }
}
