/*
 * Groups the photos of one album: an id, a display name, a cover path, the date added and an
 * ordered list of SelectedPhoto pieces. Equality depends only on the bucket id and the name. This
 * lets the loader find a bucket in a list by building a throwaway instance with just those two
 * fields.
 */
package me.googleads;

import java.util.ArrayList;
import java.util.List;

public class ImageBucket
{
	private String bucketId;
	private String coverPath;
	private String name;
	private long dateAdded;
	private List<SelectedPhoto> pieces = new ArrayList<> ();

	@Override
	public boolean equals (Object o)
	{
		if (this == o) return true;

		if (!(o instanceof ImageBucket)) return false;

		ImageBucket that = (ImageBucket) o;

		// Null-safe comparison. Cover path, date and pieces play no part in equality.
		if (bucketId == null ? that.bucketId != null : !bucketId.equals (that.bucketId)) return false;

		return name == null ? that.name == null : name.equals (that.name);
	}

	@Override
	public int hashCode ()
	{
		int result = bucketId == null ? 0 : bucketId.hashCode ();
		// Uses the same two fields as equals, combined with the usual multiplier of 31, so equal
		// buckets hash alike. For example, a null id and a null name give 0.
		result = 31 * result + (name == null ? 0 : name.hashCode ());
		return result;
	}

	public String getBucketId ()
	{
		return bucketId;
	}

	public void setBucketId (String bucketId)
	{
		this.bucketId = bucketId;
	}

	public String getCoverPath ()
	{
		return coverPath;
	}

	public void setCoverPath (String coverPath)
	{
		this.coverPath = coverPath;
	}

	public String getName ()
	{
		return name;
	}

	public void setName (String name)
	{
		this.name = name;
	}

	public long getDateAdded ()
	{
		return dateAdded;
	}

	public void setDateAdded (long dateAdded)
	{
		this.dateAdded = dateAdded;
	}

	public List<SelectedPhoto> getPieceList ()
	{
		return pieces;
	}

	public void setPieceList (List<SelectedPhoto> pieces)
	{
		this.pieces = pieces;
	}

	public List<String> getPiecePaths ()
	{
		List<String> result = new ArrayList<> (pieces.size ());

		for (SelectedPhoto piece : pieces)
		{
			result.add (piece.getPath ());
		}

		return result;
	}

	public void addPiece (int index, String path)
	{
		// Always appends, even when a piece with the same index is already in the list.
		pieces.add (new SelectedPhoto (index, path));
	}

	public int getPieceCount ()
	{
		// Returns 0 when setPieceList was given null.
		return pieces == null ? 0 : pieces.size ();
	}
}
