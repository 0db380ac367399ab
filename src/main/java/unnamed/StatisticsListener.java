/*
 * State listener that rewrites a statistics form's data and cost lines from the controller's byte
 * count, then refreshes the form.
 */
package unnamed;

final class StatisticsListener implements StateListener
{
    private StatisticsForm owner;
    
    StatisticsListener(final StatisticsForm owner) {
        super();
        this.owner = owner;
    }
    
    public final void onEvent(final StateEvent stateEvent) {
        // Float division by 1024 avoids integer truncation: 1536 bytes show 1.5.
        StatisticsForm.getTransmittedItem(this.owner).setText(StatisticsForm.formatAmount(this.owner, AppController.instance.bytesTransmitted / 1024.0f)
                + Localizer.translate("STATISTICS_DATA_TRANSMITTED_UNIT", null));
        // A cost per unit of zero or less means no tariff is set, so the cost line shows a dash.
        if (Settings.getCostPerUnit() > 0.0f) {
            // The cost is charged per 100 KB. For example, 204800 bytes is 200 KB, which is 2
            // units, and at 0.5 per unit the cost is 1.0.
            final float cost = AppController.instance.bytesTransmitted / 1024.0f / 100.0f * Settings.getCostPerUnit();
            StatisticsForm.getCostItem(this.owner).setText(StatisticsForm.formatAmount(this.owner, cost)
                    + Localizer.translate("STATISTICS_COST_UNIT", null));
        }
        else {
            StatisticsForm.getCostItem(this.owner).setText("-");
        }
        // Refresh comes last, so the form redraws once after both text lines are updated.
        StatisticsForm.refresh(this.owner);
    }
}
