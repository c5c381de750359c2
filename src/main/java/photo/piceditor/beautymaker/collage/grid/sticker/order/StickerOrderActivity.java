/*
 * Shows the sticker categories in a vertical list that the user reorders by long-press dragging,
 * then saves the new order through StickerPrefs. onCreate starts a background task that builds one
 * item per catalogue entry and arranges the items by the stored order. When the task finishes,
 * initViews builds the list over that arranged list, wires the confirm button and, on first
 * launch, shows a hint popup. The drag callback, the adapter and the confirm button all share
 * selectedItems, and onDestroy cancels loading and releases the views, bitmaps and popup.
 */
package photo.piceditor.beautymaker.collage.grid.sticker.order;

import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.googleads.BitmapUtils;
import me.googleads.CategoryItem;
import me.googleads.DebugLog;

import photo.piceditor.beautymaker.collage.grid.R;
import photo.piceditor.beautymaker.collage.grid.activity.BaseActivity;

public class StickerOrderActivity extends BaseActivity {

    /**
     * One item per catalogue entry in catalogue order, so an entry's position is also its index
     * here. The list is filled on the loader's worker thread.
     */
    private List<StickerItem> allItems;
    /**
     * The same items in display order. The adapter is given this very list, so drags reorder it
     * directly and the confirm button reads the final order from it.
     */
    private List<StickerItem> selectedItems;
    private StickerOrderAdapter adapter;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    /**
     * The order string as loaded, compared on confirm so that an unchanged order is not written
     * again.
     */
    private String selectedIds;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_blurcollage_order);
        progressBar = findViewById(R.id.pro);
        startLoad();
    }

    /**
     * The flag lives in the sticker-order preferences file and stays true until the hint image is
     * tapped.
     */
    private boolean isFirstLaunch() {
        return this.getSharedPreferences(StickerPrefs.prefsName, 0).getBoolean("firstin", true);
    }


    LoadTask loadTask;

    private void startLoad() {
        loadTask = new LoadTask();
        try {
            loadTask.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        setupRecycler();
        findViewById(R.id.btn_selected).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Writes each item's catalogue position in display order, each followed by a
                // comma. Dragging the last of five entries to the top gives "4,0,1,2,3,". The
                // screen then closes whether or not anything was saved.
                StringBuilder pathBuilder = new StringBuilder();
                for (StickerItem item : selectedItems) {
                    pathBuilder.append(item.getPosition());
                    pathBuilder.append(",");
                }

                String newOrder = pathBuilder.toString();
                pathBuilder.setLength(0);
                // The check compares strings. A loaded order without a trailing comma therefore
                // counts as changed even when it lists the same positions.
                if (selectedIds == null || !selectedIds.equals(newOrder)) {
                    StickerPrefs.saveOrder(StickerOrderActivity.this, newOrder);
                }
                finish();
            }
        });
        // Loading is complete at this point, so the progress bar is hidden and its reference
        // dropped.
        progressBar.setVisibility(View.INVISIBLE);
        progressBar = null;
        if (isFirstLaunch()) {
            startStarAnimation();
        }
    }

    public void startStarAnimation() {
        // The popup and its view are built once and reused, so later calls only show it again.
        if (popupWindow == null) {
            popupView = LayoutInflater.from(this).inflate(R.layout.activity_pophand, null);
            popupWindow = new PopupWindow(popupView);
            // -1 is MATCH_PARENT, so the popup covers the whole window, and it gets a transparent
            // background drawable.
            popupWindow.setWidth(-1);
            popupWindow.setHeight(-1);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            popupWindow.setOutsideTouchable(true);
            popupWindow.setTouchable(true);
            final ImageView imageView = popupView.findViewById(R.id.popimg);
            Glide.with(this).load(Integer.valueOf(R.drawable.pic_collage_imghand)).into(imageView);
            // Only tapping the hand image clears the first-launch flag. Closing the popup with the
            // back key leaves the flag set, so the hint shows again the next time the screen
            // loads.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    SharedPreferences preferences = getSharedPreferences(StickerPrefs.prefsName, 0);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putBoolean("firstin", false);
                    editor.commit();
                    BitmapUtils.releaseImageView(imageView);
                }
            });
        }
        popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
    }

    PopupWindow popupWindow;
    View popupView;

    private void setupRecycler() {
        recyclerView = findViewById(R.id.myrec);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new StickerOrderAdapter(this, selectedItems);
        itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {

                                                  @Override
                                                  public boolean isLongPressDragEnabled() {
                                                      return true;
                                                  }

                                                  @Override
                                                  public boolean isItemViewSwipeEnabled() {
                                                      return super.isItemViewSwipeEnabled();
                                                  }

                                                  @Override
                                                  public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                                                      final int dragFlags;
                                                      // GridLayoutManager extends LinearLayoutManager, so
                                                      // it must be tested first. With the linear list used
                                                      // here, rows drag only up and down, and swipe flags
                                                      // are zero.
                                                      if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                                                          dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN |
                                                                  ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                                                      } else if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                                                          dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                                                      } else {
                                                          dragFlags = 0;
                                                      }
                                                      final int swipeFlags = 0;
                                                      return ItemTouchHelper.Callback.makeMovementFlags(dragFlags, swipeFlags);
                                                  }

                                                  @Override
                                                  public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                                                      // Adjacent swaps shift every item between the two
                                                      // positions by one. Moving A from 0 to 3 in
                                                      // [A,B,C,D] swaps 0-1, 1-2 and 2-3 and leaves
                                                      // [B,C,D,A], the same as removing A and reinserting
                                                      // it.
                                                      int fromPosition = viewHolder.getAdapterPosition();
                                                      int toPosition = target.getAdapterPosition();

                                                      if (fromPosition < toPosition) {
                                                          for (int i = fromPosition; i < toPosition; i++) {
                                                              Collections.swap(selectedItems, i, i + 1);
                                                          }
                                                      } else {
                                                          for (int i = fromPosition; i > toPosition; i--) {
                                                              Collections.swap(selectedItems, i, i - 1);
                                                          }
                                                      }
                                                      adapter.notifyItemMoved(fromPosition, toPosition);
                                                      return true;
                                                  }

                                                  @Override
                                                  public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {
                                                      // swipe flags are 0, so items are never swiped
                                                  }


                                                  @Override
                                                  public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                                                      // Highlights the row once a drag starts. The idle
                                                      // state sent when it ends is handled by clearView
                                                      // instead.
                                                      if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                                                          viewHolder.itemView.setBackgroundColor(getResources().getColor(R.color.crop_4f));
                                                      }
                                                      super.onSelectedChanged(viewHolder, actionState);
                                                  }

                                                  @Override
                                                  public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                                                      super.clearView(recyclerView, viewHolder);
                                                      // Restores a transparent background, then rebinds
                                                      // every row so the visible rows match the final list
                                                      // order.
                                                      viewHolder.itemView.setBackgroundColor(0);
                                                      adapter.notifyDataSetChanged();
                                                  }

                                                  @Override
                                                  public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                                                      super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                                                  }
                                              }
        );
        itemTouchHelper.attachToRecyclerView(recyclerView);
        recyclerView.setAdapter(adapter);
    }


    ItemTouchHelper itemTouchHelper;

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the hint is showing, back only dismisses it and skips super for that press.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (popupWindow != null && popupWindow.isShowing()) {
                DebugLog.e();
                popupWindow.dismiss();
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    class LoadTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            buildItems();
            return null;
        }

        @Override
        protected void onPostExecute(Void o) {
            super.onPostExecute(o);
            // handler is set to null in onDestroy, so a task that ends after destruction builds no
            // views. Posting also defers initViews to a later main-thread message.
            if (isCancelled() || handler == null) return;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    initViews();
                }
            });
        }

        private void buildItems() {
            allItems = new ArrayList<>();
            selectedItems = new ArrayList<>();
            int index = 0;
            // index advances together with i, so each item's position equals its catalogue index.
            // Each entry checks for cancellation, so a cancelled task stops early with the lists
            // partly filled.
            for (int i = 0; i < StickerPrefs.getIndices(getApplicationContext()).size(); i++, index++) {
                if (isCancelled()) {
                    return;
                }
                StickerItem stickerItem = new StickerItem();
                stickerItem.setPosition(index);
                stickerItem.setResId(StickerPrefs.getIndices(getApplicationContext()).get(i));
                // The stickers list holds the CategoryItem objects StickerPrefs builds, so the
                // cast holds, and bind receives each entry's category.
                stickerItem.bind(((CategoryItem) StickerPrefs.getStickers(getApplicationContext()).get(i)).getCategory(), StickerOrderActivity.this);
                allItems.add(stickerItem);
            }
            if (isCancelled()) {
                return;
            }
            // Both reads go through getOrder, which may pad or rebuild the stored order and save
            // it first. selectedIds keeps the result for the comparison on confirm.
            String orderText = StickerPrefs.getOrder(getApplicationContext());
            selectedIds = StickerPrefs.getOrder(getApplicationContext());
            if (!TextUtils.isEmpty(orderText)) {
                // positions in the stored order
                String[] ids = orderText.split(",");
                // split drops the trailing empty string, so "2,0,1,3,4," yields five ids. Each id
                // picks the item at that catalogue position.
                for (String id : ids) {
                    if (isCancelled()) {
                        return;
                    }
                    selectedItems.add(allItems.get(Integer.valueOf(id)));
                }
            } else {
                if (isCancelled()) {
                    return;
                }
                selectedItems.addAll(allItems);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The whole cleanup is wrapped so that an exception in any step is printed and
        // super.onDestroy still runs.
        try {
            // Cancelling with interrupt lets buildItems stop at its next isCancelled check.
            if (loadTask != null && !loadTask.isCancelled()) {
                loadTask.cancel(true);
            }
            // Removing queued posts stops a pending initViews, and the null handler makes a later
            // onPostExecute return early.
            handler.removeCallbacksAndMessages(null);
            handler = null;
            // The lists are walked only once loading has finished, so no worker is still adding.
            boolean loaded = loadTask == null || loadTask.getStatus() == AsyncTask.Status.FINISHED;
            if (recyclerView != null) {
                // Detaching the adapter first stops the list from binding items while their
                // bitmaps are released.
                recyclerView.setAdapter(null);
            }
            if (adapter != null) {
                // adapter exists only after initViews, which runs once loading has finished, so
                // this walk over selectedItems does not race the loader.
                adapter.recycleBitmaps();
                adapter = null;
            }
            // recycle only drops a cached reference, so recycling items that appear in both lists
            // twice does no harm.
            if (loaded && allItems != null && allItems.size() > 0) {
                for (StickerItem item : allItems) {
                    if (item != null) {
                        item.recycle();
                    }
                }
            }
            if (loaded && selectedItems != null && selectedItems.size() > 0) {
                for (StickerItem item : selectedItems) {
                    if (item != null) {
                        item.recycle();
                    }
                }
            }
            // Dismissing the popup before the activity goes away keeps its window from outliving
            // the activity.
            if (popupWindow != null) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                if (popupView != null) {
                    popupView.destroyDrawingCache();
                }
                popupView = null;
                popupWindow = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.gc();
        System.runFinalization();
        super.onDestroy();
    }

    /**
     * The handler is created with the activity on the main thread, so posted work runs there.
     */
    private Handler handler = new Handler();


}
