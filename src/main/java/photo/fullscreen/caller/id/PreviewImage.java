/*
 * Shows a zoomable preview of the picture for a contact chosen in ContactActivity. The default
 * picture comes from Util.mThumbIds at the Prefs imageposition. It is then replaced by the stored
 * image file of each DBManager entry whose contact equals the chosen name and whose file exists.
 */
package photo.fullscreen.caller.id;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

import photo.fullscreen.caller.id.prefs.Prefs;

public class PreviewImage extends Activity {

	private TouchImageView image;
	String mainName;

	private DecimalFormat df;
	ArrayList<PhoneContactNumbers> nameDb;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.preview_image);
		nameDb = DBManager.getInstance(getApplicationContext()).getfiles();

		df = new DecimalFormat("#.##");

		// Get ImageView from layout
		image = (TouchImageView) findViewById(R.id.img);

		Bitmap largeIcon = BitmapFactory.decodeResource(getResources(), Util.mThumbIds[Prefs.getInstanse().imageposition]);
		image.setImageBitmap(largeIcon);
		// The "posi" extra must be a valid index into ContactActivity.lastModified; that entry's
		// name selects which stored image is shown.
		mainName = ContactActivity.lastModified.get(getIntent().getIntExtra("posi",-1)).name;
		// Later matches overwrite earlier ones, so the last existing file is shown; with none, the
		// default picture stays.
		for (int j = 0; j < nameDb.size(); j++) {
			String contactname = nameDb.get(j).contact;
			if (mainName.equals(contactname)) {
				File imgFile = new File(nameDb.get(j).phoneId);	
				if (imgFile.exists()) {
					Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
					image.setImageBitmap(myBitmap);
				}
			}
		}
		
		
		image.setOnTouchImageViewListener(new TouchImageView.OnTouchImageViewListener() {

			@Override
			public void onMove() {
				image.getScrollPosition();
				image.getZoomedRect();
				image.getCurrentZoom();
				image.isZoomed();
			}
		});
	}
}
