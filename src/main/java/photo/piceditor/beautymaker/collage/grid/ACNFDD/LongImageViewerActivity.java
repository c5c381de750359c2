/*
 * Full-screen viewer that opens the file whose path arrives in the "shareUri" extra and streams it
 * into a LongImageView; the back button only finishes.
 */
package photo.piceditor.beautymaker.collage.grid.ACNFDD;

import android.os.Bundle;
import android.view.View;

import java.io.File;
import java.io.FileInputStream;

import photo.piceditor.beautymaker.collage.grid.R;
import photo.piceditor.beautymaker.collage.grid.activity.BaseActivity;
import photo.piceditor.beautymaker.collage.grid.share.ShareViews.LongImageView;

public class LongImageViewerActivity extends BaseActivity {

	LongImageView sharePhotoView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_blurcollage_share);
		findViewById(R.id.btn_back).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		String uriString = getIntent().getStringExtra("shareUri");

		sharePhotoView = findViewById(R.id.SharePhoto);

		// The extra is used as a plain file path; a missing extra or unreadable file throws here,
		// is printed, and leaves the view without content.
		try {
			File file = new File(uriString);
			sharePhotoView.setInputStream(new FileInputStream(file));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onResume() {

		super.onResume();
	}

	@Override
	protected void onPause() {

		super.onPause();
	}

}
