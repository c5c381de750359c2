package photo.piceditor.beautymaker.collage.grid.puzzle.view;

import android.graphics.Path;
import android.graphics.RectF;

import java.text.ParseException;

/**
 * Parses the "d" attribute of an SVG path element into an android Path. Supports the commands
 * M L H V C S Q T A Z in absolute and relative form.
 */
public class SvgPathParser {

    private String data;
    private int pos;

    public Path parsePath(String d) throws ParseException {
        if (d == null) {
            throw new ParseException("null path data", 0);
        }
        data = d;
        pos = 0;
        Path path = new Path();
        float curX = 0, curY = 0, startX = 0, startY = 0;
        // Last control point, for the smooth S and T commands.
        float ctrlX = 0, ctrlY = 0;
        char prevCmd = ' ';
        char cmd = ' ';
        skipSeparators();
        while (pos < data.length()) {
            char c = data.charAt(pos);
            if (Character.isLetter(c)) {
                cmd = c;
                pos++;
            } else if (cmd == ' ') {
                throw new ParseException("path data must start with a command", pos);
            } else if (cmd == 'M') {
                // Coordinates after a moveto are implicit linetos.
                cmd = 'L';
            } else if (cmd == 'm') {
                cmd = 'l';
            } else if (cmd == 'Z' || cmd == 'z') {
                throw new ParseException("unexpected number after closepath", pos);
            }
            boolean rel = Character.isLowerCase(cmd);
            float ox = rel ? curX : 0, oy = rel ? curY : 0;
            switch (Character.toUpperCase(cmd)) {
                case 'M': {
                    curX = ox + nextFloat();
                    curY = oy + nextFloat();
                    path.moveTo(curX, curY);
                    startX = curX;
                    startY = curY;
                    ctrlX = curX;
                    ctrlY = curY;
                    break;
                }
                case 'L': {
                    curX = ox + nextFloat();
                    curY = oy + nextFloat();
                    path.lineTo(curX, curY);
                    ctrlX = curX;
                    ctrlY = curY;
                    break;
                }
                case 'H': {
                    curX = ox + nextFloat();
                    path.lineTo(curX, curY);
                    ctrlX = curX;
                    ctrlY = curY;
                    break;
                }
                case 'V': {
                    curY = oy + nextFloat();
                    path.lineTo(curX, curY);
                    ctrlX = curX;
                    ctrlY = curY;
                    break;
                }
                case 'C': {
                    float x1 = ox + nextFloat(), y1 = oy + nextFloat();
                    float x2 = ox + nextFloat(), y2 = oy + nextFloat();
                    float x = ox + nextFloat(), y = oy + nextFloat();
                    path.cubicTo(x1, y1, x2, y2, x, y);
                    ctrlX = x2;
                    ctrlY = y2;
                    curX = x;
                    curY = y;
                    break;
                }
                case 'S': {
                    float x1 = curX, y1 = curY;
                    char p = Character.toUpperCase(prevCmd);
                    if (p == 'C' || p == 'S') {
                        x1 = 2 * curX - ctrlX;
                        y1 = 2 * curY - ctrlY;
                    }
                    float x2 = ox + nextFloat(), y2 = oy + nextFloat();
                    float x = ox + nextFloat(), y = oy + nextFloat();
                    path.cubicTo(x1, y1, x2, y2, x, y);
                    ctrlX = x2;
                    ctrlY = y2;
                    curX = x;
                    curY = y;
                    break;
                }
                case 'Q': {
                    float x1 = ox + nextFloat(), y1 = oy + nextFloat();
                    float x = ox + nextFloat(), y = oy + nextFloat();
                    path.quadTo(x1, y1, x, y);
                    ctrlX = x1;
                    ctrlY = y1;
                    curX = x;
                    curY = y;
                    break;
                }
                case 'T': {
                    float x1 = curX, y1 = curY;
                    char p = Character.toUpperCase(prevCmd);
                    if (p == 'Q' || p == 'T') {
                        x1 = 2 * curX - ctrlX;
                        y1 = 2 * curY - ctrlY;
                    }
                    float x = ox + nextFloat(), y = oy + nextFloat();
                    path.quadTo(x1, y1, x, y);
                    ctrlX = x1;
                    ctrlY = y1;
                    curX = x;
                    curY = y;
                    break;
                }
                case 'A': {
                    float rx = nextFloat(), ry = nextFloat();
                    float angle = nextFloat();
                    boolean largeArc = nextFlag();
                    boolean sweep = nextFlag();
                    float x = ox + nextFloat(), y = oy + nextFloat();
                    arcTo(path, curX, curY, x, y, rx, ry, angle, largeArc, sweep);
                    curX = x;
                    curY = y;
                    ctrlX = curX;
                    ctrlY = curY;
                    break;
                }
                case 'Z': {
                    path.close();
                    curX = startX;
                    curY = startY;
                    ctrlX = curX;
                    ctrlY = curY;
                    break;
                }
                default:
                    throw new ParseException("unknown path command '" + cmd + "'", pos);
            }
            prevCmd = cmd;
            skipSeparators();
        }
        return path;
    }

    private void skipSeparators() {
        while (pos < data.length()) {
            char c = data.charAt(pos);
            if (c == ' ' || c == ',' || c == '\t' || c == '\n' || c == '\r') {
                pos++;
            } else {
                break;
            }
        }
    }

    private boolean nextFlag() throws ParseException {
        skipSeparators();
        if (pos < data.length()) {
            char c = data.charAt(pos);
            if (c == '0' || c == '1') {
                pos++;
                skipSeparators();
                return c == '1';
            }
        }
        throw new ParseException("arc flag expected", pos);
    }

    private float nextFloat() throws ParseException {
        skipSeparators();
        int start = pos;
        int n = data.length();
        if (pos < n && (data.charAt(pos) == '-' || data.charAt(pos) == '+')) {
            pos++;
        }
        boolean digits = false, dot = false;
        while (pos < n) {
            char c = data.charAt(pos);
            if (Character.isDigit(c)) {
                digits = true;
                pos++;
            } else if (c == '.' && !dot) {
                dot = true;
                pos++;
            } else {
                break;
            }
        }
        if (digits && pos < n && (data.charAt(pos) == 'e' || data.charAt(pos) == 'E')) {
            int save = pos;
            pos++;
            if (pos < n && (data.charAt(pos) == '-' || data.charAt(pos) == '+')) {
                pos++;
            }
            int expStart = pos;
            while (pos < n && Character.isDigit(data.charAt(pos))) {
                pos++;
            }
            if (pos == expStart) {
                pos = save;
            }
        }
        if (!digits) {
            throw new ParseException("number expected", start);
        }
        try {
            float value = Float.parseFloat(data.substring(start, pos));
            skipSeparators();
            return value;
        } catch (NumberFormatException e) {
            throw new ParseException("bad number " + data.substring(start, pos), start);
        }
    }

    /**
     * Endpoint arc (SVG implementation notes F.6) converted to its centre form and added with
     * Path.arcTo on the ellipse's bounds, rotated by the x-axis angle.
     */
    private static void arcTo(Path path, float x0, float y0, float x, float y, float rx, float ry,
                              float angle, boolean largeArc, boolean sweep) {
        if (x0 == x && y0 == y) {
            return;
        }
        if (rx == 0 || ry == 0) {
            path.lineTo(x, y);
            return;
        }
        rx = Math.abs(rx);
        ry = Math.abs(ry);
        double phi = Math.toRadians(angle % 360.0);
        double cos = Math.cos(phi), sin = Math.sin(phi);
        double dx2 = (x0 - x) / 2.0, dy2 = (y0 - y) / 2.0;
        double x1p = cos * dx2 + sin * dy2;
        double y1p = -sin * dx2 + cos * dy2;
        double lambda = (x1p * x1p) / (rx * rx) + (y1p * y1p) / (ry * ry);
        if (lambda > 1) {
            rx *= Math.sqrt(lambda);
            ry *= Math.sqrt(lambda);
        }
        double num = rx * rx * ry * ry - rx * rx * y1p * y1p - ry * ry * x1p * x1p;
        double den = rx * rx * y1p * y1p + ry * ry * x1p * x1p;
        double coef = Math.sqrt(Math.max(0, num / den));
        if (largeArc == sweep) {
            coef = -coef;
        }
        double cxp = coef * rx * y1p / ry;
        double cyp = -coef * ry * x1p / rx;
        double cx = cos * cxp - sin * cyp + (x0 + x) / 2.0;
        double cy = sin * cxp + cos * cyp + (y0 + y) / 2.0;
        double theta1 = Math.toDegrees(Math.atan2((y1p - cyp) / ry, (x1p - cxp) / rx));
        double theta2 = Math.toDegrees(Math.atan2((-y1p - cyp) / ry, (-x1p - cxp) / rx));
        double delta = theta2 - theta1;
        if (sweep && delta < 0) {
            delta += 360;
        } else if (!sweep && delta > 0) {
            delta -= 360;
        }
        RectF oval = new RectF((float) (cx - rx), (float) (cy - ry), (float) (cx + rx), (float) (cy + ry));
        if (phi == 0) {
            path.arcTo(oval, (float) theta1, (float) delta);
        } else {
            // Build the arc unrotated about the centre, then rotate it into place.
            Path arc = new Path();
            android.graphics.Matrix unrotate = new android.graphics.Matrix();
            unrotate.setRotate((float) -angle, (float) cx, (float) cy);
            float[] p0 = {x0, y0};
            unrotate.mapPoints(p0);
            arc.moveTo(p0[0], p0[1]);
            arc.arcTo(oval, (float) theta1, (float) delta);
            android.graphics.Matrix rotate = new android.graphics.Matrix();
            rotate.setRotate((float) angle, (float) cx, (float) cy);
            arc.transform(rotate);
            path.addPath(arc);
            path.lineTo(x, y);
        }
    }
}
