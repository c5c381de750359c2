/*
 * Reads collage layouts from the templates.xml asset and groups them by slot count. The
 * singleton's constructor runs loadTemplates, which parses the asset with an XML pull parser and
 * stores the grouped result in a static map that getTemplates reads. Only layouts with one to four
 * slots are kept. An XML or IO error during parsing is printed and stores null, and getTemplates
 * then returns null.
 */
package me.googleads;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class LayoutTemplateManager
{
	private LayoutTemplateManager (Context context)
	{
		loadTemplates (context);
	}

	private static LayoutTemplateManager instance;

	public static LayoutTemplateManager getInstance (Context context)
	{
		if (instance == null)
		{
			// Keeps the application context, so the static instance does not hold on to the
			// caller's activity.
			instance = new LayoutTemplateManager (context.getApplicationContext ());
		}

		return instance;
	}


	/**
	 * This map is static, so a direct call to loadTemplates replaces what the singleton returns.
	 */
	private static HashMap<LayoutType, List<LayoutTemplate>> layoutsByType;

	public static void loadTemplates (Context context)
	{
		try
		{
			try (InputStream str = context.getAssets ().open ("templates.xml"))
			{
				layoutsByType = parseTemplates (str);
			}
		}
		catch (IOException e)
		{
			e.printStackTrace ();
		}
	}

	public List<LayoutTemplate> getTemplates (LayoutType type)
	{
		// There is no map before a load succeeds, or after a failed parse.
		if (layoutsByType == null) return null;

		// All four types are always put, so a type with no layouts gets an empty list, not null.
		return layoutsByType.get (type);
	}

	/**
	 * Only looks for 1-4 photo arrangements.
	 */
	private static HashMap<LayoutType, List<LayoutTemplate>> parseTemplates (InputStream str)
	{
		List<LayoutTemplate> templates = new ArrayList<> ();

		try
		{
			XmlPullParserFactory xmlFactoryObject = XmlPullParserFactory.newInstance ();
			xmlFactoryObject.setNamespaceAware (true);
			XmlPullParser myParser = xmlFactoryObject.newPullParser ();
			myParser.setInput (str, "utf-8");
			int event = myParser.getEventType ();
			LayoutTemplate template = null;

			while (event != XmlPullParser.END_DOCUMENT)
			{
				switch (event)
				{
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:

						String start = myParser.getName ();

						if ( start != null && start.equals ("layout"))
						{
							template = new LayoutTemplate ();
							// A missing or non-numeric numOfSlots throws NumberFormatException,
							// which is not caught here and leaves the method.
							template.setPhotoCount (Integer.parseInt (myParser.getAttributeValue (null, "numOfSlots")));
						}

						if (start != null && start.equals ("id") && template != null)
						{
							// nextText reads the element's text and leaves the parser on its end
							// tag, which the next call then moves past.
							template.setId (Integer.parseInt (myParser.nextText ()));
						}

						if (start != null && start.equals ("points") && template != null)
						{
							template.setPoints (myParser.nextText ());
						}

						if (start != null && start.equals ("polygons") && template != null)
						{
							template.setPolygons (myParser.nextText ());
						}
						break;

					case XmlPullParser.END_TAG:

						String name = myParser.getName ();

						if (name.equals ("layout"))
						{
							// Each closing layout tag adds the template built since the matching
							// opening tag.
							templates.add (template);
						}

						break;
				}

				event = myParser.next ();
			}
		}
		catch (XmlPullParserException  | IOException e)
		{
			e.printStackTrace ();
			return null;
		}

		HashMap<LayoutType, List<LayoutTemplate>> map = new HashMap<> ();

		List<LayoutTemplate> onePhoto = new ArrayList<> ();
		List<LayoutTemplate> twoPhoto = new ArrayList<> ();
		List<LayoutTemplate> threePhoto = new ArrayList<> ();
		List<LayoutTemplate> fourPhoto = new ArrayList<> ();

		for ( LayoutTemplate t : templates)
		{
			// Layouts with any other slot count, such as 5, are dropped without notice.
			switch (t.getPhotoCount ())
			{
				case 1:
					onePhoto.add (t);
					break;

				case 2:
					twoPhoto.add (t);
					break;

				case 3:
					threePhoto.add (t);
					break;

				case 4:
					fourPhoto.add (t);
					break;

				default:
					break;
			}
		}

		map.put ( LayoutType.ONE_PHOTO, onePhoto);
		map.put ( LayoutType.TWO_PHOTO, twoPhoto);
		map.put ( LayoutType.THREE_PHOTO, threePhoto);
		map.put ( LayoutType.FOUR_PHOTO, fourPhoto);

		return map;
	}
}
