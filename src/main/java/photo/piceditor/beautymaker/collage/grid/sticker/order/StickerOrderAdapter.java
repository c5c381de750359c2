/*
 * Binds the activity's list of items to inflated rows: a banner from each item's cached bitmap,
 * three thumbnails and a fixed drawable in the menu view. The list is held by reference and not
 * copied, so reorders made by the drag callback appear on the next bind, and getItemCount reads
 * the live size.
 */
package photo.piceditor.beautymaker.collage.grid.sticker.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import photo.piceditor.beautymaker.collage.grid.R;

public class StickerOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<StickerItem> items;


    /**
     * -1 marks pixel sizes not yet read. The first bind resolves them from dimension resources,
     * truncating to whole pixels.
     */
    int itemHeight = -1;
    int itemPadding = -1;
    int itemWidth = -1;


    public StickerOrderAdapter(Context context, List<StickerItem> items) {
        this.context = context;
        this.items = items;
    }



    class ItemViewHolder extends RecyclerView.ViewHolder {

        ImageView bannerView, img1View, img2View, img3View, menuView;

        public ItemViewHolder(View itemView) {

            super(itemView);

            bannerView = itemView.findViewById(R.id.banner);
            img1View = itemView.findViewById(R.id.img1);
            img2View = itemView.findViewById(R.id.img2);
            img3View = itemView.findViewById(R.id.img3);
            menuView = itemView.findViewById(R.id.menu);
        }
    }

    public ItemViewHolder createHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false, so the row takes the parent's layout params while RecyclerView
        // does the attaching.
        View itemView = LayoutInflater.from(context).inflate(R.layout.activity_item_order, parent, false);
        ItemViewHolder vh = new ItemViewHolder(itemView);
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        if(itemWidth == -1) {
            itemWidth = (int) context.getResources().getDimension(R.dimen.size110);
            itemHeight = (int) context.getResources().getDimension(R.dimen.size57);
            itemPadding = (int) context.getResources().getDimension(R.dimen.size40);
        }
        // Glide decodes the drawable at itemWidth by itemHeight, center-cropped, instead of at
        // full size.
        Glide.with(context).load(R.drawable.cfdh_cdsubh_hdsb).centerCrop().override(itemWidth,itemHeight).into(viewHolder.menuView);
        viewHolder.bannerView.setImageBitmap(items.get(position).loadBitmap(context));
        // getBitmap returns null while an item has no bitmap array, and setImageBitmap(null)
        // clears the view. A reused row therefore keeps no thumbnail from another item.
        viewHolder.img1View.setImageBitmap(items.get(position).getBitmap(0));
        viewHolder.img2View.setImageBitmap(items.get(position).getBitmap(1));
        viewHolder.img3View.setImageBitmap(items.get(position).getBitmap(2));
    }

    /**
     * This only clears each item's cached banner, so a later bind would decode it again.
     */
    public void recycleBitmaps(){
        if (items != null && items.size() > 0){
            for (StickerItem item : items){
                item.recycle();
            }
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup,i);

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

}
