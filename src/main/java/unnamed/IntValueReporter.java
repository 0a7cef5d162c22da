/*
 * Carries an int to the Tracker's reporter when run, as decimal text, so -42 arrives as "-42".
 */
package unnamed;

final class IntValueReporter implements Runnable {

    final Tracker owner;
    final int value;

    IntValueReporter(Tracker owner, int value) {
        this.owner = owner;
        this.value = value;
    }

    @Override
    public final void run() {
        owner.reporter.reportInt(Integer.toString(value));
    }
}
