package unnamed;

import app.gui.Navigator;

final class SplashCloser implements Runnable
{
    private AboutCanvas canvas;
    
    SplashCloser(final AboutCanvas canvas) {
        super();
        this.canvas = canvas;
    }
    
    /**
     * Waits five seconds, stops loading, releases and clears any shared connection, then leaves
     * the about screen.
     */
    public final void run() {
        try {
            Thread.sleep(5000L);
        }
        catch (Exception ex) {}
        this.canvas.setLoading(false);
        if (Navigator.midlet.connection != null) {
            Settings.release(Navigator.midlet.connection);
            Navigator.midlet.connection = null;
        }
        Navigator.navigateBack(Navigator.aboutScreen);
    }
}
