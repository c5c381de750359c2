package photo.piceditor.beautymaker.collage.grid;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * The host's MediaStore (Robolectric has none): image rows in an in-memory SQLite table, each
 * backed by a file, for the picker's queries, the camera's insert and the files it opens.
 */
public class HostMediaStore extends ContentProvider {
    private static HostMediaStore instance;
    private SQLiteDatabase db;
    private File dir;

    /** Registers the store for authority "media" and puts the given images into it. */
    public static HostMediaStore install(String... imagePaths) throws IOException {
        instance = Robolectric.setupContentProvider(HostMediaStore.class, MediaStore.AUTHORITY);
        for (String path : imagePaths) {
            instance.add(new File(path));
        }
        return instance;
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _size INTEGER, width INTEGER,"
                + " height INTEGER, date_added INTEGER, datetaken INTEGER, mime_type TEXT, bucket_display_name TEXT, media_type INTEGER)");
        return true;
    }

    public Uri add(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.Media.SIZE, file.length());
        values.put(MediaStore.Images.Media.WIDTH, options.outWidth);
        values.put(MediaStore.Images.Media.HEIGHT, options.outHeight);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, file.getParentFile().getName());
        return insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (uri.getPath().contains("thumbnails")) {
            return new MatrixCursor(projection != null ? projection : new String[]{MediaStore.Images.Thumbnails.DATA});
        }
        String where = selection;
        if (uri.getLastPathSegment() != null && uri.getLastPathSegment().matches("\\d+")) {
            where = "_id = " + ContentUris.parseId(uri) + (selection == null ? "" : " AND (" + selection + ")");
        }
        return db.query("images", projection, where, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        row.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
        row.put(MediaStore.Files.FileColumns.MEDIA_TYPE, MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
        long id = db.insert("images", null, row);
        if (!row.containsKey(MediaStore.Images.Media.DATA)) {
            if (dir == null) {
                dir = new File(getContext().getCacheDir(), "DCIM");
                dir.mkdirs();
            }
            ContentValues data = new ContentValues();
            data.put(MediaStore.Images.Media.DATA, new File(dir, "IMG_" + id + ".jpg").getAbsolutePath());
            db.update("images", data, "_id = ?", new String[]{String.valueOf(id)});
        }
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete("images", "_id = ?", new String[]{String.valueOf(ContentUris.parseId(uri))});
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update("images", values, "_id = ?", new String[]{String.valueOf(ContentUris.parseId(uri))});
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        try (Cursor cursor = query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            if (!cursor.moveToFirst()) {
                throw new FileNotFoundException(uri.toString());
            }
            return ParcelFileDescriptor.open(new File(cursor.getString(0)), ParcelFileDescriptor.parseMode(mode));
        }
    }
}
