/*
 * Panel for tuning one background effect. It holds a horizontal list of items from
 * BackgroundItemList, a seek bar, a photo-selector button and an icon chosen by effect type. User
 * actions go straight to a single BgEffectListener: item taps arrive as a ColorItem with its
 * position, seek bar moves as the bar itself, and selector taps as onSelectorClicked. The owner
 * presets the bar and the selection with setProgressAndSelect and selectItem. Attaching the
 * listener only after presetting keeps those preset values from being echoed back.
 */
package photo.piceditor.beautymaker.collage.grid.edit.background;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import me.googleads.BitmapUtils;
import me.googleads.ColorItem;
import me.googleads.BackgroundItem;

import photo.piceditor.beautymaker.collage.grid.R;
import photo.piceditor.beautymaker.collage.grid.edit.background.color.BackgroundItemList;

/**
 * 在这里选择背景内容、颜色、模糊效果等参数。
 */

public class BgEffectView extends FrameLayout{

    private RecyclerView recyclerView;
    private BgColorAdapter adapter;
    private SeekBar seekBar;
    private List<BackgroundItem> items;
    private Context context;
    private ImageView iconView;
    /**
     * Compared in init against CollageBgBarView's TYPE constants to pick the icon. It is set
     * before init runs because init reads it.
     */
    private int effectType = 0;

    public BgEffectView(Context context,int effectType) {
        super(context);
        this.effectType = effectType;
        init(context);
    }

    public interface BgEffectListener{
        void onSeekBarProgress(SeekBar progrssBar);
        void onStopTracking(SeekBar progrssBar);
        void onItemSelected(ColorItem item, int positon);
        void onSelectorClicked();
    }

    private BgEffectListener listener;
    private void init(Context context){
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        inflater.inflate(R.layout.cdbsu_bg_ndsyug,this,true);
        // Both the adapter and the range check in setProgressAndSelect use this list.
        items = new BackgroundItemList(this.context).getItems();

        adapter = new BgColorAdapter(this.context,items);
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL,false));
        adapter.setOnColorSelectedListener(new BgColorAdapter.ItemClickListener() {
            @Override
            public void onColorSelected(int positon, BackgroundItem item, boolean doubleClick) {
                //背景效果点击

                if(listener != null){
                    // Each item is cast to ColorItem, so the list must hold only ColorItem entries
                    // or a tap throws a ClassCastException. The doubleClick flag is ignored.
                    listener.onItemSelected((ColorItem)item, positon);

                }
            }
        });

        findViewById(R.id.ly_photoselector).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){

                    listener.onSelectorClicked();
                }
            }
        });

        iconView = findViewById(R.id.img_funcicon);
        // Blur, mosaic and tile each get an asset icon. TYPE_DEFAULT or any other value leaves the
        // icon view as the layout set it.
        if(effectType == CollageBgBarView.TYPE_BLUR){
            Bitmap bitmap = BitmapUtils.decodeAsset(this.context.getResources(),"square/square_editor_blur_select.png");
            iconView.setImageBitmap(bitmap);
        }else if(effectType == CollageBgBarView.TYPE_MOSAIC){
            Bitmap bitmap = BitmapUtils.decodeAsset(this.context.getResources(),"square/square_editor_mosaic_select.png");
            iconView.setImageBitmap(bitmap);
        }else if(effectType == CollageBgBarView.TYPE_TILE){
            Bitmap bitmap = BitmapUtils.decodeAsset(this.context.getResources(),"square/square_editor_tile_select.png");
            iconView.setImageBitmap(bitmap);
        }

        seekBar = findViewById(R.id.seekbar_main);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Fires for a programmatic setProgress as well as for drags, because fromUser is
                // not checked.
                if(listener != null){
                    listener.onSeekBarProgress(seekBar);

                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if(listener != null){
                    listener.onStopTracking(seekBar);
                }
            }
        });

    }

    /**
     * @param progress 模糊透明度
     * @param selItem 上次选中的背景Pos
     */
    public void setProgressAndSelect(int progress, int selItem){
        if(seekBar != null){
            seekBar.setProgress(progress);
        }

        // An out-of-range selItem leaves the selection and the scroll position unchanged, while
        // the progress above is still applied.
        if(adapter != null && selItem >= 0 && selItem < items.size()){
            adapter.setSelectedPosition(selItem);
            recyclerView.scrollToPosition(selItem);
        }

    }

    /**
     * 设置监听器
     * @param listener 监听器
     */
    public void setBgEffectClickListner(BgEffectListener listener){
        this.listener = listener;
    }

    /**
     * Changes the highlighted entry without scrolling to it.
     */
    public void selectItem(int position){
        if(adapter != null){
            adapter.setSelectedPosition(position);
        }
    }
}
