package app.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import unnamed.Settings;

/**
 * Job 1: the language form opens first (startMidlet chooses OK, keeping English); the About screen
 * closes on OK and, with no account stored, the phone form opens (logIn); with the account entered
 * the home screen follows.
 */
public class StartTest extends MidletHarness {

    @Test
    public void firstStartGoesFromAboutThroughThePhoneFormHome() throws Exception {
        startMidlet();
        assertSame(Navigator.aboutScreen, Navigator.getCurrentScreen());
        assertEquals("1.0.0", Lokalizator.appVersion);
        assertEquals("English", Settings.getLanguage());
        logIn();
        assertEquals("user@example.org", Settings.getEmail());
        assertEquals("secret", Settings.getPassword());
    }
}
