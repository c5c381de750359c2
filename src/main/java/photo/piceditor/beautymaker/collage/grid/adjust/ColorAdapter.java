/*
 * Feeds a horizontal strip of adjustment items to a RecyclerView, drawing each row as an image
 * plus a title and reporting taps to one listener. The owner supplies the list through setItems,
 * which also forces a full rebind, and the listener through setOnClickListener. Binding picks each
 * row's image from the item's checked flag. The row count leaves out the list's final three
 * entries, so those items are held here but never drawn.
 */
package photo.piceditor.beautymaker.collage.grid.adjust;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import photo.piceditor.beautymaker.collage.grid.app.BeseApplication;

import photo.piceditor.beautymaker.collage.grid.base.ItemInfo;
import photo.piceditor.beautymaker.collage.grid.R;

public class ColorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private OnItemClickListener clickListener;
    private List<ItemInfo> items;
    private Context context;

    public ColorAdapter( Context mContext){
        super();
        this.context = mContext;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createColorViewHolder(viewGroup,i);
    }
    public void setOnClickListener( OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    private String getString4(int stringRes4) {
        return context.getResources().getString(stringRes4);
    }

    public void setItems( List<ItemInfo> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * viewType is ignored because every row uses the same layout.
     */
    public ColorViewHolder createColorViewHolder( ViewGroup parent, int viewType) {
        return new ColorViewHolder(LayoutInflater.from(context).inflate(
                R.layout.activity_item_myadjust, null
        ));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only builds ColorViewHolder instances.
        final ColorViewHolder viewHolder = (ColorViewHolder) holder;
        final ItemInfo item = items.get(position);

        // Checked items draw the resource id returned by getType and unchecked ones the id
        // returned by getPosition; the text colour is the same in both branches.
        if(item.isChecked()){
            viewHolder.colorImage.setBackgroundResource(item.getType());
            viewHolder.nameText.setTextColor(Color.parseColor("#7F7D7D"));
        }else{
            viewHolder.colorImage.setBackgroundResource(item.getPosition());
            viewHolder.nameText.setTextColor(Color.parseColor("#7F7D7D"));
        }
        viewHolder.nameText.setText(item.getTitle());
        // The click handler is attached only if a listener was set before this row was bound, so
        // rows bound earlier have none until they are rebound.
        if (clickListener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick( View view) {
                    // getAdapterPosition is read at click time, so the reported index follows
                    // later changes to the list rather than the position captured at bind time.
                    clickListener.onItemClick(viewHolder.getAdapterPosition(), item);

                }
            });
        }
    }

    // The last three items are shown by the red, green and blue toggles instead
    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        }
        return items.size() - 3;
    }

    public interface OnItemClickListener {
        void onItemClick( int position,  ItemInfo item);
    }

    class ColorViewHolder extends RecyclerView.ViewHolder {
        ImageView extraImage;
        ImageView colorImage;
        TextView nameText;
        public ColorViewHolder( View itemView) {
            super(itemView);
            colorImage = itemView.findViewById(R.id.adjustsrc);
            nameText = itemView.findViewById(R.id.adjusttv);
            nameText.setTypeface(BeseApplication.systemTypeface);
        }
    }

    public List<ItemInfo> getItems() {
        return items;
    }

}
