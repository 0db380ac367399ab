/*
 * Runs forever, blocking on the canvas lock and performing a repaint, flushed with
 * serviceRepaints, each time the lock is notified; an interrupted wait also triggers one repaint.
 */
package unnamed;

/**
 * Thread that actualy performs repaints.
 */
final class RepaintThread extends Thread {

    private ConsoleCanvas display;

    RepaintThread(ConsoleCanvas display) {
        this.display = display;
    }

    public final void run() {
        while (true) {

            synchronized (ConsoleCanvas.getLock(this.display)) {
                try {
                    ConsoleCanvas.getLock(this.display).wait();
                } catch (InterruptedException ignore) {
                }
            }

            display.repaint();
            display.serviceRepaints();
        }
    }
}
