package photo.piceditor.beautymaker.collage.grid.diysticker.cutout.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import me.googleads.ShapeAdapter;

/**
 * Horizontal strip of the cut-out shapes (ShapeAdapter over ShapeRepository). The clicked view's
 * tag is the shape's AssetSticker.
 */
public class ShapeTemplateView extends FrameLayout {
    private final ShapeAdapter adapter;

    public ShapeTemplateView(Context context) {
        super(context);
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        adapter = new ShapeAdapter(context);
        recyclerView.setAdapter(adapter);
        addView(recyclerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void OnItemClickListner(ShapeAdapter.OnItemClickListener listener) {
        adapter.setOnItemClickListener(listener);
    }
}
