/*
 * Sends an image to an email app through the system chooser, either from a file Uri or from a
 * bitmap that is first written through BitmapCache. A missing image, or any exception on the
 * bitmap path, ends in a warning toast instead of an intent.
 */
package me.googleads;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.ArrayList;

import photo.piceditor.beautymaker.collage.grid.R;

public class EmailSharer {

    public static void shareEmailUri(Activity context, Uri uri) {
        if (uri == null ) {
            Toast.makeText(context, context.getResources().getString(R.string.warning_no_image), Toast.LENGTH_LONG).show();
            return;
        }

        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);
        String to[] = {"", ""};
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, to);

        String cc[] = {};
        emailIntent.putExtra(android.content.Intent.EXTRA_CC, cc);
        emailIntent.putExtra(Intent.EXTRA_TEXT, "body");
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "subject");

        ArrayList<Uri> uriAttach = new ArrayList();
        // Only the Uri's path is used, so it must name a file. FileProvider turns it into a
        // content Uri under an authority equal to the package name, and throws
        // IllegalArgumentException if the file lies outside the provider's configured paths.
        Uri uriM = FileProvider.getUriForFile(context, context.getPackageName(), new File(uri.getPath()));
        uriAttach.add(uriM);
        // Lets the receiving app read the content Uri attached to EXTRA_STREAM.
        emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        emailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriAttach);
        emailIntent.setType("image/*");

        emailIntent.setType("message/rfc822");
        context.startActivity(Intent.createChooser(emailIntent, "Choose Email Client"));
    }

    public static void shareEmailBitmap(Activity context, Bitmap bitmap) {
        try {
            if (bitmap == null || bitmap.isRecycled()) {
                Toast.makeText(context, context.getResources().getString(R.string.warning_no_image), Toast.LENGTH_LONG).show();
                return;
            }
            String name = PackageRegistry.toDisplayName(context.getPackageName());
            String fileName = BitmapCache.save(name + ".jpg", bitmap);
            // A null name from BitmapCache ends the call with no toast and no intent.
            if (fileName != null) {
                File image = new File(fileName);
                Uri uri = Uri.fromFile(image);
                if (uri != null) {
                    shareEmailUri(context, uri);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, context.getResources().getString(R.string.warning_no_image), Toast.LENGTH_LONG).show();
            return;
        }
    }
}
