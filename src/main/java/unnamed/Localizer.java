package unnamed;

import java.io.IOException;

/**
 * Static methods use the most recently constructed instance, so one Localizer must be constructed
 * before any of them is called. translate also needs setLanguage to have succeeded first.
 */
public final class Localizer {
    private char decimalSeparator = 'x';
    private PropertyFile currentStrings;
    private static Localizer instance;
    private PropertyFile languageList;

    public static float parseLocalFloat(final String s) {
        Localizer localizer;
        // The separator is detected once from the device locale; Polish locales use a comma
        if ((localizer = Localizer.instance).decimalSeparator == 'x') {
            String property;
            if ((property = System.getProperty("microedition.locale")) != null && (property.indexOf("Poland") >= 0 || property.indexOf("pl") >= 0 || property.indexOf("PL") >= 0)) {
                final Localizer localizer2 = localizer;
                char decimalSeparator = ',';
                localizer2.decimalSeparator = decimalSeparator;
            }
            else {
                final Localizer localizer3 = localizer;
                char decimalSeparator = '.';
                localizer3.decimalSeparator = decimalSeparator;
            }
        }
        // Any occurrence of the detected separator becomes a dot: with ',' the input "3,5" parses
        // as 3.5. Malformed text makes Float.parseFloat throw NumberFormatException.
        final String s2 = s.replace(localizer.decimalSeparator, '.');
        return Float.parseFloat(s2);
    }

    public Localizer() {
        super();
        Localizer.instance = this;
        // If the list fails to load, languageList stays null and later getLanguages or setLanguage
        // calls throw NullPointerException.
        try {
            this.languageList = new PropertyFile("/lang/languages.txt");
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    public final void setLanguage(final String s) throws IOException {
        final String string = "Settings language:";
        String s2 = s;
        final String s3 = string;
        s2 = new StringBuffer(String.valueOf(s3)).append(s2).toString();
        final int n = 500;
        Logger.log(s2, n);
        // currentStrings is replaced only after the new file has loaded, so an IOException keeps
        // the previous strings.
        final PropertyFile language = new PropertyFile(this.languageList.getProperty(s));
        this.currentStrings = language;
    }

    public static String[] getLanguages() {
        return Localizer.instance.languageList.getKeys();
    }

    public static String translateWithArg(final String s, final Object o) {
        final String strings = translate(s, null);
        final Object o2 = o;
        return StringUtil.format(strings, o2);
    }

    /**
     * Lookup order is the key, then the fallback key s2 if given, then a marker ending in the key.
     * The result is never null.
     */
    public static String translate(final String s, final String s2) {
        String s3;
        if ((s3 = instance.currentStrings.getProperty(s)) == null) {
            if (s2 != null) {
                s3 = instance.currentStrings.getProperty(s2);
            }
            if (s3 == null) {
                s3 = new StringBuffer("#MI$$ING#:").append(s).toString();
            }
        }
        return s3;
    }

    /**
     * The index is appended to the key: ("DAY", 3, null) looks up "DAY3".
     */
    public static String translateIndexed(final String s, final int n, final String s2) {
        return translate(new StringBuffer(String.valueOf(s)).append(n).toString(), s2);
    }

    public static String translateNumbered(final String s, final int n) {
        return translate(new StringBuffer(String.valueOf(s)).append(n).toString(), null);
    }
}
