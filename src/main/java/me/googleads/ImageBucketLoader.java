/*
 * Loads the device's photo albums through a LoaderManager and a cursor loader, then groups the
 * cursor rows into ImageBucket objects for a listener. loadBuckets registers the callbacks under a
 * fixed loader id. When the cursor arrives, each row goes into its album's bucket and also into a
 * combined bucket, which is placed first in the list passed to the listener.
 */
package me.googleads;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import java.util.ArrayList;
import java.util.List;

/**
 * Helper for loading a list of albums
 */
public class ImageBucketLoader
{
	/**
	 * initLoader reuses a loader that is already registered under this id instead of creating a
	 * new one.
	 */
	public static final int BUCKET_LOADER_ID = 0;

	public static void loadBuckets (FragmentActivity context, OnBucketsLoadedListener listener)
	{
		context.getSupportLoaderManager ().initLoader (BUCKET_LOADER_ID, null, new BucketLoaderCallbacks (context, listener));
	}

	public interface OnBucketsLoadedListener
	{
		void onBucketsLoaded (List<ImageBucket> buckets);
	}

	static class BucketLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor>
	{
		/**
		 * Holds the activity passed to loadBuckets. It is used only to build the
		 * ImageCursorLoader.
		 */
		Context appContext;
		OnBucketsLoadedListener listener;

		public BucketLoaderCallbacks (Context appContext, OnBucketsLoadedListener listener)
		{
			this.appContext = appContext;
			this.listener = listener;
		}

		@Override
		public Loader<Cursor> onCreateLoader (int id, Bundle args)
		{
			return new ImageCursorLoader (appContext);
		}

		@Override
		public void onLoadFinished (Loader<Cursor> loader, Cursor data)
		{
			// With a null cursor the method stops here and the listener is never called.
			if (data == null) return;
			final List<ImageBucket> buckets = new ArrayList<> ();

			// this is the "ALL photos" group
			ImageBucket allBucket = new ImageBucket ();
			allBucket.setName ("csss");
			allBucket.setBucketId ("ALL");

			while (data.moveToNext ()) // loop through all the photos...
			{
				int id = data.getInt (data.getColumnIndexOrThrow (MediaStore.Images.Media._ID));
				String bucketId = data.getString (data.getColumnIndexOrThrow
						(MediaStore.Images.Media.BUCKET_ID));
				String bucketName = data.getString (data.getColumnIndexOrThrow
						(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
				String path = data.getString (data.getColumnIndexOrThrow
						(MediaStore.Images.Media.DATA));

				// A throwaway bucket that carries only the id and name, used as the lookup key for
				// contains and indexOf.
				ImageBucket shellBucket = new ImageBucket ();
				shellBucket.setBucketId (bucketId);
				shellBucket.setName (bucketName);

				// is this bucket already in list?
				if (!buckets.contains (shellBucket))
				{
					// init cover and pieces
					shellBucket.setCoverPath (path);
					shellBucket.addPiece (id, path);
					// The first row seen for an album sets its cover and date added. Later rows
					// only append pieces.
					shellBucket.setDateAdded (data.getLong (data.getColumnIndexOrThrow
							(MediaStore.Images.Media.DATE_ADDED)));
					buckets.add (shellBucket);
				}
				else
				{
					// may seem a bit inefficient, but ImageBucket.equals guarantees same
					// bucket id and name
					ImageBucket actual = buckets.get (buckets.indexOf (shellBucket));
					actual.addPiece (id, path);
				}

				// Every row also goes into the combined bucket, so it ends up with one piece per
				// cursor row.
				allBucket.addPiece (id, path);
			}

			// set the cover for the "ALL" bucket
			if (allBucket.getPiecePaths().size () > 0)
			{
				allBucket.setCoverPath (allBucket.getPiecePaths().get (0));
			}

			// add to the first position of buckets
			buckets.add (0, allBucket);

			if (listener != null)
			{
				listener.onBucketsLoaded (buckets);
			}
		}

		@Override
		public void onLoaderReset (Loader<Cursor> loader)
		{

		}
	}
}
