/*
 * Drives the call screens through the broadcasts and telephony state the system would send,
 * running under PhoneRunner, and checks which screen opens and what it shows. setUp adds one known
 * contact and saves theme position 4, so every background check expects theme5. phoneState and
 * outgoingCall idle the main looper after broadcasting so receivers run before the call state
 * changes. Each test takes the started screen from Phone.opened and reads its views by resource
 * id.
 */
package photo.fullscreen.caller.id;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.provider.CallLog;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import com.android.internal.telephony.ITelephony;

import photo.fullscreen.caller.id.model.Call;
import photo.fullscreen.caller.id.prefs.Prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(PhoneRunner.class)
public class CallScreensTest {

	Application app;

	@Before
	public void setUp() throws Exception {
		Phone.install();
		Phone.contact("Alice Walker", "5550101");
		app = RuntimeEnvironment.getApplication();
		// theme5 is Util.mThumbIds[4], so every background assertion below depends on this value.
		Prefs.getInstanse().imageposition = 4;
		Prefs.getInstanse().savePref(app);
	}

	TelephonyManager telephony() {
		return (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
	}

	/** The phone's state broadcast, then its listeners. */
	void phoneState(String state, String number) {
		app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
				.putExtra(TelephonyManager.EXTRA_STATE, state)
				.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
		shadowOf(Looper.getMainLooper()).idle();
		// Maps the broadcast state string to the matching call-state constant; any state that is
		// neither ringing nor off-hook becomes idle.
		shadowOf(telephony()).setCallState(state.equals(TelephonyManager.EXTRA_STATE_RINGING)
				? TelephonyManager.CALL_STATE_RINGING : state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)
				? TelephonyManager.CALL_STATE_OFFHOOK : TelephonyManager.CALL_STATE_IDLE, number);
	}

	void outgoingCall(String number) {
		app.sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, number));
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(telephony()).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
	}

	void sms(String from, String text) {
		app.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
				.putExtra("pdus", new Object[] { deliverPdu(from, text) }));
	}

	/** A GSM SMS-DELIVER PDU with no service centre, 7-bit text and a national number. */
	static byte[] deliverPdu(String from, String text) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(0x00);
		out.write(0x04);
		// The address length counts digits, not bytes: seven for 5550101.
		out.write(from.length());
		out.write(0x81);
		// Digits are packed two per byte with the second digit in the high nibble, and an odd
		// count is padded with F: 5550101 becomes 5550101F and then 0x55, 0x05, 0x01, 0xF1.
		String digits = from.length() % 2 == 1 ? from + "F" : from;
		for (int i = 0; i < digits.length(); i += 2) {
			out.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
		}
		out.write(0x00);
		out.write(0x00);
		out.write(new byte[] { 0x62, 0x21, (byte) 0x81, 0x21, 0x43, 0x00, 0x00 }, 0, 7);
		// This is the text length in characters, since each character is sent as one 7-bit septet.
		out.write(text.length());
		int bits = 0;
		int septets = 0;
		for (char c : text.toCharArray()) {
			// Each character's low seven bits go above the bits already waiting, and every full
			// byte is written out: "Hi" gives 0x48, then 0x34C8, which writes 0xC8 and leaves 0x34
			// in six bits.
			septets |= (c & 0x7f) << bits;
			for (bits += 7; bits >= 8; bits -= 8) {
				out.write(septets & 0xff);
				septets >>>= 8;
			}
		}
		// Flushes the last partial byte; for "Hi" that is 0x34.
		if (bits > 0) {
			out.write(septets);
		}
		return out.toByteArray();
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	static int image(Activity screen, int id) {
		// Returns the resource id the drawable was made from, as Robolectric records it, so tests
		// can compare against R.drawable ids.
		return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	static int background(Activity screen) {
		return shadowOf(screen.findViewById(R.id.imageBack).getBackground()).getCreatedFromResId();
	}

	/** Clicks the button that shows the given word. */
	static void click(Activity screen, String word) {
		ArrayList<View> found = new ArrayList<View>();
		screen.getWindow().getDecorView().findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
		// Clicks the first match and fails with an index error when nothing shows the word.
		found.get(0).performClick();
	}

	@Test
	public void incomingCallRingsAndAnswerOpensTheInCallScreen() throws Exception {
		phoneState(TelephonyManager.EXTRA_STATE_RINGING, "5550101");
		RingingActivity ringing = Phone.opened(RingingActivity.class);
		assertEquals("Alice Walker", text(ringing, R.id.name));
		assertEquals("5550101", text(ringing, R.id.number));
		assertEquals(R.drawable.theme5, background(ringing));
		assertEquals(R.drawable.accept0, image(ringing, R.id.accept));
		assertEquals(R.drawable.exit0, image(ringing, R.id.exit));

		ringing.findViewById(R.id.accept).performClick();
		phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, "5550101");
		CustomActivity call = Phone.opened(CustomActivity.class);
		assertTrue(ringing.isFinishing());
		// The in-call screen shows the number in its name field and the name in its number field,
		// the reverse of the ringing screen.
		assertEquals("5550101", text(call, R.id.name));
		assertEquals("Alice Walker", text(call, R.id.number));
		assertEquals(R.drawable.theme5, background(call));
		assertEquals(R.drawable.endcall0, image(call, R.id.aftercallend));
		// Waits up to 100 rounds of 50 ms, idling the main looper each time, for the timer text to
		// appear; it must then read under ten seconds.
		for (int i = 0; i < 100 && text(call, R.id.textTimer).isEmpty(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(text(call, R.id.textTimer).matches("00:0\\d"));

		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		call.findViewById(R.id.mute).performClick();
		assertTrue(audio.isMicrophoneMute());
		assertEquals(R.drawable.icon_muteoff, image(call, R.id.mute));
		call.findViewById(R.id.mute).performClick();
		assertFalse(audio.isMicrophoneMute());
		assertEquals(R.drawable.icon_muteon, image(call, R.id.mute));
		call.findViewById(R.id.speaker).performClick();
		assertTrue(audio.isSpeakerphoneOn());
		assertEquals(R.drawable.icon_speakeroff, image(call, R.id.speaker));
		call.findViewById(R.id.aftercallend).performClick();
		assertTrue(call.isFinishing());
		// After three seconds of queued work, ending the call must not have opened any further
		// screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void answerTheInputToolRefusesFallsBackToTheHeadsetButton() throws Exception {
		File input = new File("target/test-bin/input");
		input.getParentFile().mkdirs();
		// An executable named input that writes a refusal to stderr and exits with status 1.
		Files.write(input.toPath(), "#!/bin/sh\necho 'SecurityException: needs INJECT_EVENTS' >&2\nexit 1\n".getBytes());
		input.setExecutable(true);
		try {
			phoneState(TelephonyManager.EXTRA_STATE_RINGING, "5550101");
			Phone.opened(RingingActivity.class).findViewById(R.id.accept).performClick();
			List<Intent> sent = shadowOf(app).getBroadcastIntents();
			Phone.waitUntil(() -> sent.size() >= 3);
			// Broadcast 0 is the ringing state sent by phoneState, so the headset key press and
			// release are broadcasts 1 and 2.
			assertEquals(Intent.ACTION_MEDIA_BUTTON, sent.get(1).getAction());
			KeyEvent down = sent.get(1).getParcelableExtra(Intent.EXTRA_KEY_EVENT);
			KeyEvent up = sent.get(2).getParcelableExtra(Intent.EXTRA_KEY_EVENT);
			assertEquals(KeyEvent.KEYCODE_HEADSETHOOK, down.getKeyCode());
			assertEquals(KeyEvent.ACTION_DOWN + " " + KeyEvent.ACTION_UP, down.getAction() + " " + up.getAction());
		} finally {
			// The script is removed even when an assertion fails, so it does not reach other
			// tests.
			input.delete();
		}
	}

	@Test
	public void aCallThePhoneCannotEndKeepsTheInCallScreen() throws Exception {
		// Replaces TelephonyManager's static sITelephony with an ITelephony that adds no methods
		// of its own; with it in place, the end button must leave the in-call screen open.
		ReflectionHelpers.setStaticField(TelephonyManager.class, "sITelephony", new ITelephony() {});
		phoneState(TelephonyManager.EXTRA_STATE_RINGING, "5550101");
		Phone.opened(RingingActivity.class).findViewById(R.id.accept).performClick();
		phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, "5550101");
		CustomActivity call = Phone.opened(CustomActivity.class);
		call.findViewById(R.id.aftercallend).performClick();
		assertFalse(call.isFinishing());
	}

	@Test
	public void unansweredCallOpensTheMissedCallScreen() throws Exception {
		phoneState(TelephonyManager.EXTRA_STATE_RINGING, "5550123");
		RingingActivity ringing = Phone.opened(RingingActivity.class);
		// 5550123 matches no contact, so the name reads Unknown.
		assertEquals("Unknown", text(ringing, R.id.name));
		phoneState(TelephonyManager.EXTRA_STATE_IDLE, "5550123");
		MissCallActivity missed = Phone.opened(MissCallActivity.class);
		assertTrue(ringing.isFinishing());
		assertEquals("Unknown", text(missed, R.id.name));
		assertEquals("5550123", text(missed, R.id.number));
		// A twelve-hour time with a two-digit hour and minute and an AM or PM suffix.
		assertTrue(text(missed, R.id.time).matches("\\d\\d:\\d\\d [AP]M"));
		assertEquals(R.drawable.theme5, background(missed));
		click(missed, "Reply");
		Intent reply = shadowOf(missed).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, reply.getAction());
		assertEquals("tel:5550123", reply.getDataString());
		click(missed, "Cancel");
		assertTrue(missed.isFinishing());
	}

	@Test
	public void outgoingCallShowsItsScreenOnceTheLineIsOffHook() throws Exception {
		outgoingCall("5550101");
		OutGoingActivity out = Phone.opened(OutGoingActivity.class);
		assertEquals("5550101", text(out, R.id.name));
		assertEquals("Alice Walker", text(out, R.id.number));
		assertEquals(R.drawable.theme5, background(out));
		assertEquals(R.drawable.endcall0, image(out, R.id.aftercallend));
		out.findViewById(R.id.speaker).performClick();
		assertEquals(R.drawable.icon_speakeroff, image(out, R.id.speaker));
		out.findViewById(R.id.mute).performClick();
		assertEquals(R.drawable.icon_muteoff, image(out, R.id.mute));
		out.findViewById(R.id.aftercallend).performClick();
		assertTrue(out.isFinishing());
	}

	@Test
	public void eachOutgoingCallOpensOneScreenAndTheNextIncomingCallStillRings() throws Exception {
		for (int call = 0; call < 2; call++) {
			outgoingCall("5550101");
			Phone.opened(OutGoingActivity.class);
			phoneState(TelephonyManager.EXTRA_STATE_IDLE, "5550101");
		}
		// The two calls must not have started anything beyond the screens fetched in the loop.
		assertNull(shadowOf(app).getNextStartedActivity());
		phoneState(TelephonyManager.EXTRA_STATE_RINGING, "5550101");
		Phone.opened(RingingActivity.class);
	}

	@Test
	public void incomingSmsOpensTheMessageScreen() throws Exception {
		sms("5550101", "See you at noon");
		MessageActivity message = Phone.opened(MessageActivity.class);
		// The sender is shown by contact name with the number in parentheses, and Unknown is used
		// when no contact matches, as checked below.
		assertEquals("From :Alice Walker (5550101)", text(message, R.id.number));
		assertEquals("Message  : See you at noon", text(message, R.id.message));
		assertTrue(text(message, R.id.messageTime).matches("\\d\\d:\\d\\d [AP]M"));
		assertEquals(R.drawable.theme5, background(message));
		click(message, "Reply");
		assertEquals("sms:5550101", shadowOf(message).getNextStartedActivity().getDataString());
		click(message, "Cancel");
		assertTrue(message.isFinishing());

		sms("5550999", "Hi");
		assertEquals("From :Unknown (5550999)", text(Phone.opened(MessageActivity.class), R.id.number));
	}

	@Test
	public void declineOpensTheCallLogGroupedByNumberNewestFirst() throws Exception {
		long now = System.currentTimeMillis();
		// Three calls at one, two and three minutes ago; the two at 5550199 have no name, one null
		// and one empty.
		Phone.call("5550199", null, now - 60000, CallLog.Calls.OUTGOING_TYPE, 75);
		Phone.call("5550101", "Alice Walker", now - 120000, CallLog.Calls.MISSED_TYPE, 0);
		Phone.call("5550199", "", now - 180000, CallLog.Calls.INCOMING_TYPE, 5);
		phoneState(TelephonyManager.EXTRA_STATE_RINGING, "5550101");
		RingingActivity ringing = Phone.opened(RingingActivity.class);
		ringing.findViewById(R.id.exit).performClick();
		assertTrue(ringing.isFinishing());
		CallLogActivity log = Phone.opened(CallLogActivity.class);
		ExpandableListView list = (ExpandableListView) log.findViewById(R.id.expandableListView);
		Phone.waitUntil(() -> list.getExpandableListAdapter() != null);
		ExpandableListAdapter groups = list.getExpandableListAdapter();
		assertEquals(2, groups.getGroupCount());
		assertEquals("Alice Walker", ((Call) groups.getGroup(0)).name);
		assertEquals(2, groups.getChildrenCount(0));
		assertEquals("Missed", ((Call) groups.getChild(0, 1)).callType);
		// Without a stored name, the group is labelled by its number.
		assertEquals("5550199", ((Call) groups.getGroup(1)).name);
		Call latest = (Call) groups.getChild(1, 0);
		// 75 seconds is shown as 01:15, and below, 5 seconds is shown as 0:05.
		assertEquals("Outgoing 01:15", latest.callType + " " + latest.duration);
		Call earlier = (Call) groups.getChild(1, 1);
		assertEquals("Incoming 0:05", earlier.callType + " " + earlier.duration);

		// A null convertView makes the adapter inflate a fresh row.
		View child = groups.getChildView(1, 0, false, null, list);
		assertEquals(R.drawable.icon_outgoning, shadowOf(((ImageView) child.findViewById(R.id.callTypeImage))
				.getDrawable()).getCreatedFromResId());
		groups.getGroupView(1, false, null, list).findViewById(R.id.call).performClick();
		// The group's call button dials that group's number.
		assertEquals("tel:5550199", shadowOf(log).getNextStartedActivity().getDataString());
	}

	@Test
	public void screensTurnedOffInSettingsStayShut() throws Exception {
		Prefs.getInstanse().isIncoming = false;
		Prefs.getInstanse().isOutgoing = false;
		Prefs.getInstanse().isSms = false;
		Prefs.getInstanse().savePref(app);
		phoneState(TelephonyManager.EXTRA_STATE_RINGING, "5550101");
		sms("5550101", "Hi");
		outgoingCall("5550101");
		// Three seconds of main-looper work give every receiver time to act before the check that
		// nothing opened.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
