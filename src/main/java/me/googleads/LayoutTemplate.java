/*
 * Plain data holder for one collage layout read from templates.xml: an id, a slot count, and the
 * points and polygons text kept as unparsed strings.
 */
package me.googleads;

/**
 * Represents some layout of a collage
 */

public class LayoutTemplate
{
	private int id;

	private int photoCount;

	private String points;

	private String polygons;

	public String getPolygons ()
	{
		return polygons;
	}

	public void setPolygons (String polygons)
	{
		this.polygons = polygons;
	}

	public int getId ()
	{
		return id;
	}

	public void setId (int id)
	{
		this.id = id;
	}

	public int getPhotoCount ()
	{
		return photoCount;
	}

	public void setPhotoCount (int photoCount)
	{
		this.photoCount = photoCount;
	}

	public String getPoints ()
	{
		return points;
	}

	public void setPoints (String points)
	{
		this.points = points;
	}
}
