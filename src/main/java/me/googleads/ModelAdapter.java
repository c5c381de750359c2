/*
 * Shows a list of ModelItem views by placing each view directly inside the ModelLayout container
 * of a row. Taps are reported with the row's position. setModels must be called before the list
 * binds, and it does not notify, so the caller must refresh the view after using it.
 */
package me.googleads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import photo.piceditor.beautymaker.collage.grid.widget.model.ModelItem;
import photo.piceditor.beautymaker.collage.grid.widget.model.ModelLayout;
import photo.piceditor.beautymaker.collage.grid.R;

public class ModelAdapter extends RecyclerView.Adapter {
    private List<ModelItem> models;
    private LayoutInflater inflater;
    private OnItemClickListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindViewHolder((ModelViewHolder) viewHolder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return inflateViewHolder(viewGroup, i);
    }

    public ModelAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public ModelViewHolder inflateViewHolder(ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.item_model, viewGroup, false);
        return new ModelViewHolder(view);
    }

    public void bindViewHolder(ModelViewHolder holder, final int position) {
        // Clears the view that a recycled container held for its previous position.
        holder.container.removeAllViews();
        ModelItem item = models.get(position);
        // A View can have only one parent, and addView throws IllegalStateException if the item is
        // still attached elsewhere. So the item is detached from its previous row first.
        if (item.getParent() instanceof ViewGroup) ((ViewGroup) item.getParent()).removeView(item);
        holder.container.addView(item);
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The container view and the position captured at bind time are passed to the
                // listener.
                if (listener != null) listener.onItemClick(view, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Returns 0 while models is null, so nothing binds before setModels.
        return models == null ? 0 : models.size();
    }

    public void setModels(List<ModelItem> models) {
        this.models = models;
    }

    public void setModelListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public static class ModelViewHolder extends RecyclerView.ViewHolder {
        private ModelLayout container;

        public ModelViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.item_model_layout);
        }
    }
}
