package photo.fullscreen.caller.id.model;

/**
 * One row of the call log as shown: the caller's name or number, the type, the time of day,
 * how long ago, the duration and the number.
 */
public class Call {
	public String name, callType, date, time, duration, contact;
}
