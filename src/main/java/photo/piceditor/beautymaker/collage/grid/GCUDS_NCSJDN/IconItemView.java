/*
 * Builds one tile of a collage-layout picker by inflating a layout into itself. It offers setters
 * for the background image, the puzzle shape preview, the title and the selected or highlighted
 * state. The single-argument addView and removeAllViews work on an inner container, not on the
 * tile itself, so content that callers add ends up inside the tile's own frame. recycle releases
 * the background image and nulls its field, so it must be the last call made on the tile.
 */
package photo.piceditor.beautymaker.collage.grid.GCUDS_NCSJDN;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import me.googleads.BitmapUtils;
import me.googleads.PuzzleLayout;

import photo.piceditor.beautymaker.collage.grid.app.BeseApplication;
import photo.piceditor.beautymaker.collage.grid.share.PuzzleShapeView;
import photo.piceditor.beautymaker.collage.grid.R;

public class IconItemView extends RelativeLayout {
    private ImageView backgroundImage;
    private View selectedMask;
    private View lineView;
    private ImageView freeSelectImage;
    private TextView titleView;
    private RelativeLayout container;
    private OnClickListener clickListener;

    private PuzzleShapeView shadowView;

    public IconItemView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.activity_icon_new_collage, this, true);
        backgroundImage = findViewById(R.id.bg_image);
        // container is set only here, after inflation, so until this line the overridden addView
        // and removeAllViews do nothing.
        container = findViewById(R.id.conteneur);
        selectedMask = findViewById(R.id.selected_mask);
        lineView = findViewById(R.id.view_line);
        freeSelectImage = findViewById(R.id.freesel);
        shadowView = findViewById(R.id.icon_shadow_view);
        titleView = findViewById(R.id.icon_title);
        titleView.setTypeface(BeseApplication.systemTypeface);
        // The title starts hidden, and no method here shows it again, so setTitle and
        // setTitleColor change only text and colour.
        titleView.setVisibility(GONE);
        // A plain white colour resource is the background until one of the setBgBitmap overloads
        // replaces it.
        backgroundImage.setImageResource(R.color.white);
        
    }

    /**
     * Only this single-argument overload is redirected. The other addView overloads still add to
     * the tile itself.
     */
    @Override
    public void addView(View child) {
        if (container != null){
            container.addView(child);
        }
    }

    public void setPuzzle(PuzzleLayout puzzleLayout) {
        shadowView.setPuzzle(puzzleLayout);
    }

    public void setShadowVisibility(int visibility) {
        shadowView.useSoftwareLayer(shadowView);
        shadowView.setVisibility(visibility);
    }

    public void setBgBitmap(Bitmap bm) {
        backgroundImage.setImageBitmap(bm);
    }

    public void setBgBitmap(int bm) {
        // Glide loads the resource id in the background and fills backgroundImage when it is
        // ready, so the image may appear after this method returns.
        com.bumptech.glide.Glide.with(getContext()).load(Integer.valueOf(bm)).into(backgroundImage);
        
    }


    @Override
    public void setSelected(boolean selected) {
        // Selected shows the mask and a white title. Unselected uses INVISIBLE, so the mask keeps
        // its layout space, and gives the title translucent white. The free-select image is hidden
        // in both cases.
        if (selected) {
            selectedMask.setVisibility(VISIBLE);
            setTitleColor(Color.WHITE);
        } else {
            setTitleColor(Color.parseColor("#4dffffff"));
            selectedMask.setVisibility(INVISIBLE);
        }
        freeSelectImage.setVisibility(GONE);
    }

    /**
     * Unlike setSelected, this always removes the mask with GONE, and it hides freeSelectImage in
     * both branches. Only the title colour depends on the flag.
     */
    public void setHighlighted(boolean selected) {
        if (selected) {
            freeSelectImage.setVisibility(GONE);
            setTitleColor(Color.WHITE);
        } else {
            freeSelectImage.setVisibility(GONE);
            setTitleColor(Color.parseColor("#4dffffff"));
        }
        selectedMask.setVisibility(GONE);
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    public void setTitle(String value) {
        titleView.setText(value);
    }


    @Override
    public void removeAllViews() {
        if (container != null) {
            container.removeAllViews();
        }
    }

    public void recycle() {
        BitmapUtils.recycle(backgroundImage);
        // Once this field is null, both setBgBitmap overloads would throw, so no image call may
        // follow recycle.
        backgroundImage = null;
    }
}
