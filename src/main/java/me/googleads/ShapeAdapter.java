/*
 * Shows the fixed shapes from the ShapeRepository singleton as a horizontal strip of 76dp-wide
 * cells. A cell draws its "selected" drawable when its position equals selectedPosition and its
 * normal icon otherwise. A click first reports the cell to the listener, then moves the selection,
 * which redraws the old and the new cell.
 */
package me.googleads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import photo.piceditor.beautymaker.collage.grid.R;

public class ShapeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private OnItemClickListener itemClickListener;
    BitmapFactory.Options decodeOptions;
    /**
     * Starts at 0, so the first shape is highlighted before any click.
     */
    private int selectedPosition = 0;
    private ShapeRepository shapeRepository;

    public ShapeAdapter(Context context) {
        this.context = context;
        shapeRepository = ShapeRepository.getInstance(context);
        decodeOptions = new BitmapFactory.Options();
        // A sample size of 4 decodes at a quarter of the width and height, which is one sixteenth
        // of the pixels; RGB_565 uses two bytes per pixel and has no alpha.
        decodeOptions.inSampleSize = 4;
        decodeOptions.inJustDecodeBounds = false;
        decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
    }

    public ShapeViewHolder createShapeViewHolder(ViewGroup parent, int viewType) {
        View view = ((LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.activity_item_shape, null, true);
        // The width is set in code because the view is inflated with a null parent, which drops
        // the XML root's layout parameters.
        view.setLayoutParams(new RecyclerView.LayoutParams(
                DisplayUtil.dipToPx(context, 76F), ViewGroup.LayoutParams.MATCH_PARENT));
        return new ShapeViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createShapeViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ShapeViewHolder holderItem = (ShapeViewHolder) holder;
        // Adapter positions match repository indexes one to one.
        BackgroundItem shape = shapeRepository.getItem(position);
        if (position == selectedPosition) {
            Glide.with(context).load(shape.getSelecticonDraw()).into(holderItem.shapeImage);
        } else {
            Glide.with(context).load(shape.getIconDraw()).into(holderItem.shapeImage);
        }

        // The tag lets click handlers read the shape straight from the view.
        holderItem.itemView.setTag(shape);
        holderItem.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is not null-checked and runs before the selection changes.
                itemClickListener.onItemClick(holderItem.itemView, position);
                setSelectedPosition(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return shapeRepository.getCount();
    }

    public void setSelectedPosition(int selectedPosition) {
        // Both rows are rebound: moving from 2 to 5 redraws row 2 with its normal icon and row 5
        // with its selected icon. Selecting the current row notifies that row twice.
        int lastSelectedItem = this.selectedPosition;
        this.selectedPosition = selectedPosition;
        notifyItemChanged(lastSelectedItem);
        notifyItemChanged(this.selectedPosition);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    class ShapeViewHolder extends RecyclerView.ViewHolder {
        private ImageView shapeImage;
        private ImageView selectImage;

        public ShapeViewHolder(View convertView) {
            super(convertView);
            shapeImage = convertView.findViewById(R.id.img_res);
            selectImage = convertView.findViewById(R.id.img_select);
        }
    }
}
