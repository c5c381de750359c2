/*
 * A photo reference made of an integer index and a file path. ImageBucketLoader sets the index to
 * the media row id.
 */
package me.googleads;

public class SelectedPhoto
{
	private int index;
	private String path;

	public SelectedPhoto (int index, String path)
	{
		this.index = index;
		this.path = path;
	}

	public SelectedPhoto ()
	{
	}

	@Override
	public boolean equals (Object o)
	{
		if ( this == o)
		{
			return true;
		}

		if (!( o instanceof SelectedPhoto))
		{
			return false;
		}

		SelectedPhoto that = ( SelectedPhoto) o;

		// Equality and the hash use only the index, so two instances with the same index but
		// different paths count as equal.
		return index == that.index;
	}

	@Override
	public int hashCode ()
	{
		return index;
	}

	public String getPath ()
	{
		return path;
	}

	public void setPath (String path)
	{
		this.path = path;
	}

	public int getIndex ()
	{
		return index;
	}

	public void setIndex (int index)
	{
		this.index = index;
	}
}
