package photo.piceditor.beautymaker.collage.grid;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

/**
 * The host's MediaStore (Robolectric has none): image rows in an in-memory SQLite table, each
 * backed by a file, for the picker's queries, the camera's and insertImage's inserts and the files
 * they open. The given photos are the user's: opened for reading only.
 */
public class HostMediaStore extends ContentProvider {
    private static HostMediaStore instance;
    /** The MediaStore columns kept, among them those insertImage sends; other columns a caller sends are left out. */
    private static final String COLUMNS = "_data TEXT, _size INTEGER, width INTEGER, height INTEGER, date_added INTEGER,"
            + " date_modified INTEGER, datetaken INTEGER, mime_type TEXT, title TEXT, _display_name TEXT, description TEXT,"
            + " bucket_display_name TEXT, media_type INTEGER, is_pending INTEGER, orientation INTEGER";
    private final Set<String> columns = new HashSet<>();
    private SQLiteDatabase db;
    /** The user's own photos (the given files): the app may read them, never write them. */
    private final Set<String> given = new HashSet<>();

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
        db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY AUTOINCREMENT, " + COLUMNS + ")");
        for (String column : COLUMNS.split(", *")) columns.add(column.split(" ")[0]);
        return true;
    }

    public Uri add(File file) {
        ContentValues values = measure(file);
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, file.getParentFile().getName());
        given.add(file.getAbsolutePath());
        return insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (uri.getPath().contains("thumbnails")) {
            return new MatrixCursor(projection != null ? projection : new String[]{MediaStore.Images.Thumbnails.DATA});
        }
        scan();
        String where = selection;
        if (uri.getLastPathSegment() != null && uri.getLastPathSegment().matches("\\d+")) {
            where = "_id = " + ContentUris.parseId(uri) + (selection == null ? "" : " AND (" + selection + ")");
        }
        return db.query("images", projection, where, selectionArgs, null, null, sortOrder);
    }

    /** As the host's media scanner does: a file the app has written gets its row's size and dimensions. */
    private void scan() {
        try (Cursor unscanned = db.query("images", new String[]{"_id", "_data"}, "_size IS NULL", null, null, null, null)) {
            while (unscanned.moveToNext()) {
                File file = new File(unscanned.getString(1));
                if (file.length() > 0) db.update("images", measure(file), "_id = ?", new String[]{unscanned.getString(0)});
            }
        }
    }

    private static ContentValues measure(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.SIZE, file.length());
        values.put(MediaStore.Images.Media.WIDTH, options.outWidth);
        values.put(MediaStore.Images.Media.HEIGHT, options.outHeight);
        return values;
    }

    /**
     * A row without a file (the camera's output, insertImage's picture) gets a new file of its own
     * under Pictures.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = known(values);
        row.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
        row.put(MediaStore.Files.FileColumns.MEDIA_TYPE, MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
        long id = db.insertOrThrow("images", null, row);
        if (!row.containsKey(MediaStore.Images.Media.DATA)) {
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            dir.mkdirs();
            ContentValues data = new ContentValues();
            data.put(MediaStore.Images.Media.DATA, new File(dir, "IMG_" + id + ".jpg").getAbsolutePath());
            data.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, dir.getName());
            db.update("images", data, "_id = ?", new String[]{String.valueOf(id)});
            System.out.println("host MediaStore: new image " + id + " -> " + data.getAsString(MediaStore.Images.Media.DATA));
        }
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
    }

    private ContentValues known(ContentValues values) {
        ContentValues row = new ContentValues(values);
        row.keySet().retainAll(columns);
        return row;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete("images", "_id = ?", new String[]{String.valueOf(ContentUris.parseId(uri))});
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        ContentValues row = known(values);
        if (row.size() == 0) return 0;
        return db.update("images", row, "_id = ?", new String[]{String.valueOf(ContentUris.parseId(uri))});
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    /** Opens the file of the row the uri names; a given photo only for reading. */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        String id = uri.getLastPathSegment();
        if (id == null || !id.matches("\\d+")) throw new FileNotFoundException("no image row: " + uri);
        try (Cursor cursor = query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            if (!cursor.moveToFirst()) throw new FileNotFoundException("no image row: " + uri);
            File file = new File(cursor.getString(0));
            if (!"r".equals(mode) && given.contains(file.getAbsolutePath())) {
                throw new SecurityException(uri + " is the user's photo " + file + ": the app may only read it");
            }
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
        }
    }
}
