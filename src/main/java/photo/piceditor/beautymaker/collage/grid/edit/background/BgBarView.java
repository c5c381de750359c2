/*
 * Background toolbar for the layout editor. It inflates a bar with cancel and confirm buttons,
 * puts a BackgroundChooserView into its content area, and forwards color, image and clear choices
 * to a BgBarListener. Tapping blur adds a BgEffectView: its seek bar sets the alpha and its list
 * sets a tint item on a BlurBackground, and each change goes back through onBackgroundChanged.
 * setMirrorView must be called before blur is tapped. Unless the current background is already a
 * blur, the panel opens only after setblurUri's crop has delivered its bitmap.
 */
package photo.piceditor.beautymaker.collage.grid.edit.background;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.googleads.AssetSticker;
import me.googleads.BitmapCropListener;
import me.googleads.ColorItem;
import me.googleads.CropTask;
import me.googleads.BackgroundItem;

import photo.piceditor.beautymaker.collage.grid.layout.LayoutView;
import photo.piceditor.beautymaker.collage.grid.R;

/**
 * 在这里选择背景内容、颜色、模糊效果等参数。
 */

public class BgBarView extends FrameLayout implements BgEffectView.BgEffectListener{
    /**
     * True while the blur panel is open. It is cleared by removeEffectView, or by showEffect when
     * it gives up.
     */
    boolean effectShown;
    BgEffectView effectView;
    /**
     * The blur background being edited; onSeekBarProgress and onItemSelected do nothing while it
     * is null.
     */
    BlurBackground bgEffect;
    BackgroundItem backgroundRes;
    LayoutView mirrorView;
    /**
     * Filled by the crop callback started in setblurUri, and null until that callback runs.
     */
    Bitmap blurBitmap;

    private BackgroundItem unusedBackground;
    public interface BgBarListener{
        void onCancelRequested();
        void onConfirmRequested();
        void onBackgroundChanged(BackgroundItem item);
        public void onClearRequested();
    }

    private BackgroundChooserView bgBar;
    private View cancelButton;
    private View okButton;
    private Context context;

    private FrameLayout contentLayout;

    BgBarListener listener;

    public static int TYPE_BLUR = 1;
    public static int TYPE_MOSAIC = 2;
    public static int TYPE_TILE = 3;
    public static int TYPE_DEFAULT = 4;
    public BgBarView(@NonNull Context context) {
        this(context,null);
    }

    public BgBarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public BgBarView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    public void init(Context context){
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.cds_bdshound_bar,this,true);

        cancelButton = findViewById(R.id.bg_cancel);
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back steps out one level per tap. It first restores the chooser's hidden
                // function area, otherwise closes the blur panel, and asks the listener to cancel
                // only when neither is open.
                if(bgBar != null && bgBar.isFunctionAreaHidden()){
                    bgBar.showFunctionArea();
                    return;
                }else if(effectView != null){
                    removeEffectView();
                }else if(listener != null){
                    listener.onCancelRequested();
                }
            }
        });

        okButton = findViewById(R.id.bg_ok);
        okButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike cancel, confirm closes whatever is open and still notifies the listener
                // in the same tap.
                if(bgBar != null && bgBar.isFunctionAreaHidden()){
                    bgBar.showFunctionArea();
                }

                if(effectView != null){
                    removeEffectView();
                }
                if(listener != null){
                    listener.onConfirmRequested();
                }
            }
        });

        // contentLayout must be found before bgBar is added, because the single-argument addView
        // is overridden to add into it.
        contentLayout = findViewById(R.id.bground_content);

        bgBar = new BackgroundChooserView(context);
        addView(bgBar);
        bgBar.setOnBgBarItemClickListener(new BackgroundChooserView.OnBgBarItemClickListener() {
            @Override
            public void onColorSelected(ColorItem colorItem) {
                if(listener != null){
                    listener.onBackgroundChanged(colorItem);
                }
            }

            @Override
            public void onImageSelected(AssetSticker sticker) {
                if(listener != null){
                    listener.onBackgroundChanged(sticker);
                }
            }

            @Override
            public void onAddClicked() {
                if(listener != null){
                    listener.onClearRequested();
                }
            }

            @Override
            public void onBlurClicked() {
                showEffect();
            }
        });

    }

    private void showEffect(){
        effectShown = true;
        bgEffect = null;
        // Throws a NullPointerException if setMirrorView was not called first.
        backgroundRes = mirrorView.getBackGroundRes();

        float alpha = 0.6f;
        // An existing blur background is edited in place and keeps its alpha. Any other background
        // gets a fresh default blur, which needs blurBitmap; without it the panel does not open
        // and effectShown is reset.
        if(backgroundRes != null && backgroundRes instanceof BlurBackground){
            bgEffect = (BlurBackground) backgroundRes;
            alpha = bgEffect.getAlpha();
        }else{//必须要设置默认特效
            if(blurBitmap == null){
                effectShown = false;
                return;
            }
            createDefaultEffect();
            alpha = bgEffect.getAlpha();
        }

        effectView = new BgEffectView(context,TYPE_BLUR);
        // Alpha becomes progress by multiplying by 100, so 0.6 gives 60. The listener is attached
        // only afterwards, so this initial setProgress is not sent back as a change.
        effectView.setProgressAndSelect((int)(alpha*100),0);
        effectView.setBgEffectClickListner(this);
        // A tint chosen earlier replaces the position 0 selected just above with the stored index.
        if(bgEffect.getColorItem() != null){
            int itemIndex = bgEffect.getIndex();
            effectView.selectItem(itemIndex);
        }

        addView(effectView);

    }

    public void createDefaultEffect(){
        bgEffect = new BlurBackground();
        bgEffect.blurAndStore(blurBitmap);
        bgEffect.setAlpha(0.60f);
    }

    private void removeEffectView(){
        removeView(effectView);
        effectShown = false;
        effectView = null;
    }

    @Override
    public void onSeekBarProgress(SeekBar bar) {
        if(bgEffect != null){
            // Progress is divided by 100, so 45 becomes alpha 0.45. Every change during a drag is
            // reported, not only the final one.
            bgEffect.setAlpha(bar.getProgress()/100f);
            if(listener != null){
                listener.onBackgroundChanged(bgEffect);
            }
        }
    }

    @Override
    public void onStopTracking(SeekBar bar) {

    }

    @Override
    public void onItemSelected(ColorItem item, int position) {
        if(bgEffect != null){
            // Storing both the position and the item lets the next showEffect highlight the same
            // entry again.
            bgEffect.setIndex(position);
            bgEffect.setColorItem(item);
            if(listener != null)
                listener.onBackgroundChanged(bgEffect);
        }
    }

    @Override
    public void onSelectorClicked() {
        if(listener != null){
            // The panel's selector button sends the same clear request as the chooser's add
            // button.
            listener.onClearRequested();
        }
    }

    public void setCollageBgBarClickListener(BgBarListener listener){
        this.listener = listener;
    }

    @Override
    public void addView(View child){
        // Children added through this overload land in the content area rather than directly in
        // this frame, and removeView mirrors it.
        contentLayout.addView(child);
    }

    @Override
    public void removeView(View child){
        contentLayout.removeView(child);
    }

    public void setMirrorView(LayoutView layoutView){
        this.mirrorView = layoutView;
    }

    public void setblurUri(Uri blurUri){

        final CropTask cropTask = new CropTask();
        // Loads the image at blurUri, passing the value 300. blurBitmap stays null until the
        // callback fires, so an early blur tap does nothing unless a blur background already
        // exists.
        cropTask.setSource(getContext(),blurUri,300);

        cropTask.setOnBitmapCropListener(new BitmapCropListener() {
            @Override
            public void onBitmapCropped(Bitmap bitmap) {
                blurBitmap = bitmap;
            }
        });
        cropTask.start();
    }

}
