/*
 * Wraps one action that takes no arguments and returns nothing, invoked through run.
 */
package photo.piceditor.beautymaker.collage.grid.drawing;

public interface Callback {
   void run();
}
