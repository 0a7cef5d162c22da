/*
 * Carries a string to the Tracker's reporter when run, passing the stored reference as is, with no
 * conversion.
 */
package unnamed;

final class StringValueReporter implements Runnable {

    final Tracker owner;
    final String value;

    StringValueReporter(Tracker owner, String value) {
        this.owner = owner;
        this.value = value;
    }

    @Override
    public final void run() {
        owner.reporter.reportString(value);
    }

}
