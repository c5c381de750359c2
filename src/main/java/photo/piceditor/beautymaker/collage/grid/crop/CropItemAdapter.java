/*
 * Lists the seven ratio crop choices as rows of icon, label and ratio text, with the selected
 * row's label in white. It reads the shared ratio list from CropDataManager and picks each row's
 * icon and ratio text by position. On a click it marks the row as selected before telling the
 * listener. Selection starts at the first row, free crop.
 */
package photo.piceditor.beautymaker.collage.grid.crop;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import photo.piceditor.beautymaker.collage.grid.app.BeseApplication;
import photo.piceditor.beautymaker.collage.grid.R;

public class CropItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Row whose label is shown in white; 0 is free crop.
     */
    private int selectedPosition = 0;
    private Context context;
    private ArrayList<CropItem> items;
    private ItemClickListener itemClickListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = createItemHolder(parent, viewType);
        return holder;
    }

    public CropItemAdapter(Context context) {
        this.context = context;
        // Uses the shared ratio list; nothing in this adapter changes it.
        items = CropDataManager.getInstance(context).getItems(false);
    }

    public ItemHolder createItemHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null parent means the row's root layout_ attributes are not applied, so
        // the RecyclerView gives the row default params.
        View view = inflater.inflate(R.layout.activity_layout_crop_item, null, true);
        ItemHolder holder = new ItemHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder1, final int position) {
        final ItemHolder holder = (ItemHolder) holder1;
        final CropItem data = items.get(position);

        // Row 0 uses the crop_free string for both texts instead of the item's own label.
        if (position == 0) {

            holder.label.setText(R.string.crop_free);
            holder.ratioText.setText(R.string.crop_free);
            holder.icon.setImageResource(R.drawable.bcdshb_nudsinb);
        } else {
            // Icons and ratio text follow the index. They stay correct only while the list keeps
            // the order set in CropDataManager: free, 1:1, 2:3, 3:4, 4:3, 4:5, 16:9.
            if (position == 1) {
                holder.icon.setImageResource(R.drawable.bcgyusg_sbudicb);
                holder.ratioText.setText("1:1");
            } else if (position == 2) {
                holder.icon.setImageResource(R.drawable.bcdsyu_njkn );
                holder.ratioText.setText("2:3");
            } else if (position == 3) {
                holder.icon.setImageResource(R.drawable.bcjh_cnskdb);
                holder.ratioText.setText("3:4");
            } else if (position == 4) {
                holder.icon.setImageResource(R.drawable.hcskdh_bcshdb );
                holder.ratioText.setText("4:3");
            } else if (position == 5) {
                holder.icon.setImageResource(R.drawable.bcyruei_cdsin_cdsnj);
                holder.ratioText.setText("4:5");
            } else if (position == 6) {
                holder.icon.setImageResource(R.drawable.bcdshb_bcdshbh );
                holder.ratioText.setText("16:9");
            }
            // Only the first item has a non-empty show text, so rows 1 to 6 show their ratio
            // through ratioText alone.
            holder.label.setText(data.getShowText());
        }
        holder.label.setTypeface(BeseApplication.systemTypeface);

        if (selectedPosition == position) {
            holder.label.setTextColor(Color.WHITE);
        } else {
            // Unselected rows use a grey text color.
            holder.label.setTextColor(Color.parseColor("#7F7D7D"));
        }
        // The tag carries the row's CropItem, so the listener can read the item from the view it
        // receives.
        holder.label.setTag(data);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is the one captured at bind time; the list does not change, so it stays
                // valid.
                setSelectedPosition(position);
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(holder.label, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Rebinds both the old and the new row so their colors swap; choosing the same row rebinds it
     * twice.
     */
    public void setSelectedPosition(int position) {
        int lastPosition = selectedPosition;
        selectedPosition = position;
        notifyItemChanged(lastPosition);
        notifyItemChanged(selectedPosition);
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(View v, int position);
    }



    public class ItemHolder extends RecyclerView.ViewHolder {
        private TextView label;
        private TextView ratioText;
        private ImageView icon;

        public ItemHolder(View itemView) {
            super(itemView);

            ratioText = itemView.findViewById(R.id.crop_item2);
            label = itemView.findViewById(R.id.crop_item);
            label.setTypeface(BeseApplication.systemTypeface);
            icon= itemView.findViewById(R.id.iv_image);
        }
    }
}
