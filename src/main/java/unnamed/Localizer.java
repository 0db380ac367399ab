package unnamed;

import java.io.IOException;

/**
 * Looks up display strings for the chosen language and parses decimals typed in the device locale.
 * The constructor stores itself as the shared instance used by every static method and loads the
 * language list. setLanguage must then load a string file before translate is called.
 */
public final class Localizer {
    /**
     * 'x' means the separator has not been detected yet.
     */
    private char decimalSeparator = 'x';
    private PropertyFile currentStrings;
    private static Localizer instance;
    private PropertyFile languageList;

    public static float parseLocalFloat(final String s) {
        final Localizer localizer = Localizer.instance;
        // The separator is detected once from the device locale; Polish locales use a comma
        if (localizer.decimalSeparator == 'x') {
            final String locale = System.getProperty("microedition.locale");
            if (locale != null && (locale.indexOf("Poland") >= 0 || locale.indexOf("pl") >= 0 || locale.indexOf("PL") >= 0)) {
                localizer.decimalSeparator = ',';
            }
            else {
                localizer.decimalSeparator = '.';
            }
        }
        // With a comma separator, "3,5" becomes "3.5" and parses to 3.5. With '.', the replace
        // changes nothing.
        return Float.parseFloat(s.replace(localizer.decimalSeparator, '.'));
    }

    public Localizer() {
        super();
        Localizer.instance = this;
        try {
            // If this load fails, languageList stays null, and later calls to setLanguage or
            // getLanguages would fail on it.
            this.languageList = new PropertyFile("/lang/languages.txt");
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    public final void setLanguage(final String language) throws IOException {
        Logger.log("Settings language:" + language, 500);
        // The language list maps each language name to the path of that language's string file,
        // and that file replaces the current strings.
        this.currentStrings = new PropertyFile(this.languageList.getProperty(language));
    }

    public static String[] getLanguages() {
        return Localizer.instance.languageList.getKeys();
    }

    public static String translateWithArg(final String key, final Object arg) {
        // No fallback key is passed, so a missing key formats the marker text with the argument.
        return StringUtil.format(translate(key, null), arg);
    }

    /**
     * Lookup order is the key, then the fallback key if given, then a marker ending in the key.
     * The result is never null.
     */
    public static String translate(final String key, final String fallbackKey) {
        String text = instance.currentStrings.getProperty(key);
        if (text == null) {
            if (fallbackKey != null) {
                text = instance.currentStrings.getProperty(fallbackKey);
            }
            if (text == null) {
                text = "#MI$$ING#:" + key;
            }
        }
        return text;
    }

    public static String translateIndexed(final String key, final int index, final String fallbackKey) {
        // The index is appended to the key, so "DAY" with 3 looks up "DAY3".
        return translate(key + index, fallbackKey);
    }

    public static String translateNumbered(final String key, final int number) {
        return translate(key + number, null);
    }
}
