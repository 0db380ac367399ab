package unnamed;

import app.gui.ImageLoader;
import app.gui.Lokalizator;
import app.gui.Navigator;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class AboutCanvas extends Canvas implements ReportingListener,
		CommandListener {
	private boolean loading = false;
	private Command okCommand;
	// Fields
	private String copyright;
	private String loadingText;
	private String subtitle;
	/**
	 * Static, so each new canvas reloads it and every instance draws the one loaded last.
	 */
	private static Image logo;
	private Thread workerThread = null;
	private boolean loadingVisible = true;
	private boolean textVisible = true;

	public AboutCanvas(String title) {
		setTitle(title);
		Navigator.addListener(this);
		logo = ImageLoader.loadImage("/img/logo_bm.png");
		this.copyright = "(c) 1999-2008 Acme Labs";
		this.loadingText = Localizer.translateWithArg("ABOUT_LOADING", null);
		this.subtitle = Lokalizator.appVersion;
		setCommandListener(this);
		new BlinkThread(this).start();
	}

	public void finishLoading() {
		loadingVisible = false;
		repaint();
		// Removing the old command first keeps repeated calls from stacking several OK commands.
		if (this.okCommand != null)
			removeCommand(this.okCommand);
		this.okCommand = new Command(Localizer.translateWithArg("ABOUT_OK", null),
				Command.OK, 2);
		addCommand(this.okCommand);
	}

	public void commandAction(Command c, Displayable d) {
		if (c == this.okCommand) {
			// While loading, OK interrupts the SplashCloser thread instead of leaving the screen.
			if (loading) {
				workerThread.interrupt();
			} else
				Navigator.navigateFrom(Navigator.aboutScreen, 1);
		}
	}

	public void setLoading(boolean loading) {
		this.loading = loading;
		if (loading) {
			workerThread = new Thread(new SplashCloser(this));
			workerThread.start();
		} else
			workerThread = null;
	}

	protected synchronized void paint(Graphics g) {
		int yStep = g.getFont().getHeight();
		g.setClip(0, 0, getWidth(), getHeight());
		g.setColor(255, 255, 255);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setColor(0);
		g.drawImage(AboutCanvas.logo, (getWidth() - AboutCanvas.logo.getWidth()) / 2, 0, Graphics.TOP | Graphics.LEFT);
		// Each translate moves the origin down, so every following string is drawn at y 0 of its
		// own row: first below the logo height, then one font height further per line.
		g.translate(0, AboutCanvas.logo.getHeight());
		g.drawString(this.copyright, getWidth() / 2, 0, Graphics.TOP
				| Graphics.HCENTER);
		g.translate(0, yStep);
		g.drawString(this.subtitle, getWidth() / 2, 0, Graphics.TOP
				| Graphics.HCENTER);
		g.translate(0, yStep);
		if (loadingVisible && textVisible) {
			g.drawString(this.loadingText, getWidth() / 2, 0, Graphics.TOP
					| Graphics.HCENTER);
			g.translate(0, yStep);
		}
	}

	static boolean isLoadingVisible(AboutCanvas canvas) {
		return canvas.loadingVisible;
	}

	static boolean isTextVisible(AboutCanvas canvas) {
		return canvas.textVisible;
	}

	static void setTextVisible(AboutCanvas canvas, boolean visible) {
		canvas.textVisible = visible;
	}
}
