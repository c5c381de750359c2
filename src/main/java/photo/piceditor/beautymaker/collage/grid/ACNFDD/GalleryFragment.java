/*
 * Shows a grid of device images or videos that the user taps to pick, loaded through a cursor
 * loader and optionally limited to one folder. The flow runs onCreate, then onCreateView, then
 * onActivityCreated, then onResume. onCreate works out the media type and the preselected list.
 * onCreateView binds the grid and its listeners. onActivityCreated reads the selection limit from
 * the host. onResume starts the loader, and onLoadFinished then fills the adapter. Taps build a
 * SelectedMedia from the cursor row, add it to the shared list and report it to the host's
 * MediaPickerListener. Grid scroll state and selections are kept in one bundle that lives across
 * view and instance recreation.
 */
package photo.piceditor.beautymaker.collage.grid.ACNFDD;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import java.util.ArrayList;
import java.util.List;

import me.googleads.ContentCursorLoader;
import me.googleads.DebugLog;
import me.googleads.ImageCache;
import me.googleads.MediaAdapter;
import me.googleads.MediaUriHelper;

import photo.piceditor.beautymaker.collage.grid.R;
import photo.piceditor.beautymaker.collage.grid.media.MediaOptions;
import photo.piceditor.beautymaker.collage.grid.media.MediaPickerListener;
import photo.piceditor.beautymaker.collage.grid.media.SelectedMedia;

/**
 * Grid of device images or videos that the user taps to pick. It reports picks to the host
 * activity and can be limited to one folder. The host must be a PhotoPickerActivity that also
 * implements MediaPickerListener, or the casts below throw.
 */
public class GalleryFragment extends Fragment implements AdapterView.OnItemClickListener,
        LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Bundle keys for the folder filter, grid scroll state, selected list and media type; the
     * loader keys below carry query parts from startLoader and startFilteredLoader into
     * onCreateLoader.
     */
    private static final String selectFolderKey = "bundle_select_folder";
    private static final String gridStateKey = "grid_state";
    private static final String selectedListKey = "media_selected_list";
    private static final String mediaTypeKey = "media_type";

    private static final String projectKey = "loader_extra_project";
    private static final String uriKey = "loader_extra_uri";
    private static final String whereKey = "loader_extra_loader_where";

    private MediaOptions mediaOptions;
    private SelectionListener selectionListener;
    private MediaPickerListener pickerListener;

    private GridView gridView;
    private ImageView checkImage;
    private MediaAdapter gridAdapter;
    private Context context;
    private String selectedFolder;
    private int mediaType;
    private int columnCount;
    /**
     * Default limit only; onActivityCreated replaces it with the host activity's value.
     */
    private int maxSelectCount = 20;

    /**
     * Callback interface to connect selection activity where fragment is placed.
     */
    public interface SelectionListener {
        /**
         * Called when an image/video is clicked to be selected.
         */
        void onSelectionChanged();
    }

    /**
     * Create an instance without a folder filter.
     */
    public static GalleryFragment newInstance(MediaOptions options,
                                           SelectionListener listener) {

        Bundle args = new Bundle();
        args.putParcelable("extra_media_options", options);
        GalleryFragment fragment = new GalleryFragment();
        fragment.selectionListener = listener;
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Create an instance limited to the given folder.
     */
    public static GalleryFragment newFolderInstance(MediaOptions options,
                                                           String folder, int columnCount,
                                                           SelectionListener listener) {
        // Passing "all" stores no folder key, so onCreate leaves selectedFolder null and
        // loadImages runs the unfiltered query.
        Bundle args = new Bundle();
        args.putParcelable("extra_media_options", options);

        if (!"all".equals(folder)) {
            args.putString(selectFolderKey, folder);
        }

        GalleryFragment fragment = new GalleryFragment();
        fragment.selectionListener = listener;
        fragment.setArguments(args);
        // Held in a field, not the arguments, so it is lost if the system recreates the fragment;
        // showCursor hands it to the adapter, and zero lets the layout listener estimate a count.
        fragment.columnCount = columnCount;
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        pickerListener = (MediaPickerListener) activity;
    }

    private int photoSize;
    private int photoSpacing;
    /**
     * Static counter shared by every instance, so each onCreate gets a fresh id for its
     * folder-filtered loader and two folder grids do not share one loader.
     */
    private int loaderId = 0;
    private static int fragmentCount = 0;

    private boolean firstResume = true;
    private boolean hideSelection = false;
    /**
     * Collects grid scroll state and fields for onSaveInstanceState, and keeps the scroll position
     * across onDestroyView and a rebuilt view.
     */
    private Bundle savedState = new Bundle();
    private List<SelectedMedia> selectedList;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        fragmentCount++;
        loaderId = fragmentCount;

        // A restored instance takes options, type and selections from the saved bundle. A fresh
        // one derives them from the arguments.
        if (savedInstanceState != null) {
            mediaOptions = savedInstanceState.getParcelable("extra_media_options");
            mediaType = savedInstanceState.getInt(mediaTypeKey);
            selectedList = savedInstanceState.getParcelableArrayList(selectedListKey);
            savedState = savedInstanceState;
        } else {
            mediaOptions = getArguments()
                    .getParcelable("extra_media_options");

            // Images are the default whenever photos may be picked. The value 2 is used only when
            // they may not, and the code treats any non-image type through the video loader and
            // video URIs.
            if (mediaOptions.canSelectBothPhotoVideo() || mediaOptions.canSelectPhoto()) {
                mediaType = MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE;
            } else {
                mediaType = 2;
            }

            selectedList = mediaOptions.getSelectedMediaList();
            // A non-empty preselected list overrides the default, so the grid opens on the type of
            // the first preselected item.
            if (selectedList != null && selectedList.size() > 0) {
                mediaType = selectedList.get(0)
                        .getMediaType();
            }
        }
        // Read from the arguments even on restore, since arguments survive recreation while the
        // saved bundle does not hold the folder.
        selectedFolder = getArguments().getString(selectFolderKey);
        photoSize = getResources().getDimensionPixelSize(R.dimen.picker_photo_size);
        photoSpacing = 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_fragment_gallery, container, false);
        bindViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must run before the loader is created, since onCreateLoader and showCursor use this
        // context. The casts assume the host is a PhotoPickerActivity.
        context = getActivity();
        PhotoPickerActivity activity = (PhotoPickerActivity) context;
        maxSelectCount = activity.getMaxSelect();
        hideSelection = activity.isFromExternal();
    }

    private void loadImages(boolean forceLoad) {
        if (selectedFolder != null) {
            String[] project = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};

            // Quotes in the folder path are escaped so they cannot break the SQL literal
            String folder = selectedFolder.replace("'", "''");
            // Matches only files directly in the folder. With folder /sdcard/DCIM,
            // /sdcard/DCIM/a.jpg passes the first LIKE, while /sdcard/DCIM/x/b.jpg also matches
            // the NOT LIKE and is dropped.
            String where = MediaStore.Images.Media.DATA + " LIKE '" + folder + "/%'"
                    + " AND " + MediaStore.Images.Media.DATA + " NOT LIKE '" + folder + "/%/%'";
            startFilteredLoader(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, project, where, forceLoad);

        } else {
            String[] project = {MediaStore.Images.Thumbnails._ID};
            startLoader(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, project, forceLoad);
        }
    }

    private void loadVideos(boolean forceLoad) {
        String[] project = {MediaStore.Video.Thumbnails._ID};
        startLoader(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, project, forceLoad);
    }

    private void startLoader(Uri uri, String[] project, boolean forceLoad) {
        Bundle args = new Bundle();
        args.putStringArray(projectKey, project);
        args.putString(uriKey, uri.toString());
        // restartLoader discards an existing loader and queries again; initLoader reuses a loader
        // with the same id and delivers its cached cursor.
        if (forceLoad) {
            getLoaderManager().restartLoader(0, args, this);
        } else {
            getLoaderManager().initLoader(0, args, this);
        }
    }

    private void startFilteredLoader(Uri uri, String[] project, String where, boolean forceLoad) {
        Bundle args = new Bundle();
        args.putStringArray(projectKey, project);
        args.putString(uriKey, uri.toString());
        args.putString(whereKey, where);
        if (forceLoad) {
            getLoaderManager().restartLoader(loaderId, args, this);
        } else {
            getLoaderManager().initLoader(loaderId, args, this);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (gridView != null) {
            savedState.putParcelable(gridStateKey, gridView.onSaveInstanceState());
        }

        savedState.putParcelable("extra_media_options", mediaOptions);
        savedState.putInt(mediaTypeKey, mediaType);
        savedState.putParcelableArrayList(selectedListKey, (ArrayList<? extends Parcelable>) selectedList);

        // Fields are written into savedState first, so the grid state saved earlier by
        // onDestroyView is carried into outState as well.
        outState.putAll(savedState);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The projection in args is not read; every query asks for id, path, size, width and
        // height.
        Uri contentUri = Uri.parse(args.getString(uriKey));
        String[] project = {MediaStore.Images.Thumbnails._ID, MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.SIZE, MediaStore.Images.ImageColumns.WIDTH, MediaStore.Images.ImageColumns.HEIGHT};
        String where = args.getString(whereKey);

        // The gif filter is joined with AND only when a folder clause exists. The trailing space
        // before the size clause keeps the SQL valid. With no folder the clause becomes " _data
        // NOT LIKE '%.gif' AND width > 300 AND height > 300", sorted newest first by date added.
        if (TextUtils.isEmpty(where)) {
            where = " _data NOT LIKE '%.gif' ";
        } else {
            where += " AND _data NOT LIKE '%.gif' ";
        }
        where += "AND width > 300 AND height > 300";

        return new ContentCursorLoader(context, contentUri, project, where , null, MediaStore.Files.FileColumns.DATE_ADDED + " DESC");
    }


    private void showCursor(Cursor cursor) {
        if (cursor == null || cursor.getCount() <= 0) {
            hideGrid();
            return;
        }

        showGrid();

        // The adapter is created once and later gets new cursors by swapping, so its selection
        // state and column setup survive reloads.
        if (gridAdapter == null) {
            gridAdapter = new MediaAdapter(context, cursor, 0, mediaType, mediaOptions);
            gridAdapter.setNumColumns(columnCount);
        } else {
            gridAdapter.setMediaType(mediaType);
            gridAdapter.swapCursor(cursor);
        }

        if (gridView.getAdapter() == null) {
            gridView.setAdapter(gridAdapter);
        }

        if (selectedList != null) {
            gridAdapter.setSelectedList(selectedList);
        }

        // Restores scroll position saved by onDestroyView or onSaveInstanceState after the new
        // cursor is bound.
        Parcelable gridState = savedState.getParcelable(gridStateKey);
        if (gridState != null) {
            gridView.onRestoreInstanceState(gridState);
        }
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // A null cursor leaves the grid as it was.
        if (cursor != null) {
            // An empty result hides the grid and returns early.
            if (cursor.getCount() == 0) {
                hideGrid();
                return;
            }
            showCursor(cursor);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        if (gridAdapter != null) {
            // Releases the old cursor from the adapter so it is not used after the loader drops
            // it.
            gridAdapter.swapCursor(null);
        }
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position,
                            final long id) {
        final View layoutSelected = view.findViewById(R.id.layout_selected);
        Object object = parent.getAdapter()
                .getItem(position);
        if (object instanceof Cursor) {
            final Uri uri;

            // The row is turned into a content URI according to the current media type, matching
            // how the grid was loaded.
            if (mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE) {
                uri = MediaUriHelper.getImageUri((Cursor) object);
            }else {
                DebugLog.e("Video");
                uri = MediaUriHelper.getVideoUri((Cursor) object);
            }
            SelectedMedia media =
                    new SelectedMedia(mediaType, uri);
            gridAdapter.updateSelection(media);
            // The selection is recorded only while the activity's static URI count is below the
            // limit. The adapter's updateSelection above runs either way.
            if (PhotoPickerActivity.selectedUris.size() < maxSelectCount) {
                selectedList.add(media);
                layoutSelected.setVisibility(View.VISIBLE);
            }
            // Runs after the visibility change above, so the selected overlay stays hidden in
            // these modes even when the item was added.
            if(PhotoPickerActivity.isHideBottomBar() || hideSelection){
                layoutSelected.setVisibility(View.GONE);
            }
            if(selectionListener != null) {
                selectionListener.onSelectionChanged();
            }
            // A URI that the adapter could not load is not reported to the host; the user gets a
            // toast and the overlay is cleared.
            if(MediaAdapter.failedUris.contains(uri)){
                Toast.makeText(context,getString(R.string.imgload_faile),Toast.LENGTH_SHORT).show();
                layoutSelected.setVisibility(View.GONE);
            }else {
                // The host receives a one-item list for each tap rather than the whole selection.
                final List<SelectedMedia> mediaList = new ArrayList<>();
                mediaList.add(media);
                pickerListener.onImagesSelected(mediaList);
                mediaList.clear();
                if (selectionListener != null) {
                    selectionListener.onSelectionChanged();
                }
            }

        }
    }

    public void switchMediaType() {
        // Does nothing unless both photos and videos are allowed. Otherwise it flips between image
        // and the other type and forces a fresh query with restartLoader.
        if (mediaOptions.canSelectBothPhotoVideo()) {
            mediaType =
                    mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE ? 2
                            : MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE;
            switch (mediaType) {
                case MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE:
                    loadImages(true);
                    break;
                case 2:
                    loadVideos(true);
                    break;
            }
        }
    }

    public List<SelectedMedia> getSelectedList() {
        return selectedList;
    }

    public boolean hasSelection() {
        return selectedList != null && selectedList.size() > 0;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Saves the scroll position before the view goes away, so showCursor can restore it on the
        // rebuilt grid.
        if (gridView != null) {
            savedState.putParcelable(gridStateKey, gridView.onSaveInstanceState());
            gridView = null;
        }
    }

    public int getMediaType() {
        return mediaType;
    }

    private void showGrid() {
        gridView.setVisibility(View.VISIBLE);
    }

    private void hideGrid() {
        gridView.setVisibility(View.GONE);
    }

    private void bindViews(final View rootView) {
        gridView = rootView.findViewById(R.id.grid);
        checkImage = rootView.findViewById(R.id.checkImg);
        gridView.setOnItemClickListener(this);
        // A long press shows a preview of the item in the host activity. Returning true stops the
        // press from also counting as a click.
        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                Object object = parent.getAdapter().getItem(position);
                if (object instanceof Cursor) {

                    final Uri uri;
                    if (mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE) {
                        uri = MediaUriHelper.getImageUri((Cursor) object);
                    }else {
                        DebugLog.e("Video");
                        uri = MediaUriHelper.getVideoUri((Cursor) object);
                    }
                    ((PhotoPickerActivity) getActivity()).showCover(true, uri);
                }
                return true;
            }
        });
        // Any finger lift hides the preview. Returning false lets the grid still handle scrolling
        // and clicks.
        gridView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ((PhotoPickerActivity) getActivity()).showCover(false, null);
                }
                return false;
            }
        });
        gridView.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        // Only runs while the adapter has no column count, which happens when the
                        // fragment was made with newInstance or a zero count. Example: width 1080
                        // and photo size 300 give floor(1080/300) = 3 columns of 360 pixels each,
                        // since spacing is 0.
                        if (gridAdapter != null && gridAdapter.getNumColumns() == 0) {
                            int estimatedColumnCount = (int) Math.floor(gridView.getWidth()
                                    / (photoSize + photoSpacing));
                            if (estimatedColumnCount > 0) {
                                int columnWidth = gridView.getWidth() / estimatedColumnCount - photoSpacing;
                                gridAdapter.setNumColumns(estimatedColumnCount);
                                gridAdapter.setColumnWidth(columnWidth);
                            }
                        }
                    }
                });
    }

    @Override
    public void onResume() {
        // The first resume uses initLoader so a loader kept from before is reused. Later resumes
        // restart it to pick up media added meanwhile.
        if (mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE) {
            loadImages(!firstResume);
        } else {
            loadVideos(!firstResume);
        }
        firstResume = false;
        super.onResume();
    }

    @Override
    public void onPause() {

        // The adapter is reset only when the shared image cache is not initialized.
        if(!ImageCache.getInstance().isInitialized()){
            clearAdapter();
        }


        super.onPause();

    }

    @Override
    public void onDestroy() {
       // Destroys only the loader under loaderId, the id the folder-filtered query uses.
       getLoaderManager().destroyLoader(loaderId);
        super.onDestroy();
    }

    public void clearAdapter() {
        if (gridAdapter != null) {
            gridAdapter.reset();
        }
    }

    /**
     * Redraws the grid items.
     */
    public void refreshGrid() {
        if (gridAdapter != null) {
            gridAdapter.notifyDataSetChanged();
        }
    }
}
