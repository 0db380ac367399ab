/*
 * Holds a calendar date and time of day, formats it as "yyyy.MM.dd HH:mm:ss", and persists it as
 * six bytes through data streams.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class TimeOfDay implements Persistable {
	private int hour;
	private int minute;
	private int second;
	private int day;
	private int month;
	private int year;
	private int millisecond;

	public TimeOfDay(int year, int month, int day, int hour, int minute, int second, int millisecond) {
		this.day = day;
		this.month = month;
		this.year = year;
		// Two-digit years are taken as 2000s, e.g. 8 becomes 2008; 100 or more stays as given.
		if (this.year < 100)
			this.year = 2000 + this.year;
		this.hour = hour;
		this.minute = minute;
		this.second = second;
		this.millisecond = millisecond;
	}

	public TimeOfDay() {
	}

	public String formatTime() {
		StringBuffer buffer = new StringBuffer();
		if (this.hour < 10)
			buffer.append('0');
		buffer.append(this.hour);
		buffer.append(':');
		if (this.minute < 10)
			buffer.append('0');
		buffer.append(this.minute);
		buffer.append(':');
		if (this.second < 10)
			buffer.append('0');
		buffer.append(this.second);
		return buffer.toString();
	}

	public String toString() {
		StringBuffer result = new StringBuffer();
		result.append(toDateString());
		result.append(' ');
		result.append(formatTime());
		return result.toString();
	}

	private String toDateString() {
		StringBuffer result = new StringBuffer();
		result.append(this.year);
		result.append('.');
		if (this.month < 10)
			result.append('0');
		result.append(this.month);
		result.append('.');
		if (this.day < 10)
			result.append('0');
		result.append(this.day);
		return result.toString();
	}

	/**
	 * Month and year are left out, so this orders times only within one month; e.g. day 2 at
	 * 01:00:00.000 gives 2*86400000 + 3600000 = 176400000.
	 */
	public long toMillis() {
		long result = 0;
		result += millisecond;
		result += second * 1000;
		result += minute * 60 * 1000;
		result += hour * 60 * 60 * 1000;
		// 24L makes this product long, so large day counts do not overflow int.
		result += day * 24L * 60 * 60 * 1000;
		return result;
	}

	public void read(DataInputStream dis) throws IOException {
		// Each field is one signed byte and the year is an offset from 2000, so only years 1872 to
		// 2127 round-trip; milliseconds are neither written nor read.
		this.year = 2000 + dis.readByte();
		this.month = dis.readByte();
		this.day = dis.readByte();
		this.hour = dis.readByte();
		this.minute = dis.readByte();
		this.second = dis.readByte();
	}

	public void write(DataOutputStream dos) throws IOException {
		dos.writeByte(this.year - 2000);
		dos.writeByte(this.month);
		dos.writeByte(this.day);
		dos.writeByte(this.hour);
		dos.writeByte(this.minute);
		dos.writeByte(this.second);
	}
}
