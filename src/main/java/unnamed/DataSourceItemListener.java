/*
 * Reacts to changes of the source choice on the data source form by filling in or blanking its
 * device and search items. Index 1 shows the device label with the stored GPS name and makes the
 * search command the search item's default. Index 0 clears the label, text and default command.
 * Other indexes and other items change nothing.
 */
package unnamed;

import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;

final class DataSourceItemListener implements ItemStateListener {

    private DataSourceForm form;

    DataSourceItemListener(DataSourceForm form) {
        this.form = form;
    }

    public void itemStateChanged(Item item) {
        if (item == DataSourceForm.getSourceChoice(form)) {
            switch (DataSourceForm.getSourceChoice(form).getSelectedIndex()) {
                case 1:
                    // Either item may be null, and each is updated only when present.
                    if (DataSourceForm.getDeviceItem(form) != null) {
                        DataSourceForm.getDeviceItem(form).setLabel(Localizer.translate("DATASOURCE_DEVICE", null));
                        DataSourceForm.getDeviceItem(form).setText(Settings.getGpsName());
                    }
                    if (DataSourceForm.getSearchItem(form) != null) {
                        DataSourceForm.getSearchItem(form).setDefaultCommand(DataSourceForm.getSearchCommand(form));
                        DataSourceForm.getSearchItem(form).setLabel(Localizer.translate("DATASOURCE_SEARCH", null));
                    }
                    break;

                case 0:
                    if (DataSourceForm.getDeviceItem(form) != null) {
                        DataSourceForm.getDeviceItem(form).setLabel(null);
                        DataSourceForm.getDeviceItem(form).setText(null);
                    }
                    if (DataSourceForm.getSearchItem(form) != null) {
                        DataSourceForm.getSearchItem(form).setDefaultCommand(null);
                        DataSourceForm.getSearchItem(form).setLabel("");
                    }
                    break;
            }
        }
    }
}
