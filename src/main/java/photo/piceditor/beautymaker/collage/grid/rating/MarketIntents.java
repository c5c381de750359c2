/*
 * Builds intents that open an app's store listing or launch a named activity, and checks whether a
 * package is installed through PackageManager. The store listing can be opened three ways: a
 * market-scheme intent pinned to the store package, an unpinned market-scheme intent, or the
 * store's web details page as a fallback. openApp launches the given component when its package is
 * installed, and otherwise tries the market intent and then the web page. openInMarket uses the
 * pinned intent only when the store package itself is installed. Exceptions from the fallback
 * attempts are swallowed, so callers get no signal of whether anything opened.
 */
package photo.piceditor.beautymaker.collage.grid.rating;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import me.googleads.SharePackages;

public class MarketIntents {

    /**
     * Pinning to SharePackages.googlePlayPackage means only that app may answer, so no chooser
     * appears; startActivity throws if it can't handle the URI.
     */
    public static Intent marketPackageIntent(String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("market://details?id=" + packageName));
        intent.setPackage(SharePackages.googlePlayPackage);
        return intent;
    }

    /**
     * Any app registered for the market scheme may answer; with none, startActivity throws
     * ActivityNotFoundException, which the callers below catch.
     */
    public static Intent marketIntent(String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("market://details?id=" + packageName));
        return intent;
    }

    /**
     * Used as the last fallback: a browser opens the store's details page for packageName.
     */
    public static Intent webIntent(String packageName) {
        Uri uri = Uri.parse("http://play.google.com/store/apps/details?id=" + packageName);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        return intent;
    }

    public static Intent componentIntent(String packageName, String className) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // FLAG_ACTIVITY_NEW_TASK lets this start from a Context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(new ComponentName(packageName, className));
        return intent;
    }

    /**
     * Returns true only when PackageManager finds the package named by uri; a null name and
     * NameNotFoundException both yield false, so the boxed result is never null.
     */
    public static Boolean isAppInstalled(Context context, String uri) {
        if (uri == null) {
            return false;
        }

        PackageManager pm = context.getPackageManager();
        boolean installed = false;
        PackageInfo pInfo = null;
        try {
            pInfo = pm.getPackageInfo(uri, 0);
        } catch (PackageManager.NameNotFoundException e) {

        }

        if (pInfo != null) {
            installed = true;
        }
        return installed;

    }

    public static void openApp(Context context, String packageName, String className) {
        // Only the installed branch is unguarded: an exception from launching the component
        // reaches the caller, while market and web failures are dropped.
        if (isAppInstalled(context, packageName)) {
            context.startActivity(componentIntent(packageName, className));
        } else {
            try {
                context.startActivity(marketIntent(packageName));
            } catch (Exception e) {

                try {
                    context.startActivity(webIntent(packageName));
                } catch (Exception e1) {

                }
            }
        }
    }


    public static void openInMarket(Context context, String packageName) {
        try {
            // Exception is caught first, so the Throwable handler below only sees Errors; both
            // handlers fall back to the web page and ignore any failure there.
            if (isAppInstalled(context, SharePackages.googlePlayPackage)) {
                context.startActivity(marketPackageIntent(packageName));
            }
            else {
                context.startActivity(marketIntent(packageName));
            }
        } catch (Exception e) {
            try
            {
                context.startActivity(webIntent(packageName));
            }
            catch (Throwable t)
            {

            }
        }
        catch (Throwable e)
        {
            try
            {
                context.startActivity(webIntent(packageName));
            }
            catch (Throwable t)
            {

            }
        }
    }


}
