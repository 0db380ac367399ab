package unnamed;

/**
 * Handles positions offered to it: once a position has a fix it is wrapped
 * in a report, dispatched, and added to the shared queue if the dispatched
 * event was marked as enqueued.
 */
final class PositionHandler implements PositionListener {

	private GatheringConnection connection;

	private PositionHandler(GatheringConnection connection) {
		super();
		this.connection = connection;
	}

	PositionHandler(GatheringConnection connection, PositionHandler ignored) {
		this(connection);
	}

	/**
	 * Synchronized, so fixes are processed one at a time. Only fix types 0 and -3 become reports;
	 * -3 gets code 1 and 0 gets code 0.
	 */
	public final synchronized void onPosition(GpsFix fix) {
		if (fix == null) {
			Logger.logDefault("Got empty position");
			return;
		}

		Logger.logDefault("Processing position..");
		GatheringConnection.processFix(connection, fix);

		if (fix.getFixType() != 0
				&& fix.getFixType() != -3) {
			GatheringConnection.logMessage(connection, "still no fix, not adding");
			return;
		}

		Logger.log("adding to buffer:" + fix, 500);

		LocationReport report = new LocationReport();
		report.setPosition(fix);
		report.setTime(AppController.instance.getCalendar()
				.getTime());
		report.setCode(0);
		if (fix.getFixType() == -3) {
			report.setCode(1);
		} else {
			report.setCode(0);
		}

		// Set most recent fix
		GatheringConnection.setFix(connection, report);
		// Now dispatch
		PositionGatheredEvent ev = new PositionGatheredEvent(connection, report);

		connection.dispatcher.dispatch(new StateEvent(0, ev));

		// The flag is read as soon as dispatch returns, and only a report marked by then is added
		// to the shared queue.
		if (ev.enqueued) {
			SharedQueue.getQueue().add(report);
		}
	}
}
