/*
 * State listener that counts events for a statistics form: each event adds one to the form's
 * total, then redraws the form.
 */
package unnamed;

final class IncrementListener implements StateListener
{
    private StatisticsForm owner;
    
    IncrementListener(final StatisticsForm owner) {
        super();
        this.owner = owner;
    }
    
    public final void onEvent(final StateEvent stateEvent) {
        StatisticsForm.setTotal(this.owner, StatisticsForm.getTotal(this.owner) + 1);
        StatisticsForm.refresh(this.owner);
    }
}
