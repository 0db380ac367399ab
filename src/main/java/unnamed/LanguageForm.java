/*
 * Form listing the languages from Localizer in an exclusive choice, preselecting the one stored in
 * Settings. OK saves the choice to Settings and to the midlet's pendingLanguage, then leaves with
 * outcome 0. Back leaves with outcome 1 and saves nothing.
 */
package unnamed;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

import app.gui.Navigator;

/**
 * Choice of the language. Its own labels are plain text, as no strings are loaded when it first
 * shows.
 */
public final class LanguageForm extends Form implements ReportingListener, CommandListener {

    private ChoiceGroup languageChoice;
    private String[] languages;
    private Command okCommand = new Command("OK", Command.OK, 2);
    private Command cancelCommand = new Command("Back", Command.BACK, 2);

    public LanguageForm(String title) {
        super(title);
        Navigator.addListener(this);
        languages = Localizer.getLanguages();
        // Choice entries follow the languages array, so a selected index maps straight back to its
        // name.
        languageChoice = new ChoiceGroup(null, Choice.EXCLUSIVE, languages, null);
        for (int i = 0; i < languages.length; i++) {
            // If no name matches the setting, no index is set here.
            if (languages[i].equals(Settings.getLanguage())) {
                languageChoice.setSelectedIndex(i, true);
            }
        }
        append(languageChoice);
        addCommand(okCommand);
        addCommand(cancelCommand);
        setCommandListener(this);
    }

    public final void commandAction(Command c, Displayable d) {
        if (c == okCommand) {
            String language = languages[languageChoice.getSelectedIndex()];
            Settings.setLanguage(language);
            Navigator.midlet.pendingLanguage = language;
            Navigator.navigateFrom(this, 0);
        } else if (c == cancelCommand) {
            Navigator.navigateFrom(this, 1);
        }
    }
}
