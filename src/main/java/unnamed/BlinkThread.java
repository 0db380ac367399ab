/*
 * Background loop that runs while the about canvas shows loading. Every half second it repaints
 * the canvas, waits for the repaint to finish, then flips the text flag so the text blinks.
 */
package unnamed;

final class BlinkThread extends Thread
{
    private AboutCanvas owner;
    
    BlinkThread(final AboutCanvas owner) {
        super();
        this.owner = owner;
    }
    
    public final void run() {
        while (AboutCanvas.isLoadingVisible(this.owner)) {
            try {
                // An interrupt only shortens this wait. The loop ends only when loading is no
                // longer visible.
                Thread.sleep(500L);
            }
            catch (InterruptedException ex) {}
            this.owner.repaint();
            this.owner.serviceRepaints();
            AboutCanvas.setTextVisible(this.owner, !AboutCanvas.isTextVisible(this.owner));
        }
    }
}
