package photo.piceditor.beautymaker.collage.grid.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;

import me.googleads.AnimUtils;
import me.googleads.PrefsHelper;
import me.googleads.SelectedImageAdapter;
import me.googleads.TouchEffects;

import photo.piceditor.beautymaker.collage.grid.R;
import photo.piceditor.beautymaker.collage.grid.app.BeseApplication;
import photo.piceditor.beautymaker.collage.grid.share.ShareViews.LongPicView;
import photo.piceditor.beautymaker.collage.grid.rating.BitmapHolder;
import photo.piceditor.beautymaker.collage.grid.widget.layout.shape.AppContextHolder;
import photo.piceditor.beautymaker.collage.grid.ACNFDD.CollageEditorActivity;
import photo.piceditor.beautymaker.collage.grid.ACNFDD.PhotoPickerActivity;
import photo.piceditor.beautymaker.collage.grid.ACNFDD.SaveShareActivity;

/**
 * LongPicActivity - Creates long vertical images from multiple photos
 * Uses LongPicView to arrange images vertically
 */
public class LongPicActivity extends BaseActivity {
    // View references
    private LongPicView longPicView;
    private TextView numText, framerText, selectText;
    private View centerLayout, adView;
    private View frameLayout, shareButtonPlaceholder;
    private View bottomBar;
    private ImageView topImage, frameImage;
    private View confirmButton, shareButton;
    private RecyclerView recyclerView;
    private FrameLayout adContainer;

    // State
    private Handler handler = new Handler();
    private ArrayList<Uri> imageUris;
    /**
     * This mirrors the toggleBorder calls and only picks the frame icon; it starts false.
     */
    private boolean frameEnabled = false;
    private boolean pendingFlag = false;
    private boolean isBought;
    private boolean needsLoad = true;

    // Adapter & list for image management
    private SelectedImageAdapter imageAdapter;
    private ItemTouchHelper itemTouchHelper;
    private ArrayList<AppContextHolder> bitmaps;

    // Request code
    private static int requestPick = 1;

    // Flag to indicate if long image
    public static boolean isTall = false;
    public static boolean opened;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blurcollage_longpic);

        // Clone selected URIs
        imageUris = (ArrayList<Uri>) PhotoPickerActivity.selectedUris.clone();

        // Check if we have images
        if (imageUris == null || imageUris.size() == 0) {
            // backToPicker() finishes the activity, but onCreate still runs to the end, so the
            // steps below must tolerate an empty list; logPickedCount skips it.
            Toast.makeText(this, R.string.warning_no_image, Toast.LENGTH_LONG).show();
            backToPicker();
        }

        // Record picked count
        logPickedCount(imageUris);

        // Initialize views
        initViews();

        // Setup ads if not bought
        setupAds();
    }

    /**
     * Setup advertisements
     */
    private void setupAds() {
        // Check if remove ad is bought
        boolean removeAd = PrefsHelper.getBoolean(this, PrefsHelper.SettingKey.ISBUY_AD, false);

        if (removeAd) {
            // Hide ad if remove ad is bought
            adView.setVisibility(View.GONE);
        } else {
            // Show ad if not bought
            adView.setVisibility(View.INVISIBLE);

            // Ad failures are caught here so they cannot abort onCreate.
            try {
                loadAd();

                // Choose ad type based on SDK version
                if (Build.VERSION.SDK_INT == BeseApplication.defaultTextSize) {
                    loadBannerAd();
                } else {
                    loadFallbackAd();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void initViews() {
        longPicView = findViewById(R.id.longpic);
        numText = findViewById(R.id.numtv);
        centerLayout = findViewById(R.id.centerll);
        adView = findViewById(R.id.collage_ad);
        framerText = findViewById(R.id.framertv);
        frameLayout = findViewById(R.id.framerll);
        shareButtonPlaceholder = findViewById(R.id.countsc);
        bottomBar = findViewById(R.id.bottomrl);
        selectText = findViewById(R.id.selecttv);
        frameImage = findViewById(R.id.frameriv);
        recyclerView = findViewById(R.id.myrec);
        topImage = findViewById(R.id.topiv);
        adContainer = findViewById(R.id.admob_ad);
        confirmButton = findViewById(R.id.img_confirm);
        shareButton = findViewById(R.id.btn_share);

        // Share button click listener
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareLongPic();
            }
        });

        // Back button
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backToPicker();
            }
        });

        // Confirm button
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideBottomBar();
            }
        });
        
        // Apply press animation to confirm button
        TouchEffects.setPressAnimationSecondary(confirmButton, this);

        // Center layout click to show bottom bar
        centerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBottomBar();
            }
        });

        // Set custom font
        numText.setTypeface(BeseApplication.systemTypeface);
        framerText.setTypeface(BeseApplication.systemTypeface);
        selectText.setTypeface(BeseApplication.systemTypeface);

        // Frame border toggle
        frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                longPicView.toggleBorder();
                frameEnabled = !frameEnabled;

                // Update frame icon
                if (frameEnabled) {
                    frameImage.setImageResource(R.drawable.cdsc_nbcsdb_ndsn);
                } else {
                    frameImage.setImageResource(R.drawable.cdsuv_nsjdk_snjdn);
                }
            }
        });

        // Check if remove ad is bought
        isBought = PrefsHelper.getBoolean(this, PrefsHelper.SettingKey.ISBUY_AD, false);

        // Hide ad if bought
        if (isBought) {
            adView.setVisibility(View.GONE);
        }

        // Set load listener to dismiss dialog
        longPicView.setLoad(new LongPicView.LoadListener() {
            @Override
            public void onLoaded() {
                dismissDialogs();
            }
        });
    }

    /**
     * Share long picture
     */
    private void shareLongPic() {
        // Calculate image dimensions
        float width = longPicView.getWidth();
        // RGB_565 stores 2 bytes per pixel, so width * height * 2 below is the bitmap size in
        // bytes, and 0x1400000 is a cap of 20,971,520 bytes.
        float height = longPicView.getHeight();

        // Check if image is too large (20MB limit)
        if (longPicView.getWidth() * longPicView.getHeight() * 2 > 0x1400000) {
            // Calculate scale factor to reduce size
            double scaleFactor = Math.max(
                Math.sqrt(2.097152E7 / ((double) (longPicView.getWidth() * longPicView.getHeight()) * 2.0)),
                800.0 / (double) longPicView.getWidth());

            // The square root shrinks both sides by the same factor so the area lands on the byte
            // cap, but the 800 / width term keeps the width at least 800 and wins when larger.
            // Example: 1080 x 20000 is 43,200,000 bytes; sqrt gives 0.697, 800/1080 gives 0.741,
            // so the result is 800 x 14815.
            width = (float) (width * scaleFactor);
            height = (float) (height * scaleFactor);
        }

        // Create bitmap
        Bitmap bitmap = Bitmap.createBitmap((int) width, (int) height, Bitmap.Config.RGB_565);
        // The canvas is shifted by minus the scroll offset before draw(), matching how a parent
        // draws a scrolled child, so the bitmap shows what is currently on screen.
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(width / longPicView.getWidth(), height / longPicView.getHeight());

        // Offset by the current scroll position
        canvas.translate(-longPicView.getScrollX(), -longPicView.getScrollY());

        // Draw long pic to bitmap
        longPicView.draw(canvas);

        // Store bitmap for sharing
        BitmapHolder.bitmap = bitmap;

        CollageEditorActivity.restartFlag = false;

        // Start share activity
        Intent intent = new Intent(this, SaveShareActivity.class);

        // Check if image is very tall
        if (BitmapHolder.bitmap.getHeight() > 4000) {
            // Set before startActivity so the flag matches the bitmap just stored; the 4000 px
            // test uses the height after any scaling.
            isTall = true;
        } else {
            isTall = false;
        }

        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Load images on first time
        if (needsLoad) {
            showAllDialogs();
            longPicView.setUriList(imageUris);
            needsLoad = false;
        }

        // Update UI text
        framerText.setText(R.string.bottom_2border);
        numText.setText(imageUris.size() + " " + getString(R.string.longpic_pics));
        selectText.setText(getString(R.string.longpic_selpic));
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Go back to image picker
     */
    private void backToPicker() {
        Intent intent = new Intent(this, PhotoPickerActivity.class);
        // The picker is reopened in long-picture mode, with 20 as its selection limit.
        intent.putExtra("start_activity_key", PhotoPickerActivity.PICK_MORE_MODE);
        intent.putExtra("max_select_pic_key", PhotoPickerActivity.MAX_SELECT_LIMIT);
        intent.putExtra(BeseApplication.longPicKey, true);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back behaves like the on-screen back button and returns to the picker instead of just
        // closing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backToPicker();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Hide the bottom selector bar and show the long picture view
     */
    private void hideBottomBar() {
        // The guard makes repeated calls harmless; openImagePicker calls this before launching the
        // picker.
        if (bottomBar.getVisibility() != View.GONE) {
            // Show ad
            if (!isBought) {
                adView.setVisibility(View.VISIBLE);
            }

            // Show share button
            shareButton.setVisibility(View.VISIBLE);

            // Hide bottom bar with animation
            AnimUtils.animateHide(bottomBar, handler);
            
            // Update long pic state
            longPicView.refreshImages();

            // Update count text
            numText.setText(longPicView.getBitmaps().size() + " " + getString(R.string.longpic_pics));

            topImage.setImageResource(R.drawable.cdsby_cdsunb_nusn);
        }
    }

    /**
     * Show the bottom selector bar for easy photo manipulation
     */
    private void showBottomBar() {
        // Show bottom bar if hidden
        if (bottomBar.getVisibility() != View.VISIBLE) {
            // Hide ad
            if (!isBought) {
                adView.setVisibility(View.GONE);
            }
            
            // Get current bitmaps
            bitmaps = longPicView.getBitmaps();
            
            // Setup adapter if needed
            if (imageAdapter == null) {
                imageAdapter = new SelectedImageAdapter(bitmaps, this);
                
                // Setup listener for add button and remove button
                imageAdapter.setSelectedListener(new SelectedImageAdapter.SelectedListener() {
                    @Override
                    public void onItemClick(AppContextHolder bitmapHolder) {
                        // Remove image when clicked
                        removeImage(bitmapHolder);
                    }
                    
                    @Override
                    public void onAddClick() {
                        // Open image picker when add button is clicked
                        openImagePicker();
                    }
                });
                
                // Setup grid layout with 4 columns
                recyclerView.setLayoutManager(new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false));
                recyclerView.setAdapter(imageAdapter);
            }
            
            // Setup drag functionality
            if (itemTouchHelper == null) {
                itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
                    @Override
                    public boolean isLongPressDragEnabled() {
                        return true; // Enable long press to drag
                    }

                    @Override
                    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                        // Check if this is the last item (add button)
                        if (viewHolder.getLayoutPosition() == imageAdapter.getItemCount() - 1) {
                            return makeMovementFlags(0, 0);
                        }

                        final int dragFlags;
                        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                        } else if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                        } else {
                            dragFlags = 0;
                        }

                        return makeMovementFlags(dragFlags, 0);
                    }

                    @Override
                    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
                        // Prevent swapping with the add button
                        if (target.getLayoutPosition() == imageAdapter.getItemCount() - 1 ||
                            source.getLayoutPosition() == imageAdapter.getItemCount() - 1) {
                            return false;
                        }

                        final int fromPos = source.getAdapterPosition();
                        final int toPos = target.getAdapterPosition();
                        
                        // Move item in the data set
                        if (fromPos < toPos) {
                            for (int i = fromPos; i < toPos; i++) {
                                Collections.swap(bitmaps, i, i + 1); // Swap in drag direction
                            }
                        } else {
                            for (int i = fromPos; i > toPos; i--) {
                                Collections.swap(bitmaps, i, i - 1); // Swap in drag direction
                            }
                        }
                        
                        // Notify the adapter that items have moved
                        imageAdapter.notifyItemMoved(fromPos, toPos);
                        
                        return true; // Movement handled
                    }

                    @Override
                    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                        // No action on swipe (not used)
                    }

                    @Override
                    public boolean isItemViewSwipeEnabled() {
                        return super.isItemViewSwipeEnabled();
                    }

                    @Override
                    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                        // Change background color when dragging starts
                        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                            // Any non-idle state (drag) highlights the item; clearView resets it.
                            viewHolder.itemView.setBackgroundColor(getResources().getColor(R.color.crop_4f));
                        }
                        super.onSelectedChanged(viewHolder, actionState);
                    }

                    @Override
                    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                        super.clearView(recyclerView, viewHolder);
                        // Reset background color when dragging ends
                        viewHolder.itemView.setBackgroundColor(0);
                        // A full rebind after the drop refreshes every item's shown position.
                        imageAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onChildDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                        super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                    }
                });
                
                // Attach to RecyclerView
                itemTouchHelper.attachToRecyclerView(recyclerView);
            }
            
            // Show bar with animation
            AnimUtils.animateShow(bottomBar, handler);
            
            // Hide share button
            shareButton.setVisibility(View.GONE);

            topImage.setImageResource(R.drawable.cdsi_snjn_snjdnb);
        }
    }

    /**
     * Open image picker to add more images
     */
    private void openImagePicker() {
        // Check if can add more images
        if (imageUris.size() >= BeseApplication.baseFontSize) {
            Toast.makeText(this, getString(R.string.cannotaddimg)
                .replace("15", String.valueOf(BeseApplication.baseFontSize)), Toast.LENGTH_SHORT).show();
            return;
        }
        
        // Hide bottom bar before opening picker
        hideBottomBar();
        
        // Launch image picker
        Intent intent = new Intent(
                Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        // The result comes back to onActivityResult under requestPick.
        startActivityForResult(intent, requestPick);
    }

    /**
     * Remove an image from the long pic
     */
    private void removeImage(AppContextHolder bitmapHolder) {
        // The index is read before removal; afterwards indexOf would no longer find the item.
        int index = bitmaps.indexOf(bitmapHolder);
        bitmaps.remove(bitmapHolder);
        imageAdapter.removeItem(index);
        // List.remove(Object) drops only the first equal URI, so a URI picked twice keeps its
        // other copy.
        imageUris.remove(bitmapHolder.getUri());
    }

    /**
     * Handle image addition from picker
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without data, a cancelled pick or another request code changes nothing.
        if (null != data) {
            if (resultCode == RESULT_OK) {
                if (requestCode == requestPick) {
                    // Add new image to long pic
                    longPicView.addImage(data.getData());
                    if (imageAdapter != null) {
                        imageAdapter.notifyDataSetChanged();
                    }

                    // Update URI list
                    imageUris.add(data.getData());

                    // Update image count
                    numText.setText(imageUris.size() + " " + getString(R.string.longpic_pics));

                    // Record new count
                    logPickedCount(imageUris);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        
        // Clean up long pic view
        longPicView.release();
    }

    /**
     * Puts the number of picked images into a bundle
     */
    private void logPickedCount(ArrayList<Uri> uriList) {
        try {
            // Null or empty lists produce no bundle; the count is stored as a string under
            // "longpic".
            if (uriList != null && uriList.size() != 0) {
                Bundle bundle = new Bundle();
                bundle.putString("longpic", String.valueOf(uriList.size()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ad loading hooks, empty here
     */
    private void loadAd() {
    }
    
    protected void loadBannerAd() {
    }
    
    protected void loadFallbackAd() {
    }
}
