/*
 * Holds one mark of a pen stroke: its position and size, plus a random seed, offset and tilt that
 * fix how DrawingView renders it, so a redraw reproduces the same mark. copy and clone return a
 * field-by-field duplicate.
 */
package photo.piceditor.beautymaker.collage.grid.brush;

import java.util.Random;

public class StrokePoint implements Cloneable {
    public float x;
    public float y;
    public int offset;
    public int seed;
    public int angle;
    public float size;

    public StrokePoint() {
    }

    public StrokePoint(float x, float y, float strokeSize, DrawingView owner) {
        this.x = x;
        this.y = y;
        seed = BrushUtils.generateSeed();
        Random random = new Random();
        // The owner must have a nonzero width and height, since Random.nextInt throws for a bound
        // of 0 or less.
        offset = random.nextInt(owner.getWidth() * owner.getHeight());
        // Tilt of up to 45 degrees to either side
        this.angle = random.nextInt(45);
        // Example: nextInt(45) gives 10, then the coin flip adds 315 to make 325, which is the
        // same as −35.
        if (random.nextInt(2) == 0)
            this.angle += 360 - 45;
        this.size = strokeSize;
    }

    public StrokePoint(float x, float y, DrawingView owner) {
        this.x = x;
        this.y = y;
        seed = BrushUtils.generateSeed();
        Random random = new Random();
        offset = random.nextInt(owner.getWidth() * owner.getHeight());
        this.angle = random.nextInt(45);
        if (random.nextInt(2) == 0)
            this.angle += 360 - 45;
        // This constructor picks a random size in [1, 2) instead of taking one.
        this.size = 1f + random.nextFloat();
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        // Returns a new StrokePoint built by copy instead of calling super.clone.
        return this.copy();
    }

    protected StrokePoint copy() throws CloneNotSupportedException {
        StrokePoint newCopy = new StrokePoint();
        newCopy.x = x;
        newCopy.y = y;
        newCopy.seed = seed;
        newCopy.offset = offset;
        newCopy.angle = angle;
        newCopy.size = size;
        return newCopy;
    }
}
