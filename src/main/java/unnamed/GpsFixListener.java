/*
 * While the form has a note waiting to be saved, saves it as soon as an event arrives whose
 * PositionGatheredEvent report holds a position with a fix; any other payload, or a missing
 * report, is only logged.
 */
package unnamed;

final class GpsFixListener implements StateListener {
	
	private TripNoteForm form;
	
	private GpsFixListener(TripNoteForm form) {
		super();
		this.form = form;
	}

	GpsFixListener(TripNoteForm form, GpsFixListener ignored) {
		this(form);
	}

	public final void onEvent(StateEvent event) {
		if (TripNoteForm.isPendingSave(form)) {
			PositionGatheredEvent psev = null;
			if (event.payload instanceof PositionGatheredEvent)
				psev = (PositionGatheredEvent) event.payload;
			if (psev != null && psev.report != null) {
				if (psev.report.getPosition().isFix()) {
					TripNoteForm.savePendingNote(form);
				}
			} else {
				Logger.logDefault("QF GCPositionGatheredReceiver NPE");
			}
		}
	}
}
