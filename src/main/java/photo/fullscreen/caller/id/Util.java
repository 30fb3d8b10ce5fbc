package photo.fullscreen.caller.id;

import android.graphics.Bitmap;

/**
 * Resources shared by the screens (theme pictures, button styles, font files under
 * assets/fonts) and the flags that follow one call from screen to screen.
 */
public class Util {

	public static int[] mThumbIds = { R.drawable.theme1, R.drawable.theme2,
			R.drawable.theme3, R.drawable.theme4, R.drawable.theme5,
			R.drawable.theme6, R.drawable.theme7, R.drawable.theme8,
			R.drawable.theme9, R.drawable.theme10 };

	public static int[] accept = { R.drawable.accept0, R.drawable.accept1,
			R.drawable.accept2, R.drawable.accept3, R.drawable.accept4,
			R.drawable.accept5, R.drawable.accept6 };

	public static int[] decline = { R.drawable.exit0, R.drawable.exit1,
			R.drawable.exit2, R.drawable.exit3, R.drawable.exit4,
			R.drawable.exit5, R.drawable.exit6 };

	public static int[] endcall = { R.drawable.endcall0, R.drawable.endcall1,
			R.drawable.endcall2, R.drawable.endcall3, R.drawable.endcall4,
			R.drawable.endcall5, R.drawable.endcall6 };

	public static String[] tts = { "DejaVuSans-ExtraLight.ttf", "DejaVuSerif.ttf",
			"DejaVuSansMono.ttf", "DejaVuSerif-Italic.ttf" };

	public static Bitmap image;

	/** True while the speaker is off, as it is when a call starts. */
	public static boolean speakerOff = true;

	public static boolean isThtough, isMatchedForBitmap, muteOff,
			isRecievedFromCustom, isCalled, isMisscall, isRecieved,
			isMissCallAccepted, isSecondTime;
}
