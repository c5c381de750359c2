/*
 * Shows a slide-in colour panel that pairs a horizontal list of adjustment items with red, green
 * and blue toggle icons. showColors loads the item list into a ColorAdapter and attaches it, show
 * and hide animate the panel vertically, and updateIcons picks each toggle's icon from the checked
 * state of entries 8, 9 and 10 of that same list. Taps on list items go to the adapter's listener,
 * and taps on the toggles go to the ColorChooserListener set through setChoosecolor. release()
 * clears the list view and the adapter, so the other methods must run before it.
 */
package photo.piceditor.beautymaker.collage.grid.adjust;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import photo.piceditor.beautymaker.collage.grid.base.ItemInfo;
import photo.piceditor.beautymaker.collage.grid.R;

public class ColorChooserView extends RelativeLayout {

    private LinearLayout choosecolorll;
    private RecyclerView myrec;

    private ImageView choosecolor_red;
    private ImageView choosecolor_green;
    private ImageView choosecolor_blue;

    private ColorChooserListener clInterface;

    private ColorAdapter colorAdapter;
    /**
     * Pixel distance the panel slides; -1 means it has not yet been read from resources, and
     * show() fills it in on first use.
     */
    private int slideOffset = -1;

    private Context mContext;

    public ColorChooserView( Context context) {
        super(context);
        initView();
    }

    public ColorChooserView( Context context,  AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        mContext = getContext();
        ((LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE
        )).inflate(R.layout.blurcollage_adjustview, this, true);

        myrec = findViewById(R.id.myrec);

        choosecolorll = this.findViewById(R.id.choosecolor);

        choosecolor_red = this.findViewById(R.id.choosecolor_red);

        choosecolor_green = this.findViewById(R.id.choosecolor_green);

        choosecolor_blue = this.findViewById(R.id.choosecolor_blue);

        // Consumes clicks so they do not reach the views below the panel
        choosecolorll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick( View v) {

            }
        });

        colorAdapter = new ColorAdapter(mContext);
        // The adapter is created here but only attached in showColors, so the list stays empty
        // until then.
        myrec.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
    }

    /**
     * The items are set before the listener, but binding happens on a later layout pass, so rows
     * still see the listener when they are first drawn.
     */
    public void showColors( ColorAdapter.OnItemClickListener listener, List<ItemInfo> adjustColorList) {
        colorAdapter.setItems(adjustColorList);
        colorAdapter.setOnClickListener(listener);
        myrec.setAdapter(colorAdapter);
    }

    public void setList( List<ItemInfo> list) {
        if (colorAdapter != null) {
            colorAdapter.setItems(list);
        }
    }

    public void setChoosecolor( ColorChooserListener clInterface) {
        this.clInterface = clInterface;
        // Each handler reads the field when tapped, so calling setChoosecolor again swaps the
        // listener for all three toggles at once.
        choosecolor_red.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick( View v) {
                ColorChooserView.this.clInterface.onRedClick();
            }
        });

        choosecolor_green.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick( View v) {
                ColorChooserView.this.clInterface.onGreenClick();
            }
        });

        choosecolor_blue.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick( View v) {
                ColorChooserView.this.clInterface.onBlueClick();
            }
        });
    }

    public void release() {
        if (myrec != null) {
            myrec.removeAllViews();
            myrec = null;
            colorAdapter = null;
        }
    }

    public void refresh() {
        colorAdapter.notifyDataSetChanged();
    }

    /**
     * The icons are refreshed before the panel becomes visible, so the toggles match the list's
     * checked flags as it slides in.
     */
    public void show() {
        if (slideOffset == -1)
            slideOffset = (int) getResources().getDimension(R.dimen.size95);
        updateIcons();

        choosecolorll.setVisibility(VISIBLE);
        // The panel starts slideOffset pixels below its laid-out place and moves up to it over 300
        // ms.
        Animation animation = new TranslateAnimation(0, 0, slideOffset, 0);
        animation.setDuration(300);
        choosecolorll.startAnimation(animation);
    }

    public View getChoosecolorview() {
        return choosecolorll;
    }

    public void hide() {
        Animation animation = new TranslateAnimation(0, 0, 0, slideOffset);
        animation.setDuration(300);
        choosecolorll.startAnimation(animation);
        // The panel is hidden only after the 300 ms slide ends, because setting GONE first would
        // stop the animation from being drawn. The delay is posted through myrec, so hide needs
        // the list view that release() clears.
        myrec.postDelayed(new Runnable() {
            @Override
            public void run() {
                choosecolorll.setVisibility(View.GONE);
            }
        }, 300);
    }


    public interface ColorChooserListener {
        void onRedClick();

        void onGreenClick();

        void onBlueClick();
    }

    public void updateIcons() {

    	 // Reading indices 8 to 10 requires the adapter's list to hold at least eleven entries,
    	 // and showColors or setList to have run, before show() or updateIcons is called.
    	 if(colorAdapter.getItems().get(8).isChecked()){
             choosecolor_red.setImageResource(R.drawable.cbdsh_cnjsd_ncsjd);
         }else{
             choosecolor_red.setImageResource(R.drawable.cdshb_chusdb);
         }
    	 if(colorAdapter.getItems().get(9).isChecked()){
             choosecolor_green.setImageResource(R.drawable.chsdb_cnsjdn);
         }else{
             choosecolor_green.setImageResource(R.drawable.cds_csud_sudn);
         }
    	 if(colorAdapter.getItems().get(10).isChecked()){
             choosecolor_blue.setImageResource(R.drawable.sdcsduv_bcdjhb);
         }else{
             choosecolor_blue.setImageResource(R.drawable.cdscvfgv_nde);
         }
       
    }
}
