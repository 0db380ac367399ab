package app.gui;

import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.lcdui.TextField;

import org.microemu.app.Headless;

/**
 * Starts Lokalizator in MicroEmulator in this JVM (one start a test class, as surefire forks a JVM
 * for each) and drives its screens the way the user's commands and keys reach them.
 */
public abstract class MidletHarness {

    protected static void startMidlet() throws Exception {
        System.setProperty("java.awt.headless", "true");
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "app.gui.Lokalizator",
                "--propertiesjad", "Lokalizator.jad"});
        // A first start (the record store is in memory) asks for the language; OK keeps English.
        waitFor(new Condition() {
            public boolean holds() {
                return Navigator.startLanguageScreen != null && Navigator.startLanguageScreen.isShown();
            }
        });
        press(Navigator.startLanguageScreen, "OK");
        waitFor(new Condition() {
            public boolean holds() {
                return Navigator.aboutScreen != null && Navigator.aboutScreen.isShown() && commandOf(Navigator.aboutScreen, "OK") != null;
            }
        });
    }

    /** Starts the MIDlet, skips the About screen and logs in on the phone form. */
    protected static void startAndLogIn() throws Exception {
        startMidlet();
        logIn();
    }

    /** Leaves the About screen with OK and enters the account on the phone form. */
    protected static void logIn() throws Exception {
        press(Navigator.aboutScreen, "OK");
        waitForScreen(Navigator.phoneScreen);
        fill(Navigator.phoneScreen, "Phone number:", "600100200");
        fill(Navigator.phoneScreen, "E-mail:", "user@example.org");
        fill(Navigator.phoneScreen, "Password:", "secret");
        press(Navigator.phoneScreen, "OK");
        waitForScreen(Navigator.homeScreen);
    }

    /**
     * Starts with the phone's GPS playing the track, a gathering interval of 10 s and the report
     * server stand-in.
     */
    protected static void startWithPhoneGps() throws Exception {
        System.setProperty("microedition.location.version", "1.0");
        System.setProperty("location.track", "stubs/data/track.csv");
        startAndLogIn();
        startReportServer();
        fill(Navigator.dataSourceScreen, "Gathering interval (s):", "10");
        choose(Navigator.dataSourceScreen, 3, 0);
        press(Navigator.dataSourceScreen, "OK");
    }

    /** Waits for the first queued report. */
    protected static unnamed.LocationReport waitForQueuedReport() throws Exception {
        waitFor(new Condition() {
            public boolean holds() {
                return unnamed.SharedQueue.getQueue().getCount() > 0;
            }
        });
        return unnamed.SharedQueue.getQueue().peek(1)[0];
    }

    /** Starts the report server stand-in on a free port and points the program at it. */
    protected static void startReportServer() throws Exception {
        int port = standin.ReportServer.start(0, new java.io.File("stubs/data/accounts.txt")).getAddress().getPort();
        unnamed.Settings.setPort(port);
    }

    /** Reads a private field, such as a status text the home screen draws. */
    protected static Object field(Object owner, String name) throws Exception {
        java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    protected interface Condition {
        boolean holds() throws Exception;
    }

    protected static void waitFor(Condition condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out; current screen: " + Navigator.getCurrentScreen());
            }
            Thread.sleep(50);
        }
    }

    protected static void waitForScreen(final Displayable screen) throws Exception {
        waitFor(new Condition() {
            public boolean holds() {
                return Navigator.getCurrentScreen() == screen;
            }
        });
    }

    protected static Command commandOf(Displayable screen, String labelStart) {
        try {
            Method m = Displayable.class.getDeclaredMethod("getCommands");
            m.setAccessible(true);
            Vector commands = (Vector) m.invoke(screen);
            for (int i = 0; i < commands.size(); i++) {
                Command c = (Command) commands.elementAt(i);
                if (c.getLabel().startsWith(labelStart)) {
                    return c;
                }
            }
            return null;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Chooses the command whose label starts with the given text. */
    protected static void press(Displayable screen, String labelStart) {
        Command c = commandOf(screen, labelStart);
        if (c == null) {
            throw new AssertionError("no command " + labelStart + " on " + screen);
        }
        ((CommandListener) screen).commandAction(c, screen);
    }

    protected static void select(Displayable screen, Command command) {
        ((CommandListener) screen).commandAction(command, screen);
    }

    protected static void key(Canvas canvas, int keyCode) throws Exception {
        Method m = Canvas.class.getDeclaredMethod("keyPressed", int.class);
        m.setAccessible(true);
        m.invoke(canvas, keyCode);
    }

    /** Activates the item with the given label, as its default command does. */
    protected static void activate(Displayable form, String label) {
        Form f = (Form) form;
        for (int i = 0; i < f.size(); i++) {
            if (label.equals(f.get(i).getLabel())) {
                ((ItemCommandListener) form).commandAction(null, f.get(i));
                return;
            }
        }
        throw new AssertionError("no item " + label);
    }

    /** Chooses an entry of a choice group, telling the form's item listener as a user's choice does. */
    protected static void choose(Displayable form, int item, int choice) throws Exception {
        ChoiceGroup group = (ChoiceGroup) ((Form) form).get(item);
        group.setSelectedIndex(choice, true);
        java.lang.reflect.Field f = Form.class.getDeclaredField("itemStateListener");
        f.setAccessible(true);
        if (f.get(form) != null) {
            ((javax.microedition.lcdui.ItemStateListener) f.get(form)).itemStateChanged(group);
        }
    }

    protected static void fill(Displayable form, String label, String text) {
        Form f = (Form) form;
        for (int i = 0; i < f.size(); i++) {
            if (label.equals(f.get(i).getLabel())) {
                ((TextField) f.get(i)).setString(text);
                return;
            }
        }
        throw new AssertionError("no field " + label);
    }
}
