/*
 * Draws a full-screen console of logged text on a white background and maps number keys to
 * controller actions. Static log() cuts each message into screen-width segments, adds them to a
 * shared list and notifies the instance lock, which getLock() hands out. paint() draws the list
 * with the first node on the bottom row. Sizes are measured lazily: the first paint() calls init()
 * with the canvas size, and log() drops every message until init() has run. log() needs a
 * constructed instance, because it notifies that instance's lock.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A MIDP-Canvas with very simple console-like output.
 */
public final class ConsoleCanvas extends Canvas {
    /**
     * Monitor notified by log() after each message is added.
     */
    private Object lock = new Object();

    /**
     * Row capacity; init() resets it to the screen height divided by the line height.
     */
    private static int maxRows = 10;

    private static SynchronizedList lines = new SynchronizedList();

    private static Font font;

    /**
     * Measured at class load from the small system font; init() measures again with the same font.
     */
    private static int charWidth = (font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL)).charWidth('x');
    private static int lineHeight = font.getHeight();

    private static int cols = 0;
    private static int rows = 0;

    private static int w, h;
    private static boolean inited = false;

    private static ConsoleCanvas instance;

    public ConsoleCanvas() {
        // Kept statically so that static log() can reach this canvas's lock.
        instance = this;

        RepaintThread r = new RepaintThread(this);
        r.start();
    }

    protected void paint(Graphics g) {
        this.setFullScreenMode(true);
        if (inited == false) {
            init(this.getWidth(), this.getHeight());
            inited = true;
        }
        ListNode node = lines.iterator();

        //clear background
        int y_pos = h - ConsoleCanvas.lineHeight;

        g.setClip(0, 0, ConsoleCanvas.w, ConsoleCanvas.h);

        g.setFont(font);
        g.setColor(255, 255, 255);
        // The whole clip area is cleared to white before the text is drawn in black.
        g.fillRect(0, 0, ConsoleCanvas.w, ConsoleCanvas.h);
        g.setColor(0x0);
        // Each node goes one line higher than the one before; e.g. with h = 320 and lineHeight =
        // 16 the first is drawn at y 304 and the next at 288. Nodes past the top get negative y
        // and fall outside the clip.
        while (node != null) {
            g.drawString((String) node.getValue(), 0, y_pos, 0);
            node = node.getNext();
            y_pos = y_pos - ConsoleCanvas.lineHeight;
        }
    }

    /**
     * Keys 1, 4, 3, 6 and 0 select modes 0, 1, 2, 3 and 4; star returns to the home screen, 2
     * requests a position and 8 sends one. Other keys are ignored.
     */
    protected void keyPressed(int code) {
        switch (code) {
            case Canvas.KEY_STAR:
                app.gui.Navigator.showHomeScreen();
                break;

            case Canvas.KEY_NUM2:
                AppController.instance.requestPositionNow();
                break;

            case Canvas.KEY_NUM0:
                AppController.instance.updateMode(4);
                break;

            case Canvas.KEY_NUM1:
                AppController.instance.updateMode(0);
                break;

            case Canvas.KEY_NUM3:
                AppController.instance.updateMode(2);
                break;

            case Canvas.KEY_NUM4:
                AppController.instance.updateMode(1);
                break;

            case Canvas.KEY_NUM6:
                AppController.instance.updateMode(3);
                break;

            case Canvas.KEY_NUM8:
                AppController.instance.sendPosition();
                break;
        }
    }

    public static void init(int w, int h) {
        ConsoleCanvas.font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

        ConsoleCanvas.charWidth = ConsoleCanvas.font.charWidth('x');
        ConsoleCanvas.lineHeight = ConsoleCanvas.font.getHeight();

        ConsoleCanvas.w = w;
        ConsoleCanvas.h = h;

        if (ConsoleCanvas.charWidth == 0) {
            ConsoleCanvas.charWidth = 10;
        }

        if (ConsoleCanvas.lineHeight == 0) {
            ConsoleCanvas.lineHeight = 0;
        }

        // E.g. a 240-pixel width with 6-pixel characters gives 40 columns, and a 320-pixel height
        // with 16-pixel lines gives 20 rows, which also becomes maxRows.
        ConsoleCanvas.cols = w / ConsoleCanvas.charWidth;
        ConsoleCanvas.maxRows = ConsoleCanvas.rows = h / ConsoleCanvas.lineHeight;

        inited = true;
        ConsoleCanvas.log("MobileConsole Inited");
    }

    public static void log(String message) {
        if (!inited) {
            return;
        }

        // Count of segments after the first: a 95-character message with 40 columns gives 2, so
        // the loop cuts 0-40, 40-80 and 80-95. When the length is an exact multiple of cols, the
        // last cut is empty and is added as just the '>' marker.
        int msgSegments = message.length() / ConsoleCanvas.cols;
        for (int i = 0; i <= msgSegments; i++) {
            String seg = message.substring(i * ConsoleCanvas.cols, Math.min((i + 1) * ConsoleCanvas.cols, message.length()));
            // Continuation segments get a leading '>'.
            if (i != 0) {
                seg = new StringBuffer(">").append(seg).toString();
            }
            // When the list is full it is emptied completely, not trimmed by one line, so the
            // screen starts again from a single line.
            if (ConsoleCanvas.lines.size() == ConsoleCanvas.maxRows) {
                ConsoleCanvas.lines.clear();
            }

            ConsoleCanvas.lines.add(seg);
        }

        synchronized (instance.lock) {
            instance.lock.notify();
        }
    }

    /**
     * Package-level accessor for the private lock of the given canvas.
     */
    static Object getLock(ConsoleCanvas canvas) {
        return canvas.lock;
    }

    public static boolean isReady() {
        return inited;
    }
}
