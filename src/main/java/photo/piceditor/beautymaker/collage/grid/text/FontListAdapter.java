/*
 * Feeds fonts to a list view and applies the picked font to a StickerTextView. Typefaces come from
 * FontRepository's shared list, where a null entry marks a font whose file is not on the device
 * yet; the icon and download details for each position come from a FontProvider chosen by the app
 * name. Row 0 shows the app name drawn in the first typeface; other rows show an icon, plus a
 * download badge when the entry is null. A tap sets the editor's font, stores the index in its
 * text drawer and moves the selection mark, so setTextEditor must run before any tap.
 */
package photo.piceditor.beautymaker.collage.grid.text;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import me.googleads.BitmapUtils;
import me.googleads.TouchEffects;

import photo.piceditor.beautymaker.collage.grid.download.DownloadCallback;
import photo.piceditor.beautymaker.collage.grid.download.DownloadManager;
import photo.piceditor.beautymaker.collage.grid.rating.text.widget.AppNameResolver;
import photo.piceditor.beautymaker.collage.grid.rating.text.widget.FontRepository;
import photo.piceditor.beautymaker.collage.grid.R;

public class FontListAdapter extends BaseAdapter {
    private List<Typeface> typefaces;
    private Context context;
    /**
     * Indexed by the same position as typefaces, for the icon file, the URL and the file name.
     */
    private final FontProvider fontSource;
    private StickerTextView textEditor;

    /**
     * The row that shows the done mark; it starts at 0, the app-name row.
     */
    private int selectedPosition = 0;
    /**
     * Static copy of the latest selection, shared by all adapter instances.
     */
    public static int lastSelectedPosition;
    /**
     * Set to false when a download starts and to true by onComplete; while it is true, onFailure
     * does nothing.
     */
    private boolean loadCancelled = false;
    private String appName;

    public FontListAdapter(Context context) {
        this.context = context;
        typefaces = FontRepository.getTfList();
        appName = AppNameResolver.getAppName(context.getPackageName());
        // A match on the resolved app name picks the provider built with the "collage" argument;
        // any other name gets the default provider.
        if (appName.equals("Collage Maker")) {
            fontSource = new FontProvider("collage");
        } else {
            fontSource = new FontProvider();
        }
    }

    @Override
    public int getCount() {
        return typefaces.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, boxed, not a typeface.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View cView, ViewGroup viewGroup) {

        FontViewHolder viewHolder;

        final TextView name2;

        ImageView name1;

        RelativeLayout relat_img;

        final FrameLayout doneLayout;

        final FrameLayout downLayout;

        // Holder pattern: the child views are found once per inflated row and read back from the
        // tag when the list recycles a row.
        if (cView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            cView = (RelativeLayout) layoutInflater.inflate(R.layout.activity_text_fontitem_view, null);

            name1 = cView.findViewById(R.id.font_name1);

            relat_img = cView.findViewById(R.id.relative_img);

            name2 = cView.findViewById(R.id.font_name2);

            downLayout = cView.findViewById(R.id.down_font);

            doneLayout = cView.findViewById(R.id.done);

            viewHolder = new FontViewHolder();
            viewHolder.nameImage = name1;
            viewHolder.downLayout = downLayout;
            viewHolder.nameText = name2;
            viewHolder.doneLayout = doneLayout;
            viewHolder.imageLayout = relat_img;
            cView.setTag(viewHolder);

        } else {
            viewHolder = (FontViewHolder) cView.getTag();

            name1 = viewHolder.nameImage;

            name2 = viewHolder.nameText;

            downLayout = viewHolder.downLayout;

            doneLayout = viewHolder.doneLayout;

            relat_img = viewHolder.imageLayout;
        }
        TouchEffects.setPressAnimation(relat_img, context);
        // Row 0 hides the icon and the badge and shows the app name in typeface 0. Its tag carries
        // the index that FontClickListener reads.
        if (position == 0) {
            name1.setVisibility(View.GONE);
            downLayout.setVisibility(View.GONE);
            name2.setVisibility(View.VISIBLE);

            name2.setText(
                    AppNameResolver.getAppName(context.getPackageName()));
            Typeface typeface = typefaces.get(position);
            name2.setTypeface(typeface);
            name2.setOnClickListener(new FontClickListener());
            name2.setTag(position);
        } else if (typefaces.size() > position) {
            name1.setVisibility(View.VISIBLE);
            name2.setVisibility(View.GONE);

            // The icon comes from the provider's asset file, so it shows even when the font itself
            // is not downloaded yet.
            Bitmap bitmap = BitmapUtils.loadAssetBitmap(context.getResources(),
                    fontSource.getFontItem(position).getIconFileName());
            name1.setImageBitmap(bitmap);
            doneLayout.setVisibility(View.GONE);
            // A null typeface means the font file is absent, so the download badge is shown. Both
            // branches tag the icon and its container with the position, so a tap can resolve the
            // row.
            if (typefaces.get(position) == null) {

                downLayout.setVisibility(View.VISIBLE);
                name1.setTag(position);
                relat_img.setTag(position);

            } else {
                downLayout.setVisibility(View.GONE);
                name1.setTag(position);
                relat_img.setTag(position);
            }

            doneLayout.setTag(position);
            // A new listener is set on every bind, so a recycled row acts on its current position,
            // not the one it was first built for.
            downLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // When neither network flag is set, the manager is asked to check the network
                    // again and a toast is shown; no download starts.
                    if (!DownloadManager.wifiConnected
                            && !DownloadManager.networkAvailable) {
                        DownloadManager.checkNetwork();
                        Toast.makeText(context, context.getText(R.string.check_net), Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        loadCancelled = false;

                        // The download gets this row's URL and file name from the provider,
                        // together with the typeface list and the position.
                        DownloadManager.getInstance(FontListAdapter.this.context)
                                .setCallback(new DownloadCallback() {
                                    @Override
                                    public void onProgress(
                                            int progress, int total) {
                                    }

                                    @Override
                                    public void onFailure() {

                                        // Runs only while loadCancelled is false. It reads the
                                        // repository list again and applies the font only if that
                                        // slot is now non-null, then marks the row as selected.
                                        if (!loadCancelled) {
                                            downLayout.setVisibility(View.GONE);

                                            if (FontRepository.getTfList().get(position) != null) {

                                                textEditor.setTextTypeface(FontRepository.getTfList().get(position));
                                                textEditor.getTextDrawer().setFontIndex(position);
                                                FontListAdapter.this.setSelectedPosition(position);
                                                // setSelectedPosition has just stored this position,
                                                // so this branch shows the done mark;
                                                // notifyDataSetChanged also rebinds the rows.
                                                if (selectedPosition == position) {
                                                    doneLayout.setVisibility(View.VISIBLE);
                                                } else {
                                                    doneLayout.setVisibility(View.GONE);
                                                }
                                            }
                                        }
                                    }

                                    @Override
                                    public void onStart() {

                                    }

                                    @Override
                                    public void onComplete() {
                                        // Sets the flag that makes any later onFailure call skip
                                        // the font update.
                                        loadCancelled = true;

                                    }
                                })
                                .download(fontSource.getFontItem(position).getUrl(), fontSource.getFontItem(position).getFileName(), typefaces, position);
                    }
                }
            });
            relat_img.setOnClickListener(new FontListAdapter.FontClickListener());
        }
        // Runs for every row, including row 0, so the done mark is visible only on the selected
        // row.
        if (selectedPosition == position) {
            doneLayout.setVisibility(View.VISIBLE);
        } else {
            doneLayout.setVisibility(View.GONE);
        }
        return cView;
    }

    private static class FontViewHolder {
        public FrameLayout downLayout;
        public TextView nameText;
        public FrameLayout doneLayout;
        public RelativeLayout imageLayout;
        public ImageView nameImage;
    }

    /**
     * Stores the selection, asks the view to rebind all rows, then copies the value into the
     * static field.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;

        notifyDataSetChanged();
        lastSelectedPosition = selectedPosition;
    }

    private class FontClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // The tag must be the Integer set in getView; a view without it would throw here.
            int index = (Integer) view.getTag();

            // Reads the shared repository list, so a slot filled in after binding is seen here.
            textEditor.setTextTypeface(FontRepository.getTfList().get(index));
            textEditor.getTextDrawer().setFontIndex(index);
            FontListAdapter.this.setSelectedPosition(index);
        }
    }

    public void setTextEditor(StickerTextView textEditor) {
        this.textEditor = textEditor;
    }
}
