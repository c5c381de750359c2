/*
 * Static helpers that hand work to other apps: a text share chooser advertising the app's store
 * page, a market-scheme view intent that can be pinned to one store package, and an email compose
 * chooser. openMarket and sendEmail check resolveActivity first and show a short toast when
 * nothing can handle the intent. shareApp relies on the chooser and only logs
 * ActivityNotFoundException.
 */
package photo.piceditor.beautymaker.collage.grid.rating;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

public class ShareHelper {
    private static final String noEmailMessage = "No email clients installed.";
    private static final String noBrowserMessage = "No browser clients installed";
    /**
     * Public static and reused across calls; shareApp overwrites its action, text and type each
     * time but keeps any other extras or flags already set on it.
     */
    public static Intent shareIntent;

    public static void shareApp(Context context, String dialogTitle) {

        if (null == shareIntent) {
            shareIntent = new Intent();

        }
        shareIntent.setAction(Intent.ACTION_SEND);
        // The message ends with a web store link built from the calling app's package name.
        shareIntent.putExtra(Intent.EXTRA_TEXT, "There\u00a0is a best Pic Collage Maker: https://play.google.com/store/apps/details?id=" + context.getPackageName());
        shareIntent.setType("text/plain");
        // A null title is replaced with an empty one before createChooser.
        if (null == dialogTitle)
            dialogTitle = "";

        try {
            context.startActivity(Intent.createChooser(shareIntent, dialogTitle));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns quietly on a null context or an empty packageName; an empty packageNameMarket leaves
     * the intent open to any market handler.
     */
    public static void openMarket(Context context, String packageName, String packageNameMarket) {
        if (context == null) {
            return;
        }

        if (TextUtils.isEmpty(packageName)) {
            return;
        }

        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        if (!TextUtils.isEmpty(packageNameMarket)) {
            goToMarket.setPackage(packageNameMarket);
        }
        // FLAG_ACTIVITY_NEW_TASK lets a Context that is not an Activity start the store.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (goToMarket.resolveActivity(context.getPackageManager()) != null) {
            try {
                context.startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                Toast.makeText(context, "Please install the application market.", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(context, "Please install the application market.", Toast.LENGTH_SHORT).show();
        }
    }


    public static void sendEmail(Context context, String[] recipients, String subject, String dialogTitle, String text) {
        Intent email = new Intent(Intent.ACTION_SENDTO);
        // ACTION_SENDTO with a bare mailto: URI makes only email apps match; recipients go in
        // EXTRA_EMAIL as an array.
        email.setData(Uri.parse("mailto:"));

        email.putExtra(Intent.EXTRA_EMAIL, recipients);
        email.putExtra(Intent.EXTRA_SUBJECT, subject);
        // A null text leaves the body unset rather than adding an empty extra.
        if (text != null)
            email.putExtra(Intent.EXTRA_TEXT, text);

        if (email.resolveActivity(context.getPackageManager()) != null) {
            try {
                if (null == dialogTitle)
                    dialogTitle = "";
                context.startActivity(Intent.createChooser(email, dialogTitle));
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                Toast.makeText(context, noEmailMessage, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(context, noEmailMessage, Toast.LENGTH_SHORT).show();
        }

    }
}
