package photo.piceditor.beautymaker.collage.grid.drawing;

public class CubicEasing implements Easing {

    /**
     * <p>
     * Easing equation function for a cubic (t^3) easing in: accelerating from zero velocity.
     * </p>
     *
     * @param timeInSeconds     the current time, in seconds.
     * @param startPosition     the starting value.
     * @param totalAmountToMove the change between the starting and ending value.
     * @param duration          the duration, in seconds.
     * @return the correct value.
     */
    @Override
    public double easeIn(double timeInSeconds, double startPosition, double totalAmountToMove, double duration) {
        // Dividing time by duration maps it to 0..1 before cubing. For example t=1, d=2, c=10, b=0
        // gives 10 * 0.125 = 1.25. A zero duration yields Infinity or NaN.
        return totalAmountToMove * (timeInSeconds /= duration) * timeInSeconds * timeInSeconds + startPosition;
    }

    /**
     * <p>
     * Easing equation function for a cubic (t^3) easing in/out: acceleration until halfway, then deceleration.
     * </p>
     *
     * @param timeInSeconds     the current time, in seconds.
     * @param startPosition     the starting value.
     * @param totalAmountToMove the change between the starting and ending value.
     * @param duration          the duration, in seconds.
     * @return the correct value.
     */
    @Override
    public double easeInOut(double timeInSeconds, double startPosition, double totalAmountToMove, double duration) {
        // Dividing by half the duration makes values below 1 the accelerating first half. For
        // example d=2, t=0.5 gives 0.5.
        if ((timeInSeconds /= duration / 2) < 1) {
            return totalAmountToMove / 2 * timeInSeconds * timeInSeconds * timeInSeconds + startPosition;
        }
        // Shifting by 2 puts the second half in -1..0. At the midpoint, t=1 becomes -1, so the
        // result is c/2, matching the first branch's end.
        return totalAmountToMove / 2 * ((timeInSeconds -= 2) * timeInSeconds * timeInSeconds + 2) + startPosition;
    }

    /**
     * <p>
     * Easing equation function for a cubic (t^3) easing out: decelerating from zero velocity.
     * </p>
     *
     * @param timeInSeconds     the current time, in seconds.
     * @param startPosition     the starting value.
     * @param totalAmountToMove the change between the starting and ending value.
     * @param duration          the duration, in seconds.
     * @return the correct value.
     */
    @Override
    public double easeOut(double timeInSeconds, double startPosition, double totalAmountToMove, double duration) {
        // Time is mapped to -1..0, so the result runs from b to b+c. For example t=1, d=2, c=10
        // gives 10 * (1 - 0.125) = 8.75.
        return totalAmountToMove * ((timeInSeconds = timeInSeconds / duration - 1) * timeInSeconds * timeInSeconds + 1) + startPosition;
    }

}
