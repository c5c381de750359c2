/*
 * Shows the image whose URI string arrives in the "shareUri" extra, loaded by Glide at the screen
 * width by the screen width less the size45 dimension. The back button closes the activity.
 */
package photo.piceditor.beautymaker.collage.grid.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;

import me.googleads.DisplayUtil;

import photo.piceditor.beautymaker.collage.grid.R;
import photo.piceditor.beautymaker.collage.grid.share.ShareImageView;

public class SharePhotoActivity extends BaseActivity {

	ShareImageView shareView;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_photo);

		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				finish();
			}
		});

		shareView = findViewById(R.id.SharePhoto);
		shareView.setMaxHeight(DisplayUtil.getScreenWidthPx(this));
		// Overrides the previous call, so the final maximum height is the screen width minus
		// size45, matching the Glide target size.
		shareView.setMaxHeight(DisplayUtil.getScreenWidthPx(this) - (int) getResources()
				.getDimension(R.dimen.size45));
		Glide.with(this).load(getIntent().getStringExtra("shareUri")).override(DisplayUtil.getScreenWidthPx
				(this), DisplayUtil.getScreenWidthPx(this) - (int) getResources().getDimension(R.dimen.size45)).into
				(shareView);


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
