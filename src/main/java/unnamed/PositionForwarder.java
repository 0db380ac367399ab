/*
 * Relays every received position fix to MainCanvas.updatePosition for the owning canvas.
 */
package unnamed;

final class PositionForwarder implements PositionListener {

    private MainCanvas owner;
    
    PositionForwarder(MainCanvas owner) {
        this.owner = owner;
    }
    
    public final void onPosition(GpsFix pos) {
        MainCanvas.updatePosition(owner, pos);
    }
}
