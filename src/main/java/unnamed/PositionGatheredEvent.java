package unnamed;

/**
 * Represents the situation when a position was gathered.
 */
public final class PositionGatheredEvent {

    public PositionGatheredEvent(GatheringConnection connection, LocationReport lr) {
        this.report = lr;
    }

    public final String toString() {
        return "PosGatheredEvent, report:" + report + ", Enquee:" + enqueued;
    }

    /**
     * Defaults to true; toString shows it next to the report.
     */
    public boolean enqueued = true;
    public LocationReport report;

}
