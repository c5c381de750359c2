/*
 * Declares a begin callback and an end callback for implementers.
 */
package photo.piceditor.beautymaker.collage.grid.puzzle.view;

public interface Lifecycle {

	void onBegin();
	void onEnd();
}
