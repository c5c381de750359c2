/*
 * Adapts RatioList to a RecyclerView of aspect-ratio buttons. Each row is sized from the item's
 * width and height multiplied by BeseApplication.unitSize and shows either the selected or the
 * normal icon. A tap asks RatioListener, and only a true answer moves the selection, which rebinds
 * the old and new rows.
 */
package photo.piceditor.beautymaker.collage.grid.editor.ratio;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import photo.piceditor.beautymaker.collage.grid.app.BeseApplication;
import photo.piceditor.beautymaker.collage.grid.R;

public class RatioAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private RatioList filters;
    private RatioListener listener;
    /**
     * Adapter position of the highlighted ratio; it must use the same indexing as RatioList, which
     * shifts by one when the original entry is shown.
     */
    private int selectedIndex;

    public RatioAdapter(Context context, int selectedIndex,boolean showOriginal) {
        this.context = context;
        filters = new RatioList(context,showOriginal);
        this.selectedIndex = selectedIndex;
    }

    public RatioList getRatios() {
        return filters;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = null;
        // With a null root the attach flag has no effect; the row gets explicit parameters that
        // wrap its width and fill the list's height.
        View itemView = LayoutInflater.from(context).inflate(
                R.layout.activity_collage_scale, null, true);
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.MATCH_PARENT);
        itemView.setLayoutParams(lp);
        holder = new ViewHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder h, final int position) {

        ViewHolder holder = (ViewHolder) h;
        final RatioItem ratio = filters.getRatio(position);
        ViewGroup.LayoutParams lp = holder.iconView.getLayoutParams();
        // Sizes are in units scaled by unitSize. For example, a 50x50 item with unitSize 2.0 gives
        // a 100x100 pixel icon, and Glide decodes at that same size.
        int w=(int)(ratio.getWidth()*BeseApplication.unitSize);
        int h2=(int)(ratio.getHeight()*BeseApplication.unitSize);
        lp.width=w;
        lp.height=h2;
        // The drawable resource id is chosen by selection state; both ids come from RatioList.
        if (position == selectedIndex) {
            Glide.with(context)
                    .load(ratio.getSelectedIconId()).override(w,h2)
                    .into(holder.iconView);
        } else {
            Glide.with(context)
                    .load(ratio.getIconID()).override(w,h2)
                    .into(holder.iconView);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener a tap does nothing; a listener returning false keeps the
                // current selection.
                if (listener != null && listener.onRatioClick(ratio, position)) //如果允许切换
                {
                    setSelectedIndex(position);
                }
            }
        });
    }
    @Override
    public int getItemCount() {
        return filters.getCount();
    }

    /**
     * Re-selecting the current index returns early with no refresh; otherwise the old row and then
     * the new row are rebound, so going from 0 to 3 refreshes rows 0 and 3.
     */
    public void setSelectedIndex(int selectedIndex) {
        if (selectedIndex == this.selectedIndex)
            return;
        int old = this.selectedIndex;
        this.selectedIndex = selectedIndex;
        notifyItemChanged(old);
        notifyItemChanged(selectedIndex);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setOnItemClickListener(RatioListener listener) {
        this.listener = listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView iconView;
        private TextView titleView;
        private View lineView;

        public ViewHolder(View itemView) {
            super(itemView);

            iconView = (ImageView) itemView
                    .findViewById(R.id.list_item_icon);
            titleView = (TextView) itemView
                    .findViewById(R.id.tv_text_title);
            lineView = itemView.findViewById(R.id.view_line);
        }
    }

    /**
     * Return true to accept the tapped ratio and let the adapter highlight it.
     */
    public interface RatioListener {
        boolean onRatioClick(RatioItem ratio, int pos);
    }
}
