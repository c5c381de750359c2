/*
 * Shows a list of drawable resource ids as a horizontal strip of thumbnails and marks one position
 * as selected. onBindViewHolder sets each thumbnail and shows the mark only when the bound
 * position equals selectedIndex. A tap moves the selection through setSelected, passes the
 * position to the registered ItemActionListener through onItemLongClick, and then redraws every
 * row. setSelected is public, so an owner can keep the mark in step with another view.
 */
package photo.piceditor.beautymaker.collage.grid.resource.background;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import photo.piceditor.beautymaker.collage.grid.view.image.RoundImageView;
import photo.piceditor.beautymaker.collage.grid.R;

public class BgListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private ItemActionListener clickListener;
	private ArrayList<Integer> bgIds = null;
	/**
	 * Compared with each bound position by unboxing, and starts on the first item.
	 */
	private Integer selectedIndex = 0;
	private Context context;

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createItemHolder(parent, viewType);
	}

	public BgListAdapter(Context context, ArrayList<Integer> bgIds) {
		this.context = context;
		this.bgIds = bgIds;
	}

	public BgItemViewHolder createItemHolder(ViewGroup parent, int viewType) {

		// Inflated with a null parent, so the item root is not sized against the RecyclerView's
		// layout params.
		return new BgItemViewHolder(((LayoutInflater) context.getSystemService("layout_inflater")).inflate(
				R.layout.activity_list_top_bg_item, null));
	}

	@Override
	public void onBindViewHolder(final @NonNull RecyclerView.ViewHolder vh, final int position) {
		BgItemViewHolder holder = (BgItemViewHolder) vh;
		holder.thumbImage.setImageResource(bgIds.get(position));
		if (position == selectedIndex) {
			holder.selectedMark.setVisibility(View.VISIBLE);
		} else {
			holder.selectedMark.setVisibility(View.GONE);
		}
		// A new listener is attached on every bind and captures that bind's position. While no
		// listener is registered, a tap does nothing, not even a selection change.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View target) {
				if (clickListener != null) {
					setSelected(position);
					clickListener.onItemLongClick(target, position);
					// Runs after setSelected's two item notifications, so every row is rebound.
					notifyDataSetChanged();
				}
			}
		});
	}

	public Integer getSelected() {
		return selectedIndex;
	}

	public void setSelected(Integer selectedIndex) {

		// The old index is kept so that both rows are rebound: moving from 2 to 5 refreshes items
		// 2 and 5.
		int previous = this.selectedIndex;
		this.selectedIndex = selectedIndex;
		notifyItemChanged(previous);
		notifyItemChanged(selectedIndex);

	}

	@Override
	public int getItemCount() {
		return bgIds.size();
	}

	public void setOnItemClickListener(ItemActionListener clickListener) {
		this.clickListener = clickListener;
	}

	public class BgItemViewHolder extends RecyclerView.ViewHolder {

		public BgItemViewHolder(View itemView) {
			super(itemView);
			thumbImage = itemView.findViewById(R.id.top_bg_img);
			thumbImage.setCircle(true);
			selectedMark = itemView.findViewById(R.id.bottomshow);
		}

		ImageView selectedMark;
		RoundImageView thumbImage;
	}

}
