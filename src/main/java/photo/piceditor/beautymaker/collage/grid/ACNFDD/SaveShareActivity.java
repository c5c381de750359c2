/*
 * Shows the result screen for a finished image held in the static BitmapHolder.bitmap. It saves
 * that bitmap to storage as soon as the screen is built, shows a small preview, and offers icons
 * that pass the image to share targets. The automatic save and every share icon go through
 * handleShareClick, which dispatches on an integer code: 100 saves, and 0 to 6 pick a target.
 * savedPath stays null until the asynchronous save reports success, and the preview tap and most
 * share methods do nothing until then, while shareToInstagram and shareToMore use the in-memory
 * bitmap directly. onResume picks the paid or ad-supported look from a stored preference, and
 * onDestroy drops the shared bitmap reference.
 */
package photo.piceditor.beautymaker.collage.grid.ACNFDD;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.UriUtils;
import com.bumptech.glide.Glide;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;

import me.googleads.BitmapShare;
import me.googleads.DebugLog;
import me.googleads.DisplayUtil;
import me.googleads.EmailSharer;
import me.googleads.FacebookShare;
import me.googleads.ImageSaver;
import me.googleads.PrefsHelper;
import me.googleads.SaveCallback;
import me.googleads.SaveLocation;
import me.googleads.ShareAdapter;
import me.googleads.ShareIntents;
import me.googleads.SharePackages;
import me.googleads.ShareTags;
import me.googleads.TouchEffects;

import photo.piceditor.beautymaker.collage.grid.R;
import photo.piceditor.beautymaker.collage.grid.activity.BaseActivity;
import photo.piceditor.beautymaker.collage.grid.app.BeseApplication;
import photo.piceditor.beautymaker.collage.grid.crop.CropImageView;
import photo.piceditor.beautymaker.collage.grid.rating.BitmapHolder;
import photo.piceditor.beautymaker.collage.grid.activity.LongPicActivity;
import photo.piceditor.beautymaker.collage.grid.activity.SharePhotoActivity;
import photo.piceditor.beautymaker.collage.grid.DIALOG.ShareCopyDialog;

public class SaveShareActivity extends BaseActivity {
    private View rootView;
    private View extraView;
    private RecyclerView optionsList;
    private ImageView previewView;
    private ImageView extraImageView;
    /**
     * Created by the field initialiser on the thread that builds the activity, so runnables posted
     * here from the save callbacks run on that thread and may touch views.
     */
    private Handler uiHandler = new Handler();
    private ImageView insShareView;
    private ImageView facebookShareView;
    private ImageView whatsAppShareView;
    private ShareAdapter dialogHolder;
    private ShareCopyDialog shareDialog;
    private ImageView sharePreview;
    public static int nextTarget;
    /**
     * 保存的图片
     */
    private ImageView savedImageView;
    /**
     * Holds the path ImageSaver hands back once the save succeeds. It is null before that, and the
     * preview tap and the file-based share methods return early while it is null.
     */
    private String savedPath;
    private FrameLayout adContainer;
    private ImageView messageShareView;
    private ImageView otherShareView;
    private FrameLayout closeAdContainer;
    /**
     * Guards the save button against repeat saves. initViews clears it right after starting the
     * first save, and only onError sets it back, so a tap starts a new save only after a failure.
     */
    private boolean saveEnabled = true;

    /**
     * Reached only from the code 2 branch of handleShareClick. On KitKat it asks for a translucent
     * status bar. On Lollipop and later it clears the translucent flags, lays content out behind
     * the status and navigation bars and paints both bars transparent. The last step removes the
     * FLAG_FULLSCREEN that onCreate set, so the status bar can show again.
     */
    private void setTransparentStatusBar() {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fullscreen is set on the window attributes before the layout is inflated, and
        // setSystemUiFlags then hides the bars through the decor view.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(lp);

        setContentView(R.layout.activity_share_view_new);
        setSystemUiFlags();

        // Nothing can be saved or previewed without a live bitmap, so the failed-save toast is
        // shown and the activity is asked to finish. finish() only schedules the close, so the
        // rest of onCreate still runs, and the same check is repeated below before the bitmap is
        // used.
        if (BitmapHolder.bitmap == null || BitmapHolder.bitmap.isRecycled()) {
            Toast.makeText(this, getText(R.string.warning_failed_save), Toast.LENGTH_LONG).show();
            finish();
        }

        initViews();

        if (BitmapHolder.bitmap != null && !BitmapHolder.bitmap.isRecycled()) {
            try {
                // The bitmap is compressed in memory to JPEG at quality 50, and Glide decodes
                // those bytes at a 90 dp square override, so the preview is a reduced thumbnail
                // rather than the full bitmap.
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                BitmapHolder.bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
                byte[] bitampBytes = baos.toByteArray();

                int previewPixSize = DisplayUtil.dipToPx(this, 90.0F);
                Glide.with(getApplicationContext()).load(bitampBytes).override(previewPixSize, previewPixSize).into(savedImageView);
            } catch (Exception e) {
                e.printStackTrace();
                // If compression or Glide throws, the full bitmap is set on the view directly as a
                // fallback. A second failure only shows a short toast.
                try {
                    savedImageView.setImageBitmap(BitmapHolder.bitmap);
                } catch (Exception e2) {
                    Toast.makeText(this, "there are some error occured ", Toast.LENGTH_SHORT).show();
                }
            }
        }

        setPageName("Share");
    }

    /**
     * Called from onResume, so a purchase made elsewhere shows when the user comes back. The
     * ISBUY_AD preference defaults to false, which keeps the ad-supported look. When it is true,
     * the VIP background is loaded, the ad view is removed from the layout with GONE, and close_ad
     * is hidden with INVISIBLE, so it keeps its space.
     */
    private void refreshAdVisibility() {
        boolean isBuy = PrefsHelper.getBoolean(BeseApplication.appContext, PrefsHelper.SettingKey.ISBUY_AD, false);
        if (isBuy) {
            Glide.with(getApplicationContext()).load(R.drawable.vipbackground).into((ImageView) findViewById(R.id.vip_bg));
            findViewById(R.id.scroll).setBackgroundColor(Color.WHITE);
            findViewById(R.id.vip_bg).setVisibility(View.VISIBLE);
            findViewById(R.id.ads).setVisibility(View.GONE);
            findViewById(R.id.close_ad).setVisibility(View.INVISIBLE);
        } else {
            findViewById(R.id.vip_bg).setVisibility(View.GONE);
            findViewById(R.id.scroll).setBackgroundColor(0xFFF0F0F0);
        }

    }

    /**
     * Looks up and wires every view, and starts the first save as a side effect.
     * startStarAnimation is called right after the save button's listener is set, so the image is
     * written when the screen opens, without a tap.
     */
    private void initViews() {
        rootView = findViewById(R.id.root_layout);
        View saveRoot = findViewById(R.id.save_rl);
        // The tap starts a save only while saveEnabled is true, which after the automatic save
        // below happens only after a failed attempt.
        saveRoot.setOnClickListener(v -> {
            if (saveEnabled) {
                startStarAnimation();
                saveEnabled = false;
            }
        });
        startStarAnimation();
        saveEnabled = false;
        TouchEffects.setPressAnimation(saveRoot, getApplicationContext());
        TextView saveTextView = findViewById(R.id.save_tv);
        saveTextView.setTypeface(BeseApplication.systemTypeface);
        TextView saveTextView2 = findViewById(R.id.save_tv_2);
        saveTextView2.setTypeface(BeseApplication.systemTypeface);

        TextView shareToTextView = findViewById(R.id.share_to_tv);
        shareToTextView.setTypeface(BeseApplication.systemTypeface);

        closeAdContainer = findViewById(R.id.close_ad);
        messageShareView = findViewById(R.id.share_to_message);
        whatsAppShareView = findViewById(R.id.share_to_whats);
        insShareView = findViewById(R.id.share_to_ins);
        otherShareView = findViewById(R.id.share_to_other);
        facebookShareView = findViewById(R.id.share_to_facebook);
        TouchEffects.setPressAlphaEffect(messageShareView);
        TouchEffects.setPressAlphaEffect(whatsAppShareView);
        TouchEffects.setPressAlphaEffect(insShareView);
        TouchEffects.setPressAlphaEffect(otherShareView);
        TouchEffects.setPressAlphaEffect(facebookShareView);
        // Each icon passes a fixed code to handleShareClick: messageShareView 1, whatsAppShareView
        // 2, insShareView 4, otherShareView 0 and facebookShareView 3. Codes 5 and 6 have no icon
        // on this screen.
        messageShareView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                handleShareClick(1);
            }
        });
        whatsAppShareView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                handleShareClick(2);
            }
        });
        insShareView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                handleShareClick(4);
            }
        });
        otherShareView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                handleShareClick(0);
            }
        });
        facebookShareView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                handleShareClick(3);
            }
        });

        // The close control is inflated from its own layout and centred inside the close_ad frame
        // with 10 dp side margins. The tap on the frame itself is wired further down.
        LayoutInflater factory = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View closeView = factory.inflate(R.layout.activity_share_ad_close, null);
        FrameLayout.LayoutParams closeParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        closeParam.gravity = Gravity.CENTER;
        closeParam.setMargins(DisplayUtil.dipToPx(this, 10.0F), DisplayUtil.dipToPx(this, 0.0F), DisplayUtil.dipToPx(this, 10.0F), DisplayUtil.dipToPx(this, 0.0F));
        closeAdContainer.addView(closeView, closeParam);

        savedImageView = findViewById(R.id.save_image);
        // Opens a full viewer of the saved image, and picks LongImageViewerActivity when
        // LongPicActivity.isTall is set. The shareUri extra carries the file path string, not a
        // Uri. Until savedPath is set the tap does nothing.
        savedImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (savedPath == null) {
                    return;
                }
                if (LongPicActivity.isTall) {
                    Intent intent = new Intent(SaveShareActivity.this, LongImageViewerActivity.class);
                    intent.putExtra("shareUri", savedPath);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(SaveShareActivity.this, SharePhotoActivity.class);
                    intent.putExtra("shareUri", savedPath);
                    startActivity(intent);
                }
            }
        });

        adContainer = rootView.findViewById(R.id.ad_view);

        shareDialog = new ShareCopyDialog(this, R.style.MyShareDialog);

        findViewById(R.id.save_back_ll).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Clears the crop path, calls BeseApplication.finishNamedActivities with One and then Two,
        // then opens HomeActivity and closes this screen.
        findViewById(R.id.save_back_home).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                CropImageView.cropPath = null;
                BeseApplication.finishNamedActivities("One");
                BeseApplication.finishNamedActivities("Two");
                Intent intent = new Intent(SaveShareActivity.this, HomeActivity.class);
                startActivity(intent);
                finish();
            }
        });


        TouchEffects.setPressAlphaEffect(findViewById(R.id.save_back_home));
        TouchEffects.setPressAlphaEffect(findViewById(R.id.close_ad));
        findViewById(R.id.close_ad).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onAdClosed();
            }
        });

        LayoutInflater factory2 = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View closeView2 = factory2.inflate(R.layout.activity_share_award_ad, null);
        TextView awardView = (TextView) closeView2.findViewById(R.id.award_name);
        awardView.setTypeface(BeseApplication.systemTypeface);

        FrameLayout.LayoutParams closeParam2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        closeParam2.leftMargin = DisplayUtil.dipToPx(BeseApplication.appContext, 10.0F);
        closeParam2.rightMargin = DisplayUtil.dipToPx(BeseApplication.appContext, 10.0F);

    }

    /**
     * The share icons are loaded through Glide bound to this activity, so the requests follow its
     * lifecycle. Because this runs in onStart, they are loaded again each time the screen becomes
     * visible.
     */
    @Override
    protected void onStart() {
        super.onStart();
        Glide.with(this).load(Integer.valueOf(R.drawable.cbdjhb_bshdb)).into(facebookShareView);
        Glide.with(this).load(Integer.valueOf(R.drawable.bdcsb_bhdb_cndj)).into(whatsAppShareView);
        Glide.with(this).load(Integer.valueOf(R.drawable.other_img)).into(otherShareView);
        Glide.with(this).load(Integer.valueOf(R.drawable.ins_img)).into(insShareView);
        Glide.with(this).load(Integer.valueOf(R.drawable.bkcdsb_cdnjsn)).into(messageShareView);
    }

    /**
     * Shows the given string as a toast one second later through uiHandler, built from the
     * application context rather than this activity. DebugLog is cleared first, and any exception
     * inside the runnable is only printed.
     */
    private void showToastDelayed(final int stringId) {
        Runnable saveSuccessRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    DebugLog.clear();
                    Toast.makeText(BeseApplication.appContext, stringId, Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        uiHandler.postDelayed(saveSuccessRunnable, 1000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshAdVisibility();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * The static reference is cleared, but the bitmap is not recycled here. A later instance of
     * this screen opened without a new bitmap finds null and shows the failed-save toast.
     */
    @Override
    public void onDestroy() {
        if (BitmapHolder.bitmap != null && !BitmapHolder.bitmap.isRecycled()) {
            BitmapHolder.bitmap = null;
        }
        dialogHolder = null;
        super.onDestroy();
    }

    /**
     * Starts the save by calling handleShareClick with code 100. initViews calls it directly, and
     * the save button's listener calls it again after a failure.
     */
    public void startStarAnimation() {
        handleShareClick(100);
    }

    /**
     * 100 保存图片，其余编号选择分享目标
     */
    public void handleShareClick(int index) {

        // Exceptions thrown while the save is being started are caught here and reported with the
        // failed-save toast. Failures reported later through SaveCallback.onError are handled in
        // that callback. Any code not listed does nothing. For example, whatsAppShareView passes
        // 2, which runs shareToWhatsApp and then setTransparentStatusBar.
        switch (index) {
            case 100:
                //保存
                try {
                    saveBitmapToFile();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this, getText(R.string.warning_failed_save), Toast.LENGTH_LONG).show();
                }
                break;
            case 0:
                shareToOther();
                break;
            case 1:
                shareToMessage();
                break;
            case 2:
                shareToWhatsApp();
                setTransparentStatusBar();
                break;
            case 3:
                shareToFacebook();
                break;
            case 4:
                shareToInstagram();
                break;
            case 5:
                shareToTwitter();
                break;
            case 6:
                shareToMore();
                break;
        }
    }

    //保存到文件
    public void saveBitmapToFile() {
        // The home button is shown as soon as a save is attempted, before its result is known. PNG
        // is used when CollageEditorActivity.restartFlag is set, and JPEG otherwise.
        findViewById(R.id.save_back_home).setVisibility(View.VISIBLE);
        /*保存到文件*/
        Bitmap.CompressFormat bitmapFormat = CollageEditorActivity.restartFlag ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        // ImageSaver reports back through SaveCallback, and onSaved stores the returned path in
        // savedPath, which unlocks the preview tap and the file-based shares. Both outcomes post
        // their view changes through uiHandler, so they run on the thread that built the views.
        ImageSaver.saveBitmap(this, BitmapHolder.bitmap, SaveLocation.APPDIR, bitmapFormat, new SaveCallback() {
            @Override
            public void onSaved(String requestPath, Uri path) {
                savedPath = requestPath;
                new StringBuilder().append("Save process - Save Path : ").append(savedPath);
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // On success the mask is shown over the preview, save_rl is swapped for
                        // save_rl_2, and the label changes to the saved text. saveEnabled stays
                        // false, so the save is not repeated.
                        if (savedPath != null) {
                            findViewById(R.id.save_image_mask).setVisibility(View.VISIBLE);
                            findViewById(R.id.save_rl).setVisibility(View.INVISIBLE);
                            findViewById(R.id.save_rl_2).setVisibility(View.VISIBLE);
                            TextView saveTextView = findViewById(R.id.save_tv);
                            saveTextView.setTypeface(BeseApplication.systemTypeface);
                            saveTextView.setText(getString(R.string.saved));
                            Toast.makeText(SaveShareActivity.this, getString(R.string.save) + ":" + savedPath, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                // A failed save shows the failure toast and sets saveEnabled again, so the next
                // tap on the save button retries.
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(SaveShareActivity.this, getText(R.string.warning_failed_save), Toast.LENGTH_LONG).show();
                        saveEnabled = true;
                    }
                });
            }
        });
        /*保存到文件*/
    }

    /**
     * Binds this activity to the ShareCopyDialog created in initViews before showing it, so
     * initViews must have run first or shareDialog is null.
     */
    public void showShareDialog() {
        shareDialog.setActivity(this);
        shareDialog.show();
    }

    /**
     * Passes the in-memory BitmapHolder bitmap, not the saved file, with the flag set to true, so
     * it does not wait for savedPath.
     */
    public void shareToInstagram() {
        BitmapShare.shareBitmap(this, BitmapHolder.bitmap, true);
    }

    /**
     * Builds a plain ACTION_SEND intent with the saved file's Uri as EXTRA_STREAM and lets the
     * system chooser pick the app. Nothing happens before the save has set savedPath.
     */
    public void shareToOther() {
        if (savedPath != null) {
            Uri imageUri = UriUtils.file2Uri(new File(savedPath));
            Intent shareRateIntent = new Intent();
            shareRateIntent.setAction(Intent.ACTION_SEND);
            shareRateIntent.setType("image/*");
            shareRateIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
            startActivity(Intent.createChooser(shareRateIntent, "share to"));
        }

    }

    /**
     * The saved file is decoded back into a full-size bitmap through the content resolver and
     * handed to FacebookShare.shareFacebook. A FileNotFoundException is only printed, so the tap
     * then has no visible effect.
     */
    public void shareToFacebook() {
        if (savedPath != null) {
            try {
                Uri imageUri = UriUtils.file2Uri(new File(savedPath));
                Bitmap bitmap = decodeUri(imageUri);
                FacebookShare.shareFacebook(this, bitmap);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Follows the same path as shareToFacebook, but the decoded bitmap goes to
     * FacebookShare.shareAltBitmap.
     */
    public void shareToMessage() {
        if (savedPath != null) {
            try {
                Uri imageUri = UriUtils.file2Uri(new File(savedPath));
                Bitmap bitmap = decodeUri(imageUri);
                FacebookShare.shareAltBitmap(this, bitmap);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Decodes the saved file and sends it to SharePackages.twitterPackage with the sharetw label
     * and the text from ShareTags.getTag. It is reached only through code 5, which no icon here
     * passes.
     */
    public void shareToTwitter() {
        if (savedPath != null) {
            try {
                Uri imageUri = UriUtils.file2Uri(new File(savedPath));
                Bitmap bitmap = decodeUri(imageUri);
                ShareIntents.sendBitmap(this, SharePackages.twitterPackage, "sharetw", ShareTags.getTag(this), bitmap);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Hands the in-memory bitmap to EmailSharer, so, like shareToInstagram, it does not depend on
     * savedPath.
     */
    public void shareToMore() {
        EmailSharer.shareEmailBitmap(this, BitmapHolder.bitmap);
    }

    /**
     * Works like shareToTwitter except for the target package: SharePackages.whatsappPackage,
     * still with the sharetw label.
     */
    public void shareToWhatsApp() {
        if (savedPath != null) {
            try {
                Uri imageUri = UriUtils.file2Uri(new File(savedPath));
                Bitmap bitmap = decodeUri(imageUri);
                ShareIntents.sendBitmap(this, SharePackages.whatsappPackage, "sharetw", ShareTags.getTag(this), bitmap);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Opens the Uri through the content resolver, which throws FileNotFoundException when the Uri
     * cannot be opened, and decodes the whole stream at full resolution. BitmapFactory returns
     * null when the data is not an image. The stream is closed in finally, and a failure to close
     * is only printed.
     */
    private Bitmap decodeUri(Uri uri) throws FileNotFoundException {
        InputStream in = getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Builds a two-button dialog from string resource ids. The positive button only dismisses it.
     * The negative one clears the crop path and restarts at an index screen chosen by
     * BeseApplication.getAppName. NEW_TASK with CLEAR_TASK replaces the existing task before this
     * activity finishes.
     */
    public void showConfirmDialog(int resMessage, int positiveButtonText, int negativeButtonText) {
        androidx.appcompat.app.AlertDialog scanDialog = new androidx.appcompat.app.AlertDialog.Builder(this).setMessage(resMessage)
                .setPositiveButton(positiveButtonText, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int arg1) {
                    }
                })
                .setNegativeButton(negativeButtonText, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        CropImageView.cropPath = null;
                        // Each of the first two app names maps to its own intent action, and any
                        // other name falls through to the fotocollage action.
                        if (BeseApplication.getAppName().equals("PicCollageMaker")) {
                            Intent intent = new Intent();
                            intent.setAction("PicCollageMaker_index").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            finish();
                        } else if (BeseApplication.getAppName().equals("PhotoEditor")) {
                            Intent intent = new Intent();
                            intent.setAction("photoeditor_index").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            finish();
                        } else {
                            Intent intent = new Intent();
                            intent.setAction("fotocollage_index").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            finish();
                        }

                    }
                }).create();
        scanDialog.show();
        // The dialog's buttons exist only after show(), so they are restyled here rather than
        // through the builder.
        Button nbutton = scanDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        nbutton.setTextSize(16);
        nbutton.setTextColor(Color.parseColor("#8C8C8C"));
        Button pbutton = scanDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        pbutton.setTextSize(16);
        pbutton.setTextColor(Color.parseColor("#FF4081"));
        try {
            // The title view is private inside AlertDialog, so reflection reads mAlert and then
            // its mTitleView. A missing field or an access error is caught and printed, which
            // leaves the default title style. The null check covers a title field that holds no
            // view.
            Field field = androidx.appcompat.app.AlertDialog.class.getDeclaredField("mAlert");
            field.setAccessible(true);
            Object appController = field.get(scanDialog);
            Field field2 = appController.getClass().getDeclaredField("mTitleView");
            field2.setAccessible(true);
            TextView tv = (TextView) field2.get(appController);
            if (tv != null) {
                tv.setTextSize(16);
                tv.setTextColor(Color.parseColor("#000000"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called once from onCreate after setContentView. On API 19 and later it enters sticky
     * immersive mode, hiding the status and navigation bars. A swipe shows the bars briefly, and
     * they hide again without the app setting the flags a second time.
     */
    protected void setSystemUiFlags() {
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) {
            View v = getWindow().getDecorView();
            v.setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= 19) {
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    private void onAdClosed() {
    }

}
