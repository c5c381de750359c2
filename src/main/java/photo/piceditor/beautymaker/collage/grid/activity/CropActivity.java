/*
 * Crops a bitmap handed over through CollageEditorActivity's static fields and writes the result
 * to the file name given there. onCreate sets up the crop view and a horizontal list of crop
 * shapes, and wires the back and confirm buttons. Confirming saves the cropped bitmap to
 * outputPath and then returns RESULT_OK; back just finishes with no result set. onStart fills in
 * the title text, and onDestroy releases the crop view's image. The caller gets no data in the
 * result intent and has to read the saved file itself.
 */
package photo.piceditor.beautymaker.collage.grid.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import me.googleads.BitmapUtils;
import me.googleads.BitmapCache;

import photo.piceditor.beautymaker.collage.grid.R;
import photo.piceditor.beautymaker.collage.grid.app.BeseApplication;
import photo.piceditor.beautymaker.collage.grid.crop.CropImageView;
import photo.piceditor.beautymaker.collage.grid.crop.CropItem;
import photo.piceditor.beautymaker.collage.grid.crop.CropItemAdapter;
import photo.piceditor.beautymaker.collage.grid.ACNFDD.CollageEditorActivity;

public class CropActivity extends BaseActivity {
    public static final int REQUEST_CODE = 114;
    TextView logoText;

    private CropImageView cropView;
    private String outputPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blurcollage_crop);

        cropView = findViewById(R.id.cropImageView);
        cropView.setTouchPaddingInDp(10);
        cropView.setInitialFrameScale(1);
        cropView.setBackgroundColor(Color.BLACK);
        // Free mode is the starting state, the same mode a list item with a zero ratio part
        // selects.
        cropView.setCropMode(CropImageView.CropMode.FREE);
        cropView.setGuideShowMode(CropImageView.ShowMode.SHOW_ON_TOUCH);
        // Input image and path come from CollageEditorActivity's static fields, so both must be set
        // before this activity starts.
        outputPath = CollageEditorActivity.adjustFileName;
        cropView.setImageBitmap(CollageEditorActivity.tempBitmap);

        RecyclerView mRecyclerView = findViewById(R.id.crop_list);
        LinearLayoutManager horMagager = new LinearLayoutManager(this);
        horMagager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(horMagager);
        CropItemAdapter cropItemAdapter = new CropItemAdapter(this);
        mRecyclerView.setAdapter(cropItemAdapter);
        cropItemAdapter.setOnItemClickListener(new CropItemAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                CropItem item = (CropItem) view.getTag();
                // The zero check comes before any type check, so a zero-ratio item always gets
                // free mode whatever its type. For example, 0:0 gives FREE, and setCustomRatio is
                // never called with a zero.
                if (item.getRatioWidth() == 0 || item.getRatioHeight() == 0) {
                    cropView.setCropMode(CropImageView.CropMode.FREE);
                } else {
                    // Type -1 is a fixed ratio, so a 4:3 item sets CUSTOM with 4 and 3. Type 1 is
                    // a circle. Any other type passes the item's text as the path name and
                    // switches to DIY.
                    if (item.getType() == -1) {
                        cropView.setCropMode(CropImageView.CropMode.CUSTOM);
                        cropView.setCustomRatio(item.getRatioWidth(), item.getRatioHeight());
                    } else if (item.getType() == 1) {
                        cropView.setCropMode(CropImageView.CropMode.CIRCLE);

                    } else {
                        cropView.setpathname(item.getText());
                        cropView.setCropMode(CropImageView.CropMode.DIY);

                    }
                }
            }
        });
        findViewById(R.id.btn_crop_back).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_crop_enter).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is shown before the save, which runs on the UI thread and has
                // returned before the delayed runnable is posted.
                showAllDialogs();
               BitmapCache.saveBitmap(outputPath, cropView.getCroppedBitmap());
                // After a fixed 500 ms the dialog is hidden and the activity finishes. By then the
                // file has already been written.
                cropView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismissDialogs();
                        // The result intent is empty. The cropped image exists only at outputPath.
                        setResult(RESULT_OK, new Intent());
                        finish();
                    }
                },500);
            }
        });
        // onStart sets this view's text, so the lookup has to stay in onCreate, which runs before
        // onStart.
        logoText = findViewById(R.id.app_logo_txt);
        logoText.setTypeface(BeseApplication.systemTypeface);
    }


    @Override
    protected void onStart() {
        super.onStart();
        logoText.setText(R.string.singlebar_12crop);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The crop view is recycled only after super.onDestroy, and then the reference is dropped.
        BitmapUtils.recycleView(cropView);
        cropView = null;
    }
}
