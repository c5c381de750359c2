/*
 * Horizontal strip of crop choices. It inflates its layout, lays a RecyclerView out left to right
 * with size20 spacing, and fills it with a CropThumbAdapter. The highlight flag passed to the
 * adapter picks the shape list or the aspect-ratio list, so it must be stored before initViews
 * runs, as both constructors do.
 */
package photo.piceditor.beautymaker.collage.grid.crop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import me.googleads.ResultListener;

import photo.piceditor.beautymaker.collage.grid.R;
import photo.piceditor.beautymaker.collage.grid.editor.SpaceItemDecoration;

public class CropBarView extends RelativeLayout {
    private RecyclerView recyclerView;
    private CropThumbAdapter adapter;
    private Context context;
    private boolean highlight;

    public CropBarView(Context context, boolean highlight) {
        super(context);
        this.highlight = highlight;
        initViews();
    }

    public CropBarView(Context context, AttributeSet attrs, boolean highlight) {
        super(context, attrs);
        this.highlight = highlight;
        initViews();
    }

    private void initViews() {
        context = getContext();
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.activity_view_crop_bar, this, true);
        recyclerView = this.findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        int space = (int) context.getResources().getDimension(R.dimen.size20);
        recyclerView.addItemDecoration(new SpaceItemDecoration(space, 0));
        adapter = new CropThumbAdapter(context, highlight);
        recyclerView.setAdapter(adapter);
    }

    /**
     * The adapter attaches click handlers while binding only if a listener is present. Call this
     * before rows are bound; rows already on screen stay without clicks until they are rebound.
     */
    public void setSettingItem(ResultListener listener) {
        if (adapter != null) {
            adapter.setListener(listener);
        }
    }
}
