/*
 * Scrollable details screen that shows eight labelled status values over a centred background
 * image. The constructor builds the StringItems and starts a Timer that runs DetailsRefreshTask
 * every second. That task fills the items through the static getters while it holds the canvas
 * lock, then asks for a repaint. paint draws each item as two lines, label then text, shifted by
 * the scroll offset that keyPressed changes. The Back command returns to the home screen.
 */
package unnamed;

import app.gui.ImageLoader;
import app.gui.Navigator;
import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.StringItem;

public final class DetailsCanvas
        extends Canvas
        implements ReportingListener, CommandListener {

    /**
     * The StringItems are never appended to a Form; they only hold label and text for paint, in
     * drawing order, two font lines each.
     */
    private Vector items = new Vector();

    /**
     * Current scolling offset
     * (translation on y axis).
     * Negative value (view moves from down to top)
     */
    private int scrollOffset = 0;
    private Font font = Font.getDefaultFont();

    private Timer timer;
    private DetailsRefreshTask task;
    /**
     * Refresh period in milliseconds.
     */
    private int period;

    private Command backCommand;

    private StringItem timeItem;
    private StringItem bufferItem;
    private StringItem gatherTimeItem;
    private StringItem gatherPosItem;
    private StringItem sendTimeItem;
    private StringItem sendPosItem;
    private StringItem gpsItem;
    private StringItem statusItem;
    private Image background;


    public DetailsCanvas() {
        Navigator.addListener(this);
        timer = new Timer();
        task = new DetailsRefreshTask(this, this);
        period = 1000;
        // Items are built before the timer is scheduled with no delay, so the first refresh finds
        // them in place.
        initItems();
        timer.schedule(task, 0, period);
    }

    /**
     * Synchronized on the canvas, the same lock the refresh task takes, so a refresh never sees
     * the items half built.
     */
    private synchronized void initItems() {
        this.background = ImageLoader.loadImage("/img/main_back.png");
        // Each label ends in a newline, which paint trims away because drawString does not break
        // lines.
        timeItem = new StringItem("Current Time:\n", "-");
        addItem(timeItem);
        statusItem = new StringItem("Status:\n", "-");
        addItem(statusItem);
        gpsItem = new StringItem("GPS:\n", "-");
        addItem(gpsItem);
        bufferItem = new StringItem("Reports in buffer:\n", "-");
        addItem(bufferItem);
        gatherTimeItem = new StringItem("gather time:\n", "waiting for data");
        addItem(gatherTimeItem);
        gatherPosItem = new StringItem("gather lat,long,alt:\n", "waiting for data");
        addItem(gatherPosItem);
        sendTimeItem = new StringItem("send time:\n", "nothing sent yet");
        addItem(sendTimeItem);
        sendPosItem = new StringItem("send lat,long,alt:\n", "nothing sent yet");
        addItem(sendPosItem);
        initCommands();
    }

    private void addItem(StringItem item) {
        items.addElement(item);
    }

    private synchronized void initCommands() {
        // Removing any earlier Back command first leaves one Back command after repeated calls.
        if (backCommand != null) {
            removeCommand(backCommand);
        }
        backCommand = new Command("Back", Command.BACK, 0);
        addCommand(backCommand);
        this.setCommandListener(this);
    }

    protected final void paint(Graphics g) {
        int height = 0;
        g.setClip(0, 0, getWidth(), getHeight());
        g.setColor(0xC5C5C5);
        g.fillRect(0, 0, getWidth(), getHeight());

        if (background != null) {
            g.drawImage(background, (getWidth() - background.getWidth()) / 2, (getHeight() - background.getHeight()) / 2, 0);
        }

        g.setColor(0x000000);
        // The translation comes after the background is drawn, so only the text scrolls.
        g.translate(0, this.scrollOffset);

        g.setFont(font);

        for (int index = 0; index < items.size(); index++) {
            StringItem item = (StringItem) items.elementAt(index);
            g.drawString(item.getLabel().trim(), 0, height, 0);
            height += g.getFont().getHeight();

            g.drawString(item.getText(), 0, height, 0);
            height += g.getFont().getHeight();
        }
    }

    protected final void keyPressed(int key) {
        // Two lines per item: 8 items with a 15-pixel font give 240 pixels, so a 200-pixel screen
        // can scroll while the offset is above -40.
        int paintableHeight = (items.size() << 1) * font.getHeight();
        if (paintableHeight > getHeight()) {
            // Matches raw codes -2 and -1, the DOWN and UP constants, and the 8 and 2 number keys;
            // each step moves two lines, one item.
            if ((key == -2 || key == DOWN || key == KEY_NUM8) && (this.scrollOffset > (getHeight() - paintableHeight))) {
                this.scrollOffset -= (font.getHeight() << 1);
                this.repaint();
            }
            if ((key == -1 || key == UP || key == KEY_NUM2) && (this.scrollOffset < 0)) {
                this.scrollOffset += (font.getHeight() << 1);
                this.repaint();
            }
        }
        // Passes the key on to Canvas after any scrolling.
        super.keyPressed(key);
    }

    public final void commandAction(Command command, Displayable displayable) {
        synchronized (this) {
            if (command == backCommand) {
                Navigator.showHomeScreen();
            }
        }
    }

    /**
     * These static getters let DetailsRefreshTask reach the items to set their text.
     */
    static StringItem getGpsItem(DetailsCanvas canvas) {
        return canvas.gpsItem;
    }

    static StringItem getStatusItem(DetailsCanvas canvas) {
        return canvas.statusItem;
    }

    static StringItem getTimeItem(DetailsCanvas canvas) {
        return canvas.timeItem;
    }

    static StringItem getBufferItem(DetailsCanvas canvas) {
        return canvas.bufferItem;
    }

    static StringItem getSendTimeItem(DetailsCanvas canvas) {
        return canvas.sendTimeItem;
    }

    static StringItem getSendPosItem(DetailsCanvas canvas) {
        return canvas.sendPosItem;
    }

    static StringItem getGatherTimeItem(DetailsCanvas canvas) {
        return canvas.gatherTimeItem;
    }

    static StringItem getGatherPosItem(DetailsCanvas canvas) {
        return canvas.gatherPosItem;
    }
}
