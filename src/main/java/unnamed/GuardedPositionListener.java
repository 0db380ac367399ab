/*
 * Passes each fix to GatheringConnection.processFix for the target connection, dropping fixes
 * while the controller is in standby; synchronizing on the listener serializes the calls.
 */
package unnamed;

final class GuardedPositionListener implements PositionListener {

    private GatheringConnection target;

    private GuardedPositionListener(GatheringConnection target) {
        this.target = target;
    }

    public final synchronized void onPosition(GpsFix pos) {
        if (! AppController.instance.isStandby()) {
            GatheringConnection.processFix(target, pos);
        }
    }

    GuardedPositionListener(GatheringConnection target, GuardedPositionListener unused) {
        this(target);
    }
}
