/*
 * Fills the phone from a contacts file, launches MainActivity with a launcher intent and prints
 * its title, menu labels, any showing dialog and, once loading ends, the loaded contacts. It then
 * draws the window into a PNG. It makes no assertions, and native graphics mode lets the draw
 * produce real pixels.
 */
package photo.fullscreen.caller.id;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: the phone holds the contacts of stubs/contacts.txt, and MainActivity is launched as
 * the launcher would. Prints what the main screen shows and the contacts the app loaded, and
 * writes the screen to target/main-screen.png. Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(PhoneRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Phone.install();
		// Lines starting with # and lines without | are skipped; otherwise only the first two |
		// fields are used, as in Alice Walker|5550101 giving name and number.
		for (String line : Files.readAllLines(Paths.get("stubs/contacts.txt"))) {
			if (!line.startsWith("#") && line.contains("|")) {
				Phone.contact(line.split("\\|")[0], line.split("\\|")[1]);
			}
		}
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		System.out.println("Title: " + main.getTitle());
		for (int id : new int[] { R.id.callerid, R.id.themes, R.id.setting, R.id.feedbacktext,
				R.id.sharetext, R.id.more }) {
			System.out.println("Menu item: " + ((TextView) main.findViewById(id)).getText());
		}
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog may be absent or already dismissed, and then nothing is printed for it.
		if (dialog != null && dialog.isShowing()) {
			System.out.println("Dialog: " + shadowOf(dialog).getTitle());
			System.out.println(shadowOf(dialog).getMessage());
		}
		// Waits up to 5 s; if loading never completes, the run goes on and prints whatever the
		// list holds.
		for (int i = 0; i < 100 && !MainActivity.isComplete; i++) {
			Thread.sleep(50);
		}
		// Runs posted main-thread work so results of the load reach the screen before it is
		// printed and drawn.
		shadowOf(Looper.getMainLooper()).idle();
		for (PhoneContactNumbers contact : MainActivity.allContactOfMyPhone) {
			System.out.println("Contact: " + contact.name + " " + contact.contact);
		}
		View screen = main.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The path is relative to the working directory, and the target directory must already
		// exist.
		try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen: target/main-screen.png");
	}
}
