/*
 * Shows report counts taken from the shared queue. total is a running count, and the public
 * baseline is subtracted from it so counts can start from a chosen point. The constructor builds
 * the labels, registers the form with Navigator and attaches an IncrementListener and a
 * StatisticsListener to the queue. Static accessors expose total, the refresh, the amount
 * formatting and two of the items to other classes in the package, and Back navigates away with
 * code 1.
 */
package unnamed;

import app.gui.Navigator;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

/**
 * Provides base statistics information about gathered and sent reports.
 */
public final class StatisticsForm extends Form implements GuiScreen, CommandListener {

    private StringItem sentItem, gatheredItem, costItem, transmittedItem, unsentItem;
    private Command backCommand;
    private int total = 0;
    
    public int baseline = 0;
    
    public StatisticsForm(String string) {

        super(string);
        Navigator.addListener(this);
                
        this.deleteAll();
        gatheredItem = new StringItem(Localizer.translate("STATISTICS_GATHERED_REPORTS", null), "-");
        this.append(gatheredItem);
        sentItem = new StringItem(Localizer.translate("STATISTICS_SENT_REPORTS", null), "-");
        this.append(sentItem);
        unsentItem = new StringItem(Localizer.translate("STATISTICS_UNSENT_REPORTS", null), "-");
        this.append(unsentItem);
        transmittedItem = new StringItem(Localizer.translate("STATISTICS_DATA_TRANSMITTED", null), "-");
        this.append(transmittedItem);
        costItem = new StringItem(Localizer.translate("STATISTICS_COST_THIS_SESSION", null), "-");

        if (backCommand != null) this.removeCommand(backCommand);
        backCommand = new Command(Localizer.translate("STATISTICS_BACK", null), Command.CANCEL, 2);
        this.addCommand(backCommand);
        this.setCommandListener(this);
        
        // Seeding total with the current queue count makes the first labels show every queued
        // report as gathered and none as sent.
        total = SharedQueue.getQueue().getCount();
        updateLabels();
        SharedQueue.getQueue().getListener().addListener(new IncrementListener(this));
        
        SharedQueue.getQueue().getBulkListener().addListener(new StatisticsListener(this));
        
    }

    public final void commandAction(Command command, Displayable displayable) {
        if (command == backCommand) {
            Navigator.navigateFrom(this, 1);            
        }

    }

    private void updateLabels() {
        // Unsent always equals the queue count; e.g. total 50, baseline 10 and 15 queued give
        // gathered 40, sent 25, unsent 15.
        int gathered = total - baseline;
        int sent = gathered - SharedQueue.getQueue().getCount();
        gatheredItem.setText(""+(gathered));
        sentItem.setText(""+(sent));
        unsentItem.setText(""+(gathered - sent));
    }

    public final String toString() {
        return "StatisticsForm";
    }

    static int getTotal(StatisticsForm form) {
        return form.total;
    }

    static void setTotal(StatisticsForm form, int total) {
        form.total = total;
    }

    static void refresh(StatisticsForm form) {
        form.updateLabels();
    }

    static StringItem getTransmittedItem(StatisticsForm form) {
        return form.transmittedItem;
    }

    /** Cuts the value to two decimal places. */
    static String formatAmount(StatisticsForm form, float value) {
        // Truncates toward zero instead of rounding, e.g. 3.149 becomes 3.14 and -1.239 becomes
        // -1.23.
        return Float.toString(((int) (value * 100.0F)) / 100.0F);
    }

    static StringItem getCostItem(StatisticsForm form) {
        return form.costItem;
    }
}
