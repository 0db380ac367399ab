package unnamed;

import javax.microedition.lcdui.StringItem;

final class StatisticsListener implements StateListener
{
    private StatisticsForm owner;
    
    StatisticsListener(final StatisticsForm owner) {
        super();
        this.owner = owner;
    }
    
    public final void onEvent(final StateEvent stateEvent) {
        final StringItem transmittedItem = StatisticsForm.getTransmittedItem(this.owner);
        final String string = "STATISTICS_DATA_TRANSMITTED_UNIT";
        // Float division by 1024 avoids integer truncation: a sequence of 1536 shows 1.5.
        final String text = new StringBuffer().append(StatisticsForm.formatAmount(this.owner, AppController.instance.sequence / 1024.0f)).append(Localizer.translate(string, null)).toString();
        transmittedItem.setText(text);
        if (Settings.getCostPerUnit() > 0.0f) {
            final String string2 = "STATISTICS_COST_UNIT";
            // Cost is charged per 100 of those units: 204800 / 1024 / 100 = 2.0, times the cost
            // per unit.
            final float n2 = AppController.instance.sequence / 1024.0f / 100.0f;
            final float n3 = Settings.getCostPerUnit();
            final float costPerUnit = n2 * n3;
            final StringItem costItem = StatisticsForm.getCostItem(this.owner);
            final String text2 = new StringBuffer().append(StatisticsForm.formatAmount(this.owner, costPerUnit)).append(Localizer.translate(string2, null)).toString();
            costItem.setText(text2);
        }
        else {
            // A cost per unit of zero or less shows "-" instead of a figure.
            StatisticsForm.getCostItem(this.owner).setText("-");
        }
        StatisticsForm.refresh(this.owner);
    }
}
