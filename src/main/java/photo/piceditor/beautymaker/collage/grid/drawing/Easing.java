package photo.piceditor.beautymaker.collage.grid.drawing;

/**
 * CubicEasing returns startPosition at time 0 and startPosition plus totalAmountToMove when time
 * equals duration.
 */
public interface Easing {
    /**
     * <p>
     * Easing equation function for an easing in: accelerating from zero velocity.
     * </p>
     *
     * @param timeInSeconds    the current time, in seconds.
     * @param startPosition    the starting value.
     * @param totalAmountToMove the change between the starting and ending value.
     * @param duration         the duration, in seconds.
     * @return the correct value.
     */

    double easeIn(double timeInSeconds, double startPosition, double totalAmountToMove, double duration);

    double easeInOut(double timeInSeconds, double startPosition, double totalAmountToMove, double duration);

    double easeOut(double timeInSeconds, double startPosition, double totalAmountToMove, double duration);
}
