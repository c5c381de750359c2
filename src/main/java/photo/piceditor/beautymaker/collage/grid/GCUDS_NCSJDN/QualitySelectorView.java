/*
 * Lets the user pick the output size from three options, each a radio button with a companion
 * button that counts as the same choice. On construction it reads the stored OUTSIZE mode, checks
 * the matching radio and sets the static MemoryConfig.fallbackSize to match, so every new instance
 * resets that shared value. Later checked changes write a mode string and a size number to
 * PrefsHelper but leave fallbackSize alone. setOnClickListener gives one listener to the view and
 * to all six buttons.
 */
package photo.piceditor.beautymaker.collage.grid.GCUDS_NCSJDN;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.googleads.PrefStore;
import me.googleads.PrefsHelper;

import photo.piceditor.beautymaker.collage.grid.ACNFDD.MemoryConfig;
import photo.piceditor.beautymaker.collage.grid.app.BeseApplication;
import photo.piceditor.beautymaker.collage.grid.R;

public class QualitySelectorView extends FrameLayout{

    private RadioButton middleRadio;
    private RadioButton largeRadio;
    private RadioButton autoRadio;
    private RadioButton highTvRadio;
    private RadioButton regularTvRadio;
    private RadioButton autoTvRadio;
    /**
     * Assigned only by the one-argument constructor after the chain returns; the other
     * constructors leave it null.
     */
    private Context context;

    public QualitySelectorView(@NonNull Context context) {
        this(context, null);
        this.context=context;
    }

    public QualitySelectorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QualitySelectorView(@NonNull Context context, @Nullable AttributeSet attrs,
                               @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater)
                getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.activity_layout_quality, this, true);

        RadioGroup radioGroup = findViewById(R.id.group);
        middleRadio = findViewById(R.id.radio_middle);
        largeRadio = findViewById(R.id.radio_large);
        autoRadio = findViewById(R.id.radio_auto);
        highTvRadio = findViewById(R.id.hightv);
        regularTvRadio = findViewById(R.id.regulartv);
        autoTvRadio = findViewById(R.id.autotv);

        // setCompoundDrawables draws each drawable at its current bounds, so each icon is set to
        // size18 by size18 first. Without this the bounds stay empty and nothing shows. Each radio
        // gets its own Drawable object, so each has its own bounds.
        Drawable draw8 = getResources().getDrawable(R.drawable.cyudsb_bcdshbj_bshdb);
        draw8.setBounds(0, 0, (int)getResources().getDimension(R.dimen.size18), (int)getResources().getDimension(R.dimen.size18));

        Drawable draw7 = getResources().getDrawable(R.drawable.cyudsb_bcdshbj_bshdb);
        draw7.setBounds(0, 0, (int)getResources().getDimension(R.dimen.size18), (int)getResources().getDimension(R.dimen.size18));

        largeRadio.setCompoundDrawables(draw8, null, null, null);
        middleRadio.setCompoundDrawables(draw7, null, null, null);

        Drawable draw6 = getResources().getDrawable(R.drawable.cyudsb_bcdshbj_bshdb);
        draw6.setBounds(0, 0, (int)getResources().getDimension(R.dimen.size18), (int)getResources().getDimension(R.dimen.size18));
        autoRadio.setCompoundDrawables(draw6, null, null, null);


        // A missing key reads as the empty default and, like any unknown value, ends in the auto
        // branch. The fallback is chosen from the stored mode string, not from the stored size
        // number.
        if(PrefsHelper.getString(getContext(), PrefsHelper.SettingKey.OUTSIZE, "").equals(MemoryConfig.mixMode)){
            middleRadio.setChecked(true);
            MemoryConfig.fallbackSize=MemoryConfig.lowSize;
        }else if(PrefsHelper.getString(getContext(), PrefsHelper.SettingKey.OUTSIZE, "").equals(MemoryConfig.maxMode)){
            largeRadio.setChecked(true);
            MemoryConfig.fallbackSize=MemoryConfig.defaultSize;
        }else{
            autoRadio.setChecked(true);
            MemoryConfig.fallbackSize=MemoryConfig.highSize;
        }

        TextView titleView = findViewById(R.id.title);
        titleView.setTypeface(BeseApplication.systemTypeface);
        titleView.getPaint().setFakeBoldText(true);//字体加粗
        middleRadio.setTypeface(BeseApplication.systemTypeface);
        largeRadio.setTypeface(BeseApplication.systemTypeface);

        highTvRadio.setTypeface(BeseApplication.systemTypeface);
        regularTvRadio.setTypeface(BeseApplication.systemTypeface);

        autoRadio.setTypeface(BeseApplication.systemTypeface);
        autoTvRadio.setTypeface(BeseApplication.systemTypeface);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(
                    RadioGroup group,
                    @IdRes int checkedId) {
                // Each option and its companion id lead to the same result: the radio is checked
                // and a mode string and size number are stored as a pair. The pairs are maxMode
                // with fixedSize, mixMode with smallSize and autoMode with sizeLimit. Ids outside
                // the three pairs change nothing.
                if(checkedId==largeRadio.getId() || checkedId==highTvRadio.getId()){
                    largeRadio.setChecked(true);
                    PrefsHelper.setString(getContext(), PrefsHelper.SettingKey.OUTSIZE, MemoryConfig.maxMode);
                    PrefsHelper.setInt(getContext(), PrefsHelper.SettingKey.OUTSIZE_INT, MemoryConfig.fixedSize);
                }else if(checkedId==middleRadio.getId() || checkedId==regularTvRadio.getId()){
                    middleRadio.setChecked(true);
                    PrefsHelper.setString(getContext(), PrefsHelper.SettingKey.OUTSIZE, MemoryConfig.mixMode);
                    PrefsHelper.setInt(getContext(), PrefsHelper.SettingKey.OUTSIZE_INT, MemoryConfig.smallSize);

                }else if(checkedId==autoRadio.getId() || checkedId==autoTvRadio.getId()){
                    autoRadio.setChecked(true);
                    // The start-up check has no case of its own for autoMode; it reaches autoRadio
                    // through its else branch.
                    PrefsHelper.setString(getContext(), PrefsHelper.SettingKey.OUTSIZE, MemoryConfig.autoMode);
                    PrefsHelper.setInt(getContext(), PrefsHelper.SettingKey.OUTSIZE_INT, MemoryConfig.sizeLimit);

                }
            }
        });
        LinearLayout linearLayout = findViewById(R.id.content);
        LayoutParams linearLayoutParams = (LayoutParams) linearLayout.getLayoutParams();
    }

    /**
     * Besides this view, each of the six buttons gets the same listener, so a tap on any option
     * also reaches l. The checked-change listener still does the storing.
     */
    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        super.setOnClickListener(l);
        findViewById(R.id.radio_middle).setOnClickListener(l);
        findViewById(R.id.radio_large).setOnClickListener(l);
        findViewById(R.id.hightv).setOnClickListener(l);
        findViewById(R.id.regulartv).setOnClickListener(l);
        findViewById(R.id.radio_auto).setOnClickListener(l);
        findViewById(R.id.autotv).setOnClickListener(l);
    }

    private int getSize(){
        return 0;
    }

    private void saveSizeSetting(String size){
        PrefStore.saveString(getContext(), "photo_size", "cds_cdsyuv_cbdsb", size);
    }
}
