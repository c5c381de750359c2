package me.googleads;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;

import photo.piceditor.beautymaker.collage.grid.R;
import photo.piceditor.beautymaker.collage.grid.download.DownloadCallback;
import photo.piceditor.beautymaker.collage.grid.download.DownloadManager;
import photo.piceditor.beautymaker.collage.grid.ui.recycler.RecyclerTouchListener;
import photo.piceditor.beautymaker.collage.grid.sticker.LoadingAdActivity;
import photo.piceditor.beautymaker.collage.grid.sticker.StickerBrushActivity;
import photo.piceditor.beautymaker.collage.grid.sticker.StickerPickerActivity;

public class StickerFragment2 extends Fragment {
    public static boolean scrollEnabled = true;
    public static int screenWidth = -1;
    public String stickerKey;
    private View adIconLayout;
    private TattooGridAdapter adapter;
    private View adLayout;
    private Bitmap cachedBitmap = null;
    private CloseListener closeListener;
    private View downIconLayout;
    private boolean loaded = false;
    private View loadLayout;
    private ImageView bgImage;
    private View buyLayout;
    private TextView buyNameText;
    private ItemClickListener itemClickListener;
    private View nextButton;
    private View noNetLayout;
    private TextView numberText;
    private View progressLayout;
    private RecyclerView recyclerView;
    private View rootView;
    private StickerSelectListener selectListener;
    private int stickerIndex;
    private Bitmap stickerBitmap;
    private StickerKind sticker = StickerKind.ACCESS;
    private View stickerLayout;
    private ImageView stickerImage;
    private TextView titleText;
    private TextView sizeText;
    private TouchEndListener touchEndListener;

    public boolean adUnlocked = true;

    public void setCloseListener(CloseListener listener) {
        this.closeListener = listener;
    }

    public void bindSticker(StickerKind sticker, int tattooIndex) {
        this.sticker = sticker;
        this.stickerIndex = tattooIndex;
        stickerKey = this.sticker.name();

        if (this.sticker.isIsad()) {
            this.sticker.setIsad(false);
            this.sticker.setOnline(true);
        }
        if (this.sticker.isIsbuy()) {
            this.sticker.setIsbuy(false);
            this.sticker.setOnline(true);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.activity_fragment_new, null, true);
        bindViews();
        setupListeners();
        return rootView;
    }

    private void bindViews() {
        recyclerView = rootView.findViewById(R.id.sticker_recycler);
        bgImage = rootView.findViewById(R.id.bcimg);
        loadLayout = rootView.findViewById(R.id.load_layout);
        progressLayout = rootView.findViewById(R.id.progress_layout);
        noNetLayout = rootView.findViewById(R.id.nonetwork_layout);
        stickerLayout = rootView.findViewById(R.id.sticker_layout);
        stickerImage = rootView.findViewById(R.id.sticker_img);
        titleText = rootView.findViewById(R.id.sticker_title);
        numberText = rootView.findViewById(R.id.sticker_number);
        sizeText = rootView.findViewById(R.id.sticker_size);
        buyNameText = rootView.findViewById(R.id.sticker_buy_name);

        titleText.setTypeface(StickerPickerActivity.weekTypeface);
        numberText.setTypeface(StickerPickerActivity.weekTypeface);
        sizeText.setTypeface(StickerPickerActivity.weekTypeface);
        buyNameText.setTypeface(StickerPickerActivity.weekTypeface);

        nextButton = rootView.findViewById(R.id.sticker_next);
        buyLayout = rootView.findViewById(R.id.rl_buy);
        adLayout = rootView.findViewById(R.id.rl_ad);
        downIconLayout = rootView.findViewById(R.id.rl_down_icon);
        adIconLayout = rootView.findViewById(R.id.rl_ad_icon);

        if (screenWidth == -1) {
            screenWidth = getActivity().getResources().getDisplayMetrics().widthPixels;
        }
    }

    private void setupAdapter() {
        if (adapter == null || recyclerView.getAdapter() == null) {
            recyclerView.setLayoutManager(new GridLayoutManager(StickerPickerActivity.appContext, 3, 1, false));
            adapter = new TattooGridAdapter(getActivity(), sticker, stickerIndex, 3);
            adapter.setHasStableIds(true);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new TattooGridAdapter.OnTattooClickListener() {
                @Override
                public void onItemClick(View view, int groupPosition, int childPosition) {
                    if (adapter != null) {
                        StickerItem model = (StickerItem) adapter.getAssetsManager().getItem(childPosition);
                        if (StickerPickerActivity.selectedStickers.remove(model.getName())) {
                            if (stickerIndex == -1) {
                                adapter.toggleSelection(0, childPosition, view);
                            } else {
                                adapter.toggleSelection(stickerIndex, childPosition, view);
                            }
                        } else {
                            // At most 20 stickers can be selected
                            if (StickerPickerActivity.selectedStickers.size() >= 20) {
                                Toast.makeText(getActivity(), getResources().getString(R.string.sticker_dialog_choose), 1).show();
                            } else {
                                if (stickerIndex == -1) {
                                    adapter.toggleSelection(0, childPosition, view);
                                } else {
                                    adapter.toggleSelection(stickerIndex, childPosition, view);
                                }
                                StickerPickerActivity.selectedStickers.add(model.getName());
                                StickerPickerActivity.selectedStickerInfo.put(model.getName(), model);
                            }
                        }
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick();
                        }
                    }
                }
            });
        }
    }

    public void markNotShown() {
        SharedPreferences.Editor editor = getActivity().getSharedPreferences(stickerKey, 0).edit();
        editor.putBoolean(stickerKey, false);
        editor.commit();
    }

    public boolean isMarkedNotShown() {
        adUnlocked = getActivity().getSharedPreferences(stickerKey, 0).getBoolean(stickerKey, true);
        return adUnlocked;
    }

    @Override
    public void onStop() {
        super.onStop();
        stickerBitmap = null;
    }

    // Shows the buy, ad or download panel for the sticker set, or the sticker grid once it is available
    @Override
    public void onStart() {
        super.onStart();
        recyclerView.setVisibility(View.INVISIBLE);
        if (sticker != null) {
            if (sticker == StickerKind.ACCESS) {
                bgImage.setImageBitmap(BitmapUtils.decodeAsset(getResources(), "bg/brushbc1.jpg", 2));
            }
            String[] info = sticker.getInfo();
            if (info != null && info.length > 0) {
                titleText.setText(info[0]);
                numberText.setText(info[1] + " " + getString(R.string.title));
                sizeText.setText(info[2]);
                if (info.length > 3) {
                    recyclerView.setBackgroundColor(Color.parseColor(info[3]));
                }
            }

            if (sticker.isIsbuy() && PurchaseManager.isLocked(getActivity(), sticker.getBuykey())) {
                stickerLayout.setVisibility(View.VISIBLE);
                buyLayout.setVisibility(View.VISIBLE);
                adLayout.setVisibility(View.GONE);
                buyNameText.setText(sticker.getPrice());
                loadImage(sticker.getLocalPath());
                nextButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            DebugLog.e("sticker - 点击了购买：" + sticker.getBuykey());
                            notifySelected(sticker.getBuykey());
                            if (!new File(DownloadManager.getFilePath(sticker.getName())).exists()) {
                                startDownload();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else if (sticker.isIsad() && isMarkedNotShown() && StickerPickerActivity.guideEnabled) {
                stickerLayout.setVisibility(View.VISIBLE);
                buyLayout.setVisibility(View.GONE);
                adLayout.setVisibility(View.VISIBLE);
                downIconLayout.setVisibility(View.GONE);
                adIconLayout.setVisibility(View.VISIBLE);
                loadImage(sticker.getLocalPath());
                nextButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (DownloadManager.wifiConnected || DownloadManager.networkAvailable) {
                            startDownload();
                            Intent intent = new Intent(getActivity(), LoadingAdActivity.class);
                            intent.putExtra("brush_stickerkey", stickerKey);
                            startActivity(intent);
                        } else {
                            Toast.makeText(getActivity(), R.string.check_net, 0).show();
                        }
                    }
                });
            } else if (sticker.isOnline()) {
                buyLayout.setVisibility(View.GONE);
                adLayout.setVisibility(View.VISIBLE);
                downIconLayout.setVisibility(View.VISIBLE);
                adIconLayout.setVisibility(View.GONE);
                loadImage(sticker.getLocalPath());
                TouchEffects.consumeTouch(nextButton);
                nextButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (stickerLayout != null) {
                            stickerLayout.setVisibility(View.VISIBLE);
                            loadLayout.setVisibility(View.VISIBLE);
                            noNetLayout.setVisibility(View.GONE);
                            progressLayout.setVisibility(View.VISIBLE);
                            startDownload();
                        }
                    }
                });
            } else {
                setupAdapter();
                if (loadLayout != null) {
                    loadLayout.setVisibility(View.GONE);
                }
                if (recyclerView != null) {
                    recyclerView.setVisibility(View.VISIBLE);
                }
                if (stickerLayout != null) {
                    stickerLayout.setVisibility(View.GONE);
                }
                BitmapUtils.recycleImage(stickerImage);
            }
        }
    }

    private void loadImage(String url) {
        stickerLayout.setVisibility(View.VISIBLE);
        loadLayout.setVisibility(View.GONE);
        try {
            String parent = Environment.getExternalStorageDirectory().getPath();
            File file = new File(parent + url);
            if (file.exists()) {
                if (stickerBitmap == null) {
                    stickerBitmap = decodeBitmap(sticker.getLocalPath());
                }
                stickerImage.setImageBitmap(stickerBitmap);
                return;
            }

            stickerLayout.setVisibility(View.GONE);
            loadLayout.setVisibility(View.VISIBLE);
            if (DownloadManager.networkAvailable || DownloadManager.wifiConnected) {
                noNetLayout.setVisibility(View.GONE);
                progressLayout.setVisibility(View.VISIBLE);
                DownloadManager.getInstance(getActivity()).setCallback(new DownloadCallback() {
                    @Override
                    public void onFailure() {
                    }

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onProgress(int progress, int total) {
                    }

                    @Override
                    public void onComplete() {
                        if (stickerBitmap == null) {
                            stickerBitmap = decodeBitmap(sticker.getLocalPath());
                        }
                        stickerImage.setImageBitmap(stickerBitmap);
                        loadLayout.setVisibility(View.GONE);
                        stickerLayout.setVisibility(View.VISIBLE);
                    }
                }).download(sticker.getOnlinePath(), null, file);
            } else {
                noNetLayout.setVisibility(View.VISIBLE);
                progressLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Bitmap decodeBitmap(String localPath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        if (StickerPickerActivity.selectedWeekIndex < 94) {
            options.inSampleSize = 3;
        } else if (StickerPickerActivity.selectedWeekIndex < 192) {
            options.inSampleSize = 2;
        }
        try {
            return BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().getPath() + localPath, options);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            System.gc();
            System.runFinalization();
            if (options.inSampleSize == 2) {
                options.inSampleSize = 3;
            } else {
                options.inSampleSize = 2;
            }
            try {
                return BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().getPath() + localPath, options);
            } catch (Exception e1) {
                e1.printStackTrace();
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private void notifySelected(String key) {
        if (selectListener != null) {
            selectListener.onSelect(key, sticker);
        }
    }

    public void onHide() {
        adUnlocked = false;
        markNotShown();
        refreshVisibility();
    }

    private void refreshVisibility() {
        DebugLog.e("sticker - hideshow " + sticker.isOnline());
        if (sticker.isOnline()) {
            stickerLayout.setVisibility(View.VISIBLE);
            loadLayout.setVisibility(View.VISIBLE);
            startDownload();
            return;
        }
        hideWithAnimation();
    }

    public void refresh() {
        refreshVisibility();
    }

    public void setSelectListener(StickerSelectListener listener) {
        selectListener = listener;
    }

    public void setTouchEndListener(TouchEndListener listener) {
        touchEndListener = listener;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public void onDestroy() {
        cachedBitmap = null;
        stickerBitmap = null;
        closeListener = null;
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void releaseAdapter() {
        if (adapter != null) {
            adapter.releaseBitmaps();
            adapter = null;
        }
        recyclerView = null;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    public void startDownload() {
        if (DownloadManager.networkAvailable || DownloadManager.wifiConnected) {
            if (stickerLayout != null) {
                stickerLayout.setVisibility(View.VISIBLE);
            }
            DownloadManager.getInstance(StickerPickerActivity.appContext).setCallback(new DownloadCallback() {
                @Override
                public void onFailure() {
                    Toast.makeText(StickerPickerActivity.appContext, R.string.check_net, 0).show();
                }

                @Override
                public void onProgress(int progress, int total) {
                }

                @Override
                public void onStart() {
                }

                @Override
                public void onComplete() {
                    Integer buyResult = null;
                    if (sticker.isIsbuy() && PurchaseManager.isLocked(getActivity(), sticker.getBuykey())) {
                        buyResult = 1;
                    }
                    Integer adResult = null;
                    if (sticker.isIsad() && isMarkedNotShown() && StickerPickerActivity.guideEnabled) {
                        adResult = 1;
                    }
                    sticker.setOnline(false);
                    if (buyResult == null && adResult == null) {
                        hideWithAnimation();
                    }
                }
            }).download(sticker.getName());
            return;
        }
        loadLayout.setVisibility(View.GONE);
        DownloadManager.cancel();
        Toast.makeText(getActivity(), R.string.check_net, 0).show();
    }

    private void hideWithAnimation() {
        loadLayout.setVisibility(View.GONE);
        stickerLayout.setVisibility(View.GONE);

        AlphaAnimation animation = new AlphaAnimation(1.0F, 0.0F);
        animation.setDuration(500);
        animation.setFillAfter(false);

        stickerLayout.startAnimation(animation);
        loadLayout.startAnimation(animation);

        BitmapUtils.recycleImage(stickerImage);

        setupAdapter();
        recyclerView.setVisibility(View.VISIBLE);

        AlphaAnimation alpha = new AlphaAnimation(0.0F, 1.0F);
        alpha.setDuration(1000);
        alpha.setFillAfter(false);

        alpha.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                stickerLayout.destroyDrawingCache();
                stickerBitmap = null;
                stickerLayout = null;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });

        recyclerView.startAnimation(alpha);
        adapter.notifyDataSetChanged();
    }

    private void setupListeners() {
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(StickerBrushActivity.appContext,
                new RecyclerTouchListener.TouchCallback() {
            @Override
            public void onTouchDown(View view, int position) {
            }

            @Override
            public void onTouchMove(View view, int position) {
            }

            @Override
            public void onTouchUp(View view, int position) {
                if (scrollEnabled) {
                    DebugLog.e("结束了吗1");
                    if (touchEndListener != null) {
                        DebugLog.e("结束了吗2");
                        touchEndListener.onTouchEnd();
                    }
                }
            }
        }));

        recyclerView.addOnScrollListener(new ScrollDirectionListener() {
            @Override
            public void onScrollUp() {
                super.onScrollUp();
                DebugLog.e(1);
                scrollEnabled = false;
            }

            @Override
            public void onScrollDown() {
                super.onScrollDown();
                DebugLog.e(2);
                scrollEnabled = false;
            }

            @Override
            public void onScrollIdle() {
                super.onScrollIdle();
                // Re-enable touch handling shortly after scrolling stops
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(100);
                            scrollEnabled = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
                DebugLog.e(3);
            }

            @Override
            public void onScrolling() {
                super.onScrolling();
                DebugLog.e(4);
                scrollEnabled = false;
            }
        });
    }

    public interface CloseListener {
        void onClose();
    }

    public interface ItemClickListener {
        void onItemClick();
    }

    public interface TouchEndListener {
        void onTouchEnd();
    }

    public interface StickerSelectListener {
        void onSelect(String key, StickerKind sticker);
    }
}
