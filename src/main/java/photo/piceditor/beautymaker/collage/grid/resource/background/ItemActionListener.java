package photo.piceditor.beautymaker.collage.grid.resource.background;

import android.view.View;

/**
 * Click and long-click on an item of a tool strip; position is the adapter index.
 */
public interface ItemActionListener {
    void onItemClick(View view, int position);

    void onItemLongClick(View view, int position);
}
