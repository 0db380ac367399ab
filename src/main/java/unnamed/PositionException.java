package unnamed;

public final class PositionException extends Exception {
	
	private Throwable cause;

	public PositionException(String message) {
		super(message);
	}

	/**
	 * Null parts are left out, and each part present ends with a space, for example "bad tag
	 * (position:12) caused by: ...".
	 */
	public PositionException(String message, XmlReader reader, Throwable cause) {
		super(((message == null) ? "" : new StringBuffer().append(message)
				.append(" ").toString())
				+ ((reader == null) ? "" : new StringBuffer()
						.append("(position:").append(reader.getPosition())
						.append(") ").toString())
				+ ((cause == null) ? "" : new StringBuffer()
						.append("caused by: ").append(cause).toString()));

		this.cause = cause;
	}

	/**
	 * With a cause, this message and the cause's trace are printed under the System.err lock, so
	 * the two stay together.
	 */
	public final void printStackTrace() {
		if (cause == null) {
			super.printStackTrace();
		} else {
			synchronized (System.err) {
				System.err.println(new StringBuffer().append(super.getMessage())
						.append("; nested exception is:")
						.toString());
				cause.printStackTrace();
			}
		}
	}
}
