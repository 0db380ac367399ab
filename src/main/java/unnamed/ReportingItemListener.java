/*
 * Keeps the reporting form's threshold field in line with its send-mode choice and records the
 * delete-unsent checkbox. Mode 0 shows the stored timeout in seconds, mode 1 shows the stored
 * send-if-more-than value, and both allow numeric input only. Mode 2 empties the field and makes
 * it uneditable. Other items and indexes change nothing.
 */
package unnamed;

import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.TextField;

final class ReportingItemListener implements ItemStateListener {

    private ReportingForm form;

    ReportingItemListener(ReportingForm form) {
        this.form = form;
    }

    public void itemStateChanged(Item item) {
        if (item == ReportingForm.getSendModeGroup(this.form)) {
            switch (ReportingForm.getSendModeGroup(this.form).getSelectedIndex()) {
                case 0:
                    ReportingForm.getThresholdField(this.form).setLabel(Localizer.translate("REPORTING_SEND_EVERY_INPUT", null));
                    // The timeout is stored in milliseconds; e.g. 30000 shows as 30.
                    char[] data = ReportingForm.longToChars(Settings.getRcTimeout() / 1000);
                    ReportingForm.getThresholdField(this.form).setChars(data, 0, data.length);
                    ReportingForm.getThresholdField(this.form).setConstraints(TextField.NUMERIC);
                    break;

                case 1:
                    ReportingForm.getThresholdField(this.form).setLabel(Localizer.translate("REPORTING_SEND_IF_ENOUGH_INPUT", null));
                    char[] data2 = ReportingForm.longToChars(Settings.getSendIfMoreThan());
                    ReportingForm.getThresholdField(this.form).setChars(data2, 0, data2.length);
                    ReportingForm.getThresholdField(this.form).setConstraints(TextField.NUMERIC);
                    break;

                case 2:
                    ReportingForm.getThresholdField(this.form).setLabel("");
                    ReportingForm.getThresholdField(this.form).setChars(null, 0, 0);
                    ReportingForm.getThresholdField(this.form).setConstraints(TextField.UNEDITABLE);
                    break;
            }

        } else if (item == ReportingForm.getDeleteModeGroup(this.form)) {
            // getSelectedFlags needs an array at least as long as the group, so this works only
            // while the group has a single entry.
            boolean[] sel = new boolean[1];
            ReportingForm.getDeleteModeGroup(this.form).getSelectedFlags(sel);
            ReportingForm.setDeleteUnsent(form, sel[0]);
        }
    }
}
