/*
 * Main Canvas screen showing mode and GPS icons, position fields and scrolling status text, plus a
 * menu of commands. The constructor subscribes small listener objects to the controller's
 * dispatchers and the shared queue. Those listeners call back through the static accessors and the
 * update methods to rewrite text fields, icons and menu commands from their own threads. paint
 * reads that shared state and lays the screen out once, on its first call, from the canvas size.
 * commandAction maps each menu command to a Navigator or AppController action, and a Timer runs
 * RefreshTask every second.
 */
package unnamed;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import app.gui.ImageLoader;

/**
 * The main screen of the application
 */
public final class MainCanvas extends Canvas implements GuiScreen,
		CommandListener {
	// fonts
	private Font defaultFont = Font.getFont(Font.FACE_PROPORTIONAL,
			Font.STYLE_BOLD, Font.SIZE_LARGE);
	private Font smallFont = Font.getFont(Font.FACE_PROPORTIONAL,
			Font.STYLE_BOLD, Font.SIZE_SMALL);

	// positions
	private int modeX;
	private int modeY;
	private int modeAnchor;

	private int gpsX;
	private int gpsY;
	private int gpsAnchor;

	private int titleX;
	private int titleY;
	private int titleAnchor;

	/**
	 * Header and body text use the large bold font, and the info lines use the small one; the
	 * constructor assigns all three.
	 */
	private Font headerFont;

	private int bodyX;
	private int bodyY;
	private int bodyAnchor;

	private Font bodyFont;

	private int fieldX;
	private int fieldY;
	private int fieldAnchor;

	private Font infoFont;

	/**
	 * Set by the first paint; the position fields above stay zero until then and are not
	 * recomputed if the canvas size changes later.
	 */
	private boolean layoutDone;

	// command handlers
	private Command exitCommand;
	private Command settingsCommand;
	private Command aboutCommand;
	private Command sendCommand;
	private Command deleteUnsentCommand;
	private Command statisticsCommand;
	private Command helpCommand;
	private Command tripCommand;
	private Command addNoteCommand;

	// textual fields
	private StatusMessage titleStatus;
	private StatusMessage welcomeStatus;
	private StatusMessage statusText;
	private StatusMessage latitudeField;
	private StatusMessage longitudeField;
	private StatusMessage speedField;
	private StatusMessage satellitesField;
	private StatusMessage timeField;

	// images
	private Image backgroundImage;
	private Image modeImage;
	private Image gpsImage;

	// state flags
	private int gpsState = -1;
	/**
	 * Count of keys pressed so far that match the start of Markers.MARKER_PATTERN; it returns to 0
	 * on a mismatch or after the whole pattern is matched.
	 */
	private int keySequenceIndex = 0;
	/**
	 * Each lock guards only its matching Running flag, so a second concurrent call to the same
	 * update method returns at once instead of waiting.
	 */
	private Object deleteLock = new Object();
	private boolean deleteRunning = false;
	private Object addNoteLock = new Object();
	private boolean addNoteRunning = false;
	private Object sendLock = new Object();
	private boolean sendRunning = false;
	/**
	 * True only while addNoteCommand is on the menu; keyPressed lets key 3 request a position only
	 * in that case.
	 */
	private boolean addNoteEnabled = false;

	/**
	 * Creates the main screen.
	 */
	public MainCanvas() {
		headerFont = defaultFont;
		bodyFont = defaultFont;
		infoFont = smallFont;

		app.gui.Navigator.addListener(this);

		// register for status, state and position events
		AppController.instance.gcPoller.handler
				.addListener(new GpsStatusListener(this));

		AppController.instance.rcPoller.handler
				.addListener(new SendStatusListener(this));

		AppController.instance.rcPoller.replyDispatcher
				.addListener(new ResultMessageListener(this));

		AppController.instance.modeDispatcher
				.addListener(new ModeChangeListener(this));

		AppController.instance.gpsStateDispatcher
				.addListener(new GpsIconListener(this));

		SharedQueue.getQueue().getStatusDispatcher()
				.addListener(new StatusStateListener(this));

		SharedQueue.getQueue().getStateDispatcher()
				.addListener(new MainStateListener(this));

		// The GPS position listener is attached only when configured; otherwise the position
		// fields change only through queue state events handled by MainStateListener.
		if (AppController.configured) {
			AppController.instance.gpsProvider.dispatcher
					.addListener(new MainPositionListener(this));
		}

		AppController.instance.nmeaProvider.dispatcher
				.addListener(new PositionForwarder(this));

		// paint skips any of these images that comes back null.
		this.backgroundImage = ImageLoader
				.loadImage("/img/main_back.png");

		this.modeImage = ImageLoader
				.loadImage("/img/mode/mode_off.png");

		this.gpsImage = ImageLoader
				.loadImage("/img/gps/gps_off.png");

		// The title starts as "-"; the static getTitleStatus accessor gives other classes a way to
		// change it.
		titleStatus = new StatusMessage("", "-");
		welcomeStatus = new StatusMessage(Localizer
				.translate("MAIN_STATUS", null), Localizer
				.translate("STATUS_WELCOME", null));
		statusText = new StatusMessage("", "");
		latitudeField = new StatusMessage(Localizer
				.translate("MAIN_LATITUDE", null), "-");
		longitudeField = new StatusMessage(Localizer
				.translate("MAIN_LONGITUDE", null), "-");
		speedField = new StatusMessage(Localizer
				.translate("MAIN_SPEED", null), "-");
		satellitesField = new StatusMessage(Localizer
				.translate("MAIN_SATELLITES", null), "-");
		timeField = new StatusMessage("", "");

		// Commands must exist before updateDeleteUnsentCommand runs, since that method removes
		// deleteUnsentCommand before it decides whether to add it again.
		rebuildCommands();

		updateDeleteUnsentCommand();

		// The first refresh runs at once and then every 1000 ms on the Timer's own thread.
		updateTimer = new Timer();
		updateTimer.schedule(new RefreshTask(this), 0, 1000);
	}

	/**
	 * Each command is removed before it is recreated, so a repeat call replaces labels instead of
	 * duplicating entries. The priority numbers set the menu order. helpCommand,
	 * deleteUnsentCommand and sendCommand are created but not added here.
	 */
	private synchronized void rebuildCommands() {
		if (tripCommand != null)
			removeCommand(tripCommand);
		tripCommand = new Command(Localizer.translate("MAIN_MENU_TRIP_START", null),
				Command.ITEM, 0);
		addCommand(tripCommand);

		if (addNoteCommand != null)
			removeCommand(addNoteCommand);
		addNoteCommand = new Command(Localizer.translate("MAIN_MENU_ADD_NOTE", null),
				Command.EXIT, 1);
		addCommand(addNoteCommand);

		if (settingsCommand != null)
			removeCommand(settingsCommand);
		settingsCommand = new Command(
				Localizer.translate("MAIN_MENU_SETTINGS", null), Command.ITEM, 2);
		addCommand(settingsCommand);

		if (aboutCommand != null)
			removeCommand(aboutCommand);
		aboutCommand = new Command(Localizer.translate("MAIN_MENU_ABOUT", null),
				Command.ITEM, 3);
		addCommand(aboutCommand);

		// the help command is created but not shown
		if (helpCommand != null)
			removeCommand(helpCommand);
		helpCommand = new Command(Localizer.translate("MAIN_MENU_HELP", null),
				Command.ITEM, 4);

		if (statisticsCommand != null)
			removeCommand(statisticsCommand);
		statisticsCommand = new Command(Localizer
				.translate("MAIN_MENU_STATISTICS", null), Command.ITEM, 5);
		addCommand(statisticsCommand);

		if(deleteUnsentCommand != null)
			removeCommand(deleteUnsentCommand);
		deleteUnsentCommand = new Command(Localizer.translate("MAIN_MENU_DELETE_UNSENT", null),
				Command.ITEM, 90);

		if (exitCommand != null)
			removeCommand(exitCommand);
		exitCommand = new Command(Localizer.translate("MAIN_MENU_EXIT", null),
				Command.ITEM, 6);
		addCommand(exitCommand);

		// shown later by updateSendCommand()
		sendCommand = new Command(Localizer.translate("MAIN_MENU_SEND", null), Command.ITEM, 100);

		setCommandListener(this);
	}

	/** Timer running the periodic update task every second */
	private Timer updateTimer;

	/**
	 * Reloads the icon and repaints only when the state changes: 0 loads the fix icon, 1 the
	 * no-fix icon and 2 the error icon. Any other value is stored but keeps the old image. For
	 * example, 1 after 0 loads gps_no_fix, and a second 1 does nothing.
	 */
	private void setGpsState(int state) {
		if (gpsState != state) {
			gpsState = state;
			switch (state) {
			case 0:
				gpsImage = ImageLoader
						.loadImage("/img/gps/gps_fix.png");
				break;
			case 1:
				gpsImage = ImageLoader
						.loadImage("/img/gps/gps_no_fix.png");
				break;
			case 2:
				gpsImage = ImageLoader
						.loadImage("/img/gps/gps_error.png");
				break;
			}
			repaint();
		}
	}

	/**
	 * No repaint is requested here, so new text appears on the next repaint.
	 */
	public void setStatus(String text) {
		statusText.setMessage(text);
	}

	public void setStatus(String text, String welcome) {
		setStatus(text);
		welcomeStatus.setMessage(welcome);
	}

	/**
	 * Zero or negative; keyPressed changes it, and paint applies it with translate to everything
	 * drawn after the background.
	 */
	private int scrollOffset = 0;

	protected void paint(Graphics g) {
		if (layoutDone == false) {
			layoutDone = true;
			// Example on a 240x320 canvas: mode icon at (24,64), GPS icon right-anchored at
			// (216,64), title centred at (120,16), body at y 176, and info fields centred at x 120
			// from y 64.
			modeX = (int) (getWidth() * 0.1f);
			modeY = (int) (getHeight() * 0.2f);
			modeAnchor = Graphics.TOP | Graphics.LEFT;

			gpsX = (int) (getWidth() * 0.9f);
			gpsY = (int) (getHeight() * 0.2f);
			gpsAnchor = Graphics.TOP | Graphics.RIGHT;

			titleX = (int) (getWidth() * 0.5f);
			titleY = (int) (getHeight() * 0.05f);
			titleAnchor = Graphics.TOP | Graphics.HCENTER;

			bodyX = (int) (getWidth() * 0.0f);
			bodyY = (int) (getHeight() * 0.55f);
			bodyAnchor = Graphics.TOP | Graphics.LEFT;

			fieldX = (int) (getWidth() * 0.5f);
			fieldY = (int) (getHeight() * 0.2f);
			fieldAnchor = Graphics.TOP | Graphics.HCENTER;
		}

		// Clipping to the whole canvas before clearing repaints every pixel, even when only part
		// of the screen was invalidated.
		g.setClip(0, 0, getWidth(), getHeight());

		g.setColor(0xC5C5C5);
		g.fillRect(0, 0, getWidth(), getHeight());

		// The background image is centred over the grey fill; anchor 0 counts as top-left in MIDP.
		if(backgroundImage != null)
			g.drawImage(backgroundImage,
					(getWidth() - backgroundImage.getWidth()) / 2,
					(getHeight() - backgroundImage.getHeight()) / 2,
					0);

		g.setColor(0);
		// Translating after the background keeps the background fixed while the icons and text
		// scroll.
		g.translate(0, scrollOffset);

		if (modeImage != null)
			g.drawImage(modeImage, modeX, modeY, modeAnchor);
		if (gpsImage != null)
			g.drawImage(gpsImage, gpsX, gpsY, gpsAnchor);
		g.setFont(headerFont);
		g.drawString(titleStatus.getMessage(), titleX, titleY, titleAnchor);

		g.setFont(infoFont);
		// The info lines are stacked one infoFont height apart below fieldY.
		g.drawString(latitudeField.getTitle() + latitudeField.getMessage(),
				fieldX, fieldY, fieldAnchor);
		g.drawString(longitudeField.getTitle() + longitudeField.getMessage(),
				fieldX, fieldY + g.getFont().getHeight(), fieldAnchor);
		g.drawString(speedField.getTitle() + speedField.getMessage(),
				fieldX, fieldY + g.getFont().getHeight() * 2, fieldAnchor);
		g.drawString(timeField.getMessage(), fieldX, fieldY
				+ g.getFont().getHeight() * 3, fieldAnchor);
		
		g.setFont(bodyFont);
		// The welcome title is trimmed and joined to its message with a single space.
		g.drawString(welcomeStatus.getTitle().trim() + " " + welcomeStatus.getMessage(), bodyX, bodyY, bodyAnchor);

		// Wrapped status lines start one body-font line below the welcome line.
		int y = bodyY + g.getFont().getHeight();

		String msg = statusText.getMessage();
		TextWrapper wrap = new TextWrapper(g.getFont(), msg, getWidth());
		int lastEnd = 0;

		// nextLine gives the end index of each wrapped line and a negative value when done; each
		// slice from the previous end is trimmed and drawn one line lower.
		for (int end = wrap.nextLine(); end >= 0; end = wrap.nextLine()) {
			String text = msg.substring(lastEnd, end).trim();
			g
					.drawString(text, bodyX, y,
							bodyAnchor);
			y += g.getFont().getHeight();
			lastEnd = end;
		}
	}

	/**
	 * Key pressed handler.
	 *
	 * @param keyCode
	 *            int
	 */
	protected final void keyPressed(int keyCode) {
		// scrollable form
		int totalHeight = getHeight() << 1;
		// totalHeight is twice the screen height, so the scroll limit is minus one screen height,
		// and each step is two defaultFont lines; the raw codes -2 and -1 are matched as well.
		// Example: with height 320 and a 20-pixel font, pressing down moves the offset 0, -40, ...
		// until it reaches -320, where it stops.
		if (totalHeight > getHeight()) {
			if ((keyCode == Canvas.DOWN || keyCode == -2)
					&& scrollOffset > (getHeight() - totalHeight)) {
				scrollOffset -= (defaultFont.getHeight() << 1);
				this.repaint();
			} else if ((keyCode == Canvas.UP || keyCode == -1)
					&& scrollOffset < 0) {
				scrollOffset += (defaultFont.getHeight() << 1);
				this.repaint();
			}
		}

		// the 3 key requests a position while notes can be added
		if (keyCode == KEY_NUM3 && addNoteEnabled) {
			AppController.instance.requestPosition(false);
		}

		// A key that matches the next pattern element advances the index. A key that doesn't match
		// sets it to 0 and is not tested as the start of a new sequence.
		if (keyCode == Markers.MARKER_PATTERN[keySequenceIndex]) {
			keySequenceIndex++;
		} else
			keySequenceIndex = 0;

		if (keySequenceIndex == Markers.MARKER_PATTERN.length) {
			app.gui.Navigator.showConsole();
			keySequenceIndex = 0;
		}

		super.keyPressed(keyCode);
	}

	/**
	 * Handler for user commands.
	 *
	 * @param c
	 *            Command
	 * @param d
	 *            Displayable
	 */
	public final void commandAction(Command c, Displayable d) {
		// Synchronising on the canvas keeps each command action from running at the same time as
		// another, or as rebuildCommands.
		synchronized (this) {
			if (c == exitCommand) {
				app.gui.Navigator.midlet.exitApp();
			} else if (c == null) {
				app.gui.Navigator.showDetailsScreen();
			} else if (c == settingsCommand) {
				app.gui.Navigator.showSettings();
			} else if (c == aboutCommand) {
				app.gui.Navigator.showAboutScreen();
			} else if (c == null) {
				app.gui.Navigator.showDetailsScreen();
			} else if (c == null) {
				AppController.instance.requestPosition(false);
			} else if (c == addNoteCommand) {
				AppController.instance.requestPositionNow();
			} else if (c == sendCommand) {
				AppController.instance.sendPosition();
			} else if (c == deleteUnsentCommand) {
				// The queue size is read before clear, so the removed count is added to the
				// statistics baseline. For example, 5 queued reports add 5 and leave the queue
				// empty.
				app.gui.Navigator.statisticsScreen.baseline += SharedQueue
						.getQueue().size();
				SharedQueue.getQueue().clear();
			} else if (c == statisticsCommand) {
				app.gui.Navigator.showStatistics();
			} else if (c == helpCommand) {
				app.gui.Navigator.showHelp();
			} else if (c == tripCommand) {
				AppController.instance.startTrip();
			} else if (c == null) {
				Thread t = new Thread(new DummyReportGenerator(this));
				t.start();
			}
		}
	}

	/**
	 * Removes the command and adds it back only when reports are queued, with the count in the
	 * label, e.g. the translated delete text, then 3, then the translated reports text. With an
	 * empty queue it stays removed.
	 */
	public final void updateDeleteUnsentCommand() {
		synchronized (deleteLock) {
			if (deleteRunning)
				return;

			deleteRunning = true;
		}

		removeCommand(deleteUnsentCommand);
		if (SharedQueue.getQueue().size() > 0) {
			StringBuffer sb = new StringBuffer(Localizer
					.translate("MAIN_MENU_DELETE_UNSENT", null));
			sb.append(" ");
			sb.append(SharedQueue.getQueue().size());
			sb.append(" ");
			sb.append(Localizer.translate("MAIN_MENU_SEND_REPORTS", null));
			deleteUnsentCommand = new Command(sb.toString(), Command.ITEM, 90);

			addCommand(deleteUnsentCommand);
		}

		deleteRunning = false;
	}

	/**
	 * The send entry appears only in GC mode or standby, with request mode 2 and a non-empty
	 * queue, labelled for example "Send (4)". Otherwise it stays removed.
	 */
	public final void updateSendCommand() {
		synchronized (sendLock) {
			if (sendRunning)
				return;
			sendRunning = true;
		}

		removeCommand(sendCommand);
		if ((AppController.instance.isGcMode() || AppController.instance
				.isStandby())
				&& AppController.instance.getRequestMode() == 2
				&& SharedQueue.getQueue().size() > 0) {

			StringBuffer sb = new StringBuffer();
			sb.append(Localizer.translate("MAIN_MENU_SEND", null));

			sb.append(new StringBuffer(" (").append(
					SharedQueue.getQueue().size()).append(")").toString());
			sendCommand = new Command(sb.toString(), Command.ITEM, 100);

			addCommand(sendCommand);
		}
		sendRunning = false;
	}

	/**
	 * addNoteEnabled follows whether the command is shown: only when the controller is neither in
	 * standby nor requesting.
	 */
	public final void updateAddNoteCommand() {
		synchronized (addNoteLock) {
			if (addNoteRunning) {
				return;
			}
			addNoteRunning = true;
		}

		removeCommand(addNoteCommand);
		addNoteEnabled = false;
		if (!AppController.instance.isStandby()
				&& !AppController.instance.requesting) {
			addCommand(addNoteCommand);
			addNoteEnabled = true;
		}

		addNoteRunning = false;
	}

	/**
	 * Trip state 0 shows the stop label and any other state shows the start label. The command is
	 * replaced only when the label differs, which relies on rebuildCommands having created
	 * tripCommand.
	 */
	public final void updateTripCommand() {
		int mode = AppController.instance.getTripState();
		String key = "MAIN_MENU_TRIP_START";
		if (mode == 0) {
			key = "MAIN_MENU_TRIP_STOP";
		}

		String text = Localizer.translate(key, null);
		if (!text.equals(tripCommand.getLabel())) {
			removeCommand(tripCommand);
			tripCommand = new Command(text, Command.ITEM, 0);
			addCommand(tripCommand);
		}
	}

	public final String toString() {
		return "MainForm";
	}

	/**
	 * Modes 1 and 3 choose the icon by request mode 0 to 2; other request modes keep the previous
	 * icon. For every mode but 4 the GPS icon then follows getGpsState().
	 */
	public final void setModeImage(int mode) {
		// modes 0-3 select an icon, mode 4 resets the screen to the idle state
		switch (mode) {
		case 0:
			modeImage = ImageLoader.loadImage("/img/mode/mode_c_auto.png");
			break;
		case 1:
			switch (AppController.instance.getRequestMode()) {
			case 0:
				modeImage = ImageLoader.loadImage("/img/mode/mode_c_time.png");
				break;
			case 1:
				modeImage = ImageLoader
						.loadImage("/img/mode/mode_c_if_enough.png");
				break;
			case 2:
				modeImage = ImageLoader.loadImage("/img/mode/mode_c_manual.png");
				break;
			}
			break;
		case 2:
			modeImage = ImageLoader.loadImage("/img/mode/mode_m_auto.png");
			break;
		case 3:
			switch (AppController.instance.getRequestMode()) {
			case 0:
				modeImage = ImageLoader.loadImage("/img/mode/mode_m_time.png");
				break;
			case 1:
				modeImage = ImageLoader
						.loadImage("/img/mode/mode_m_if_enough.png");
				break;
			case 2:
				modeImage = ImageLoader.loadImage("/img/mode/mode_m_manual.png");
				break;
			}
			break;
		// Mode 4 resets both icons and sets gpsState to -1, so the next setGpsState call loads an
		// icon whatever state it gets. It then refreshes the add-note command.
		case 4:
			modeImage = ImageLoader
					.loadImage("/img/mode/mode_off.png");
			gpsImage = ImageLoader.loadImage("/img/gps/gps_off.png");
			gpsState = -1;
			updateAddNoteCommand();
			break;
		}

		if (mode != 4) {
			setGpsState(AppController.instance.getGpsState());
		}

		repaint();
	}

	/**
	 * Static accessors let the listener classes in this package reach the canvas's private fields
	 * and methods.
	 */
	static StatusMessage getWelcomeStatus(MainCanvas canvas) {
		return canvas.welcomeStatus;
	}

	static void applyGpsState(MainCanvas canvas, int state) {
		canvas.setGpsState(state);
	}

	/**
	 * Latitude and longitude are shown as decimal text cut to 7 characters, e.g. 52.123456 becomes
	 * "52.1234". Speed is truncated to two decimals, e.g. 12.3456 becomes 1234 and then 12.34; NaN
	 * or negative speeds show "0", and the unit is appended. A null fix resets every field to "-".
	 * No repaint is requested here.
	 */
	static void updatePosition(MainCanvas canvas, GpsFix fix) {
		if (fix != null) {
			String text = null;
			text = "" + fix.getLatitude();
			if (text.length() > 7)
				text = text.substring(0, 7);
			canvas.latitudeField.setMessage(text);

			text = "" + fix.getLongitude();
			if (text.length() > 7)
				text = text.substring(0, 7);
			canvas.longitudeField.setMessage(text);

			String s = null;
			if (!Float.isNaN(fix.getSpeed()) && fix.getSpeed() >= 0f) {
				// speed truncated to two decimals
				s = new StringBuffer().append(
						(float) (((int) (fix.getSpeed() * 100)) / 100f))
						.toString();
			} else
				s = "0";

			canvas.speedField.setMessage(new StringBuffer(String.valueOf(s))
					.append(Localizer.translate("MAIN_SPEED_UNIT", null)).toString());
			if (fix.getTime() != null) {
				s = new StringBuffer("(").append(
						fix.getTime().formatTime()).append(")")
						.toString();
			} else
				s = "-";

			canvas.timeField.setMessage(s);

			text = new StringBuffer(String.valueOf(fix.getSatellites()))
					.toString();
			canvas.satellitesField.setMessage(text);
			canvas.lastSatellites = fix.getSatellites();
		} else {
			canvas.latitudeField.setMessage("-");
			canvas.longitudeField.setMessage("-");
			canvas.speedField.setMessage("-");
			canvas.timeField.setMessage("-");
			canvas.satellitesField.setMessage("-");
		}

	}

	private int lastSatellites = -1;

	static StatusMessage getTitleStatus(MainCanvas canvas) {
		return canvas.titleStatus;
	}
}
