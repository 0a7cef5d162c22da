/*
 * Carries a double to the Tracker's reporter when run, as text from Double.toString, so 3 arrives
 * as "3.0".
 */
package unnamed;

final class DoubleValueReporter implements Runnable {

    final Tracker owner;
    final double value;

    DoubleValueReporter(Tracker owner, double value) {
        this.owner = owner;
        this.value = value;
    }

    @Override
    public final void run() {
        owner.reporter.reportDouble(Double.toString(value));
    }

}
