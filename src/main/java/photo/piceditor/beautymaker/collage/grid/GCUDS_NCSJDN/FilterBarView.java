/*
 * Shows a horizontal list of filter previews and reports the tapped filter to a listener. init
 * gets the FilterManager instance and has it build its items. It then gives every item the same
 * preview: a copy of the constructor's bitmap cut to a centered square of up to 150 pixels. Taps
 * travel from the adapter to the listener with the manager's item, count and position, while
 * applyFilter moves the adapter's selection the other way. release recycles the preview copy and
 * releases the adapter.
 */
package photo.piceditor.beautymaker.collage.grid.GCUDS_NCSJDN;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import me.googleads.BackgroundItem;
import me.googleads.FilterAdapter;
import me.googleads.FilterIconItem;

import photo.piceditor.beautymaker.collage.grid.filter.FilterManager;
import photo.piceditor.beautymaker.collage.grid.effect.FilterType;
import photo.piceditor.beautymaker.collage.grid.R;
import photo.piceditor.beautymaker.collage.grid.brush.SpacingDecoration;

public class FilterBarView extends FrameLayout {

	private FilterAdapter adapter;
	private FilterBarListener listener;

	private LinearLayoutManager layoutManager;
	private RecyclerView recyclerView;
    private Bitmap bitmap;
	public FilterBarView(Context context) {
		super(context);
		init();
	}
    public FilterBarView(Context context, Bitmap bitmap) {
        super(context);
        this.bitmap=bitmap;
        init();
    }

	public FilterBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}


	public void init() {
		LayoutInflater inflater = (LayoutInflater)
				getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.activity_view_filter_bar, this, true);

		FilterManager manager = FilterManager.getInstance(getContext());
        manager.initItems();

        // init() reads bitmap, which only the (Context, Bitmap) constructor sets before init runs;
        // the other constructors leave the items without a source. The bitmap is copied so that
        // release() recycles this view's copy, never the caller's bitmap.
        Bitmap croppedBitmap = bitmap != null ? cropCenterSquare(bitmap.copy(bitmap.getConfig(), true), 150) : null;
        bitmap=null;
        bitmap=croppedBitmap;
        // Every item the manager returns gets this bar's preview, and that includes null when no
        // bitmap was given or cropping failed.
        for (int i = 0; i < manager.getCount(); i++) {
            FilterIconItem mItem = (FilterIconItem) manager.getItem(i);
            mItem.setSourceBitmap(bitmap);
        }

		adapter = new FilterAdapter(getContext());
		adapter.setItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Taps before setmListener are ignored. The group argument is always null here,
				// and the tapped position is used directly as the manager's index.
				if (listener != null) {
                    FilterManager manager = FilterManager.getInstance(getContext());
                    listener.onFilterSelected(manager.getItem(position), null, manager.getCount(), position);
                }
			}
		});


        recyclerView = findViewById(R.id.recycler_view);
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new SpacingDecoration());

	}
    /**
     * Scales the short side down to size, keeping the aspect ratio, then crops the middle. For
     * example, 400x300 with size 150 gives width 400*150/300 = 200 and height 150, then a crop
     * starting at x = (200-150)/2 = 25, y = 0 to a 150x150 square.
     */
    private Bitmap cropCenterSquare(Bitmap sourceBitmap, int size) {
        if(sourceBitmap==null || size<=0) return null;
        int width = sourceBitmap.getWidth();
        int height = sourceBitmap.getHeight();

        // An image whose width or height is already at or below size comes back unchanged, so it
        // need not be square.
        if (width <= size || height <= size) return sourceBitmap;

        if (width > height) {
            width = Math.max(width, height) * size / Math.min(width, height);
            height = size;
        } else {
            height = Math.max(width, height) * size / Math.min(width, height);
            width = size;
        }
        Bitmap bitmap;
        try {
            // first step, resize
            bitmap = Bitmap.createScaledBitmap(sourceBitmap, width, height, true);

            // second step, crop center
            bitmap = Bitmap.createBitmap(bitmap, (width - size) / 2, (height - size) / 2, size, size);
        } catch (Exception e) {
            // Any exception while scaling or cropping yields null, which leaves the items without
            // a preview.
            return null;
        }
        return bitmap;

    }

	public void applyFilter(FilterType filterType) {
        FilterManager manager = FilterManager.getInstance(getContext());
        if (adapter != null) {
			// The highlighted position follows whatever index the manager reports for the type.
			adapter.setSelectedPosition(manager.indexOf(filterType));
		}
	}

	public void release() {
        // The field is null after this, so a second call does not recycle again.
        if (bitmap != null) bitmap.recycle();
        bitmap=null;

		if (adapter != null) {
			adapter.release();
		}
	}


    public interface FilterBarListener {
		void onFilterReset();
        void onFilterSelected(BackgroundItem item, String group, int groupCount, int itemPos);
	}

	public FilterAdapter getAdapter() {
		return adapter;
	}

	public FilterBarListener getmListener() {
		return listener;
	}

	public void setmListener(FilterBarListener listener) {
		this.listener = listener;
	}
}
