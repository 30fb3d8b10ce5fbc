/*
 * Record of one stored contact; phoneId holds an image file path.
 */
package photo.fullscreen.caller.id;

public class PhoneContactNumbers {

	public String id, name, contact;
	public String phoneId;
	@Override
	public String toString() {
		return name.toString();
	}

}
