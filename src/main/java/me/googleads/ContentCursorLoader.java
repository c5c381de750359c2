package me.googleads;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.CancellationSignal;

/**
 *
 * Loads content from a {@link android.content.ContentProvider}.
 *
 * <p>See {@link android.provider.MediaStore} for examples of existing
 * providers in the Android platform.
 *
 * <p>This loader tracks changes to the data by registering a content observer
 * on each loaded cursor.
 */
public class ContentCursorLoader extends androidx.loader.content.AsyncTaskLoader {

    Uri uri;
    String[] projection;
    String selection;
    String[] selectionArgs;
    String sortOrder;

    Cursor cursor;
    CancellationSignal cancellationSignal;
    /**
     * One observer is reused for every cursor this loader registers it on.
     */
    final androidx.loader.content.Loader.ForceLoadContentObserver observer = new ForceLoadContentObserver();

    public ContentCursorLoader(Context context) {
        super(context);
    }

    public ContentCursorLoader(Context context, Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        super(context);
        this.uri = uri;
        this.projection = projection;
        this.selection = selection;
        this.selectionArgs = selectionArgs;
        this.sortOrder = sortOrder;
    }

    /**
     * Returns null when the load was cancelled or the query failed.
     */
    @Override
    public Object loadInBackground() {
        return queryCursor();
    }

    public Cursor queryCursor() {
        // Checked under the lock so a load cancelled before it starts returns null without
        // querying.
        synchronized (this) {
            if (isLoadInBackgroundCanceled()) {
                return null;
            }
            // A fresh signal for each query, cleared again once the query returns.
            cancellationSignal = new CancellationSignal();
        }
            Cursor cursor = null;
            try {
                cursor = getContext().getContentResolver().query(uri, projection, selection, selectionArgs,
                        sortOrder, cancellationSignal);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (cursor != null) {
                try {
                    // Without the observer, later data changes would not trigger a reload. If
                    // registering fails, the cursor is closed and null returned, so no unobserved
                    // cursor is handed out.
                    cursor.registerContentObserver(observer);
                } catch (RuntimeException ex) {
                    ex.printStackTrace();
                    if (!cursor.isClosed()) {
                        try {
                            cursor.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    cursor = null;
                } catch (Throwable ex) {
                    ex.printStackTrace();
                    if (!cursor.isClosed()) {
                        try {
                            cursor.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    cursor = null;
                }
            }
            synchronized (this) {
                cancellationSignal = null;
            }
        return cursor;
    }

    @Override
    public void cancelLoadInBackground() {
        super.cancelLoadInBackground();

        synchronized (this) {
            if (cancellationSignal != null) {
                cancellationSignal.cancel();
            }
        }
    }

    /**
     * Starts an asynchronous load of the cursor. If a cursor has already been loaded
     * it is delivered immediately.
     */
    @Override
    protected void onStartLoading() {
        // Redelivers the cached cursor at once, before any reload.
        if (cursor != null) {
            replaceCursor(cursor);
        }
        // Reloads when content changed while stopped, or when nothing is cached yet.
        if (takeContentChanged() || cursor == null) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        // Attempt to cancel the current load task if possible.
        cancelLoad();
    }

    @Override
    public void deliverResult(Object result) {
        // The result is cast to Cursor; any other type throws ClassCastException.
        replaceCursor((Cursor) result);
    }

    public void closeCursor(Cursor c) {
        if (c != null && !c.isClosed()) {
            c.close();
        }
    }

    /**
     * Called when a load was canceled; the cursor it produced is closed.
     */
    @Override
    public void onCanceled(Object cursor) {
        closeCursor((Cursor) cursor);
    }

    /**
     * On a reset loader the incoming cursor is closed. Otherwise it is swapped in and delivered
     * only while started. The previous one is then closed unless it is the same object, which
     * would close the cursor just delivered.
     */
    public void replaceCursor(Cursor cursor) {
        if (isReset()) {
            // Loader is reset, the cursor is no longer needed
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        } else {
            // Get the old cursor and swap in the new one
            Cursor oldCursor = this.cursor;
            this.cursor = cursor;

            if (isStarted()) {
                // deliver the new cursor once ready.
                super.deliverResult(cursor);
            }

            // Close the old cursor; we are finished with it now.
            if (oldCursor != null) {
                if (oldCursor != cursor && !oldCursor.isClosed()) {
                    oldCursor.close();
                }
            }
        }
    }

    @Override
    protected void onReset() {
        // Stops any load in flight, then closes and drops the cached cursor so the next start
        // queries again.
        super.onReset();

        // Ensure the loader is stopped
        onStopLoading();

        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        cursor = null;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public String[] getProjection() {
        return projection;
    }

    public void setProjection(String[] projection) {
        this.projection = projection;
    }

    public String getSelection() {
        return selection;
    }

    public void setSelection(String selection) {
        this.selection = selection;
    }

    public String[] getSelectionArgs() {
        return selectionArgs;
    }

    public void setSelectionArgs(String[] selectionArgs) {
        this.selectionArgs = selectionArgs;
    }

    public String getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
    }
}
