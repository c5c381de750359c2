/*
 * Hosts a grid of stickers in a fragment. onCreateView inflates the layout and creates a
 * StickerGridAdapter seeded with the context and the panel callback. It also wires item clicks to
 * an optional StickerIconClickListener, which receives the sticker together with that callback.
 * onResume asks the adapter to refresh each time the fragment comes back.
 */
package me.googleads;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import photo.piceditor.beautymaker.collage.grid.R;

@SuppressLint("ValidFragment")
public class StickerFragment extends Fragment {
    private GridView gridView;
    private StickerGridAdapter adapter;

    private StickerIconClickListener itemClickListener;
    private StickerPanel.StickerPanelCallback stickerGroup;

    /**
     * The framework uses this constructor when it recreates the fragment; stickerGroup then stays
     * null and is passed on as null to the adapter and to click listeners.
     */
    public StickerFragment() {
    }

    @SuppressLint("ValidFragment")
    public StickerFragment(StickerPanel.StickerPanelCallback group) {
        this.stickerGroup = group;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.xsacxsa_cdd_fragment, container, false);

        gridView = view.findViewById(R.id.sticker_gridView);

        adapter = new StickerGridAdapter();
        adapter.setStickers(getContext());
        adapter.setCallback(stickerGroup);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View v, int pos, long id) {
                // The cast expects the grid adapter's items to be AssetSticker instances. Clicks
                // made while no listener is set are ignored.
                AssetSticker sticker = (AssetSticker) adapter.getItem(pos);
                if (itemClickListener != null) {
                    itemClickListener.onStickerItemClick(sticker, stickerGroup);
                }
            }
        });
        gridView.setAdapter(adapter);

        return view;
    }

    public interface StickerIconClickListener {
        void onStickerItemClick(AssetSticker sticker, StickerPanel.StickerPanelCallback callback);
    }

    public void setOnStickerIconItemClickListener(StickerIconClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public void onResume() {
        // Runs before super.onResume. refresh does nothing until onCreateView has created the
        // adapter.
        refresh();
        super.onResume();
    }

    public void refresh() {
        if (adapter != null) {
            adapter.refresh();
        }
    }
}
