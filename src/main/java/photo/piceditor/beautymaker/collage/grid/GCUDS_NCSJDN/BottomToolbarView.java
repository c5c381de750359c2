/*
 * Builds a horizontal strip of tool buttons whose icon and label sets depend on the flags and
 * option given at construction. The constructor stores those values before initView runs. initView
 * fills only the arrays for the chosen mode and hands them, with the click listener, to a single
 * adapter. setShadowShow later swaps the adapter's data between the default and shadow sets, and
 * the other public methods forward selection and highlight state to the adapter.
 */
package photo.piceditor.beautymaker.collage.grid.GCUDS_NCSJDN;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import me.googleads.BottomItemAdapter;

import photo.piceditor.beautymaker.collage.grid.resource.background.ItemActionListener;
import photo.piceditor.beautymaker.collage.grid.R;

public class BottomToolbarView extends FrameLayout {

	private BottomItemAdapter adapter;
	private RecyclerView recyclerView;

	private int[] iconsDefault;
	private int[] iconsFull;
	private int[] iconsAlt;
	private int[] iconsShadow;
	
	private int[] labelsDefault;
	private int[] labelsFull;
	private int[] labelsAlt;
	private int[] labelsShadow;

	private ItemActionListener dataSource;

	private boolean fullMode;
	private boolean altMode;

	/**
	 * Only the exact string "Yes" selects the third adapter variant; null or any other value falls
	 * to the last branch.
	 */
	private String option;
	public BottomToolbarView(Context context, ItemActionListener dataSource, boolean fullMode,
							 boolean altMode, String option) {
		super(context);
		this.dataSource = dataSource;
		this.fullMode = fullMode;
		this.altMode = altMode;
		this.option = option;

		initView();
	}

	private void initView() {
		LayoutInflater inflater = (LayoutInflater)
				getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.activity_view_bottom_barnew, this, true);

		// Must run before the adapter is built, because the branches below pass these arrays
		// straight into it.
		initResources();

		recyclerView = findViewById(R.id.myrec);
		// Precedence is fullMode, then altMode, then option. Every branch passes the default pair
		// first. fullMode and altMode pass true and differ in the second pair (full versus alt).
		// The last two branches both pass the full pair with false and differ only in the string.
		if (fullMode) {
			adapter = new BottomItemAdapter(getContext(), iconsDefault, labelsDefault,
                    R.drawable.pic_collage_frame,
					iconsFull, labelsFull, true, "Yes");
		} else if (altMode) {
			adapter = new BottomItemAdapter(getContext(), iconsDefault, labelsDefault,
                    R.drawable.pic_collage_frame,
					iconsAlt, labelsAlt, true, "Yes");
		} else if (option != null && option.equals("Yes")) {
			adapter = new BottomItemAdapter(getContext(), iconsDefault, labelsDefault,
                    R.drawable.pic_collage_frame,
					iconsFull, labelsFull, false, "Yes");
		} else {
			adapter = new BottomItemAdapter(getContext(), iconsDefault, labelsDefault,
                    R.drawable.pic_collage_frame,
					iconsFull, labelsFull, false, "No");
					}
		adapter.setListener(dataSource);
        adapter.setHighlightIcon(R.drawable.pic_collage_imgadd);

		recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
		recyclerView.setAdapter(adapter);
	}

	private void initResources() {
		// Only one mode's arrays are filled. fullMode fills the full pair, neither flag fills the
		// default and shadow pairs, and altMode alone fills the alt pair. All other arrays stay
		// null and reach the adapter as null.
		if (fullMode) {
            iconsFull = new int[]{R.drawable.pic_collage_imgadd,
                    R.drawable.cbs_njcsn_ncsjdn, R.drawable.cbh_cnbjb_bhdsb,
                    R.drawable.pic_collage_bg, R.drawable.pic_collage_imgsticker,
                    R.drawable.pic_collage_img_font};
			labelsFull = new int[] {R.string.bottom_11addimg, R.string.bottom_12scale, R.string.bottom_2border,
					 R.string.bottom_4background, R.string.bottom_5sticker,
					R.string.bottom_6font};
		} else if (!altMode) {
			iconsDefault = new int[]{R.drawable.cbs_njcsn_ncsjdn,
                    R.drawable.pic_collage_bg,
                    R.drawable.pic_collage_img_filter,
					R.drawable.pic_collage_imgsticker,
					R.drawable.pic_collage_img_font};
			labelsDefault = new int[] {
					R.string.bottom_12scale, R.string.bottom_4background, R.string.bottom_8filter,
					R.string.bottom_5sticker,
					R.string.bottom_6font};
			// The shadow set is the five-item default set with two entries prepended, seven in
			// all.
			iconsShadow = new int[]{R.drawable.bcdsb_bhsdb_bhsdb, R.drawable.cbh_cnbjb_bhdsb,
                    R.drawable.cbs_njcsn_ncsjdn, R.drawable.pic_collage_bg,
					R.drawable.pic_collage_img_filter,
					R.drawable.pic_collage_imgsticker,
					R.drawable.pic_collage_img_font};
			labelsShadow = new int[] {R.string.bottom_1temple, R.string.bottom_2border, R.string.bottom_12scale,
					R.string.bottom_4background, R.string.bottom_8filter,
					R.string.bottom_5sticker,
					R.string.bottom_6font};
		} else if (altMode) {
			// The alt set is the shadow set with one more entry inserted after the third, eight in
			// all.
			iconsAlt = new int[]{R.drawable.bcdsb_bhsdb_bhsdb, R.drawable.cbh_cnbjb_bhdsb,
					R.drawable.cbs_njcsn_ncsjdn, R.drawable.bcdsyub_bshdb_bcshdb,
                    R.drawable.pic_collage_bg,
                    R.drawable.pic_collage_img_filter,
					R.drawable.pic_collage_imgsticker,
					R.drawable.pic_collage_img_font};
			labelsAlt = new int[] {R.string.bottom_1temple, R.string.bottom_2border,
					R.string.bottom_12scale,
					R.string.bottom_10shadow,
					R.string.bottom_4background, R.string.bottom_8filter, R.string.bottom_5sticker,
					R.string.bottom_6font};
		}
	}

	public void dimBackground() {
		adapter.dimBackground();
	}

	// Active ou désactive l'ombre
	public void setShadowShow(boolean shadowEnabled) {
		// true shows the default set and false the shadow set, each with its own fixed third icon.
		// notifyDataSetChanged makes the list rebind every row.
		if (shadowEnabled) {
			adapter.updateData(iconsDefault, labelsDefault, R.drawable.cdbsvb_bcshdb_bshdb, iconsFull,
					labelsFull);
		} else {
			adapter.updateData(iconsShadow, labelsShadow, R.drawable.bcdsyub_bshdb_bcshdb, iconsFull,
					labelsFull);
		}
		adapter.notifyDataSetChanged();
		invalidate();
	}
	public void setShadowImage(boolean enabled) {
		if (adapter != null){
			adapter.setLastEnabled(enabled);
		}
	}

	public Boolean getShadowImage() {
		if (adapter != null){
			return adapter.getLastEnabled();
		}
		return false;
	}

	public void setisfull(boolean isfull) {
		if (adapter != null){
			adapter.setFirstActive(isfull);
		}
	}

	/**
	 * Only drops references. dimBackground, setShadowShow and setBordertype use the adapter
	 * without a null check, so they must not be called after this. The guarded methods do nothing,
	 * and getShadowImage returns false.
	 */
	public void release() {
		iconsDefault = null;
		labelsDefault = null;
		dataSource = null;
		adapter = null;
		recyclerView = null;
	}

	public void setBordertype(int bordertype) {
		adapter.setPendingIndex(bordertype);

	}
}
