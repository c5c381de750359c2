package photo.piceditor.beautymaker.collage.grid.puzzle.view;

import android.graphics.Path;

import androidx.core.graphics.PathParser;

import java.text.ParseException;

/**
 * Parses the "d" attribute of an SVG path element into an android Path, through androidx.core's
 * PathParser.
 */
public class SvgPathParser {

    public Path parsePath(String d) throws ParseException {
        if (d == null) {
            throw new ParseException("null path data", 0);
        }
        try {
            return PathParser.createPathFromPathData(d);
        } catch (RuntimeException e) {
            throw new ParseException(e.getMessage(), 0);
        }
    }
}
