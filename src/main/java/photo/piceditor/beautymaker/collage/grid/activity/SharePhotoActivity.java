package photo.piceditor.beautymaker.collage.grid.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;

import me.googleads.ScreenUtil;

import photo.piceditor.beautymaker.collage.grid.R;
import photo.piceditor.beautymaker.collage.grid.share.ShareImageView;

/**
 * Shows the image passed in the "shareUri" extra, bounded by the screen width less the size45
 * dimension.
 */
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

		shareView = (ShareImageView) findViewById(R.id.SharePhoto);
		shareView.setMaxHeight(ScreenUtil.getScreenWidth(this));
		shareView.setMaxHeight(ScreenUtil.getScreenWidth(this) - (int) getResources()
				.getDimension(R.dimen.size45));
		// Glide decodes at the same bound set by setMaxHeight, so the image is never loaded larger
		// than the view can show.
		Glide.with(this).load(getIntent().getStringExtra("shareUri")).override(ScreenUtil.getScreenWidth
				(this), ScreenUtil.getScreenWidth(this) - (int) getResources().getDimension(R.dimen.size45)).into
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
