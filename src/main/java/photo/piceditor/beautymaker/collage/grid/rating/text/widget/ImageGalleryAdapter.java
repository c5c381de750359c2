/*
 * Backs a gallery strip with icon cells for the text textures from a shared provider instance, on
 * the same pattern as the background adapter. Positions double as item ids. setItemSize sets the
 * pixel size given to each cell when it is created.
 */
package photo.piceditor.beautymaker.collage.grid.rating.text.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;

import me.googleads.DisplayUtil;

import photo.piceditor.beautymaker.collage.grid.text.TextTextureProvider;
import photo.piceditor.beautymaker.collage.grid.text.TextureItem;
import photo.piceditor.beautymaker.collage.grid.rating.view.ImageCellView;

/**
 * Provider, context, width and height are inherited. This class only picks the text-texture source
 * and builds the cells.
 */
public class ImageGalleryAdapter extends TextureGallery.BaseGalleryAdapter {

    public ImageGalleryAdapter(Context context) {
        super(context);
        provider= TextTextureProvider.getInstance(context);
    }

    @Override
    public int getCount() {
        return provider.getCount();
    }

    @Override
    public Object getItem(int position) {
        // The item is just the position, so a selection handler must fetch the TextureItem from
        // the provider by index.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageCellView imageCellView=null;
        if (convertView==null){
            imageCellView=new ImageCellView(context);
            imageCellView.setLayoutParams(new Gallery.LayoutParams(width,height));
        }
        else{
            imageCellView=(ImageCellView)convertView;
        }
        // An index past the provider's count leaves the cell showing its previous bitmap rather
        // than failing.
        if (position<provider.getCount()) {
            TextureItem texture=(TextureItem) provider.getItem(position);
            imageCellView.setImageBitmap(texture.getIconBitmap());
        }
        return imageCellView;
    }

    @Override
    public void setItemSize(int w, int h) {
        width=DisplayUtil.dipToPx(context,w);
        height=DisplayUtil.dipToPx(context,h);
    }
}
