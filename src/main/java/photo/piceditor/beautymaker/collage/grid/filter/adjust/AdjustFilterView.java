/*
 * Hosts a photo editing panel with a filter bar tab and a colour adjustment tab. loadImage must
 * run first: it decodes the image, caches the original under imagePath and builds the filter bar
 * and the adjustment chooser. Picking a new filter renders it from the cached original, reports
 * intensity 100 and resets every adjustment item; picking the same filter again opens an intensity
 * slider that re-renders through applyAdjust. Picking an adjustment item opens a slider panel that
 * edits that item's offset and re-renders all items through ColorFilterTask from currentBitmap.
 * Results and loading state go out through the AdjustCallback set by setDialog.
 */
package photo.piceditor.beautymaker.collage.grid.filter.adjust;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import me.googleads.AnimUtils;
import me.googleads.BitmapCache;
import me.googleads.BitmapCropListener;
import me.googleads.BitmapUtils;
import me.googleads.CropTask;
import me.googleads.FilterIconItem;
import me.googleads.ImageFilterUtils;
import me.googleads.BackgroundItem;

import photo.piceditor.beautymaker.collage.grid.adjust.AdjustView;
import photo.piceditor.beautymaker.collage.grid.adjust.ColorAdapter;
import photo.piceditor.beautymaker.collage.grid.adjust.ColorChooserView;
import photo.piceditor.beautymaker.collage.grid.app.BeseApplication;
import photo.piceditor.beautymaker.collage.grid.base.ItemInfo;
import photo.piceditor.beautymaker.collage.grid.effect.EffectFactory;
import photo.piceditor.beautymaker.collage.grid.effect.FilterCallback;
import photo.piceditor.beautymaker.collage.grid.effect.FilterType;
import photo.piceditor.beautymaker.collage.grid.GCUDS_NCSJDN.FilterBarView;
import photo.piceditor.beautymaker.collage.grid.share.AdjustSeekBar;
import photo.piceditor.beautymaker.collage.grid.R;
import photo.piceditor.beautymaker.collage.grid.ACNFDD.CollageEditorActivity;
import photo.piceditor.beautymaker.collage.grid.ACNFDD.PhotoAdjustActivity;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;

public class AdjustFilterView extends RelativeLayout {

	private AdjustView adjustPanel;
	private ColorChooserView colorPanel;
	private boolean isAnimating = false;

	private AdjustCallback callback;
	private Handler handler;

	/**
	 * currentBitmap holds the latest rendered result and is the input that reapplyAdjust hands to
	 * ColorFilterTask.
	 */
	private Bitmap lastBitmap, currentBitmap;
	private RelativeLayout containerLayout;

	/**
	 * BitmapCache key for the cropped original; filter renders read their input back with it, so
	 * each filter starts from the original rather than from earlier results.
	 */
	private String imagePath;
	private FilterType imageParams;

	private Context context;
	/**
	 * showType starts equal to filterMode (0); adjustMode is 1, and setshowtype compares against
	 * both.
	 */
	private int showType = 0;
	private FilterIconItem selectedFilter;
	private int currentFilterId;
	/**
	 * Filter intensity driven by the filter slider; onFilterSelected resets it to 100, and
	 * reapplyAdjust also passes it to ColorFilterTask.
	 */
	private int progress;

	private View filterTab, adjustTab;
	private View sureButton;

	private int adjustMode = 1;
	private int filterMode = 0;

	private View toolbar;
	private View colorChooserView;
	private View sureColorButton;
	private RelativeLayout menuParent;

	private FilterBarView filterView;

	/**
	 * Items are addressed by fixed index: 4 opens the channel toolbar, and 8, 9 and 10 are the
	 * channels edited by the red, green and blue buttons.
	 */
	private ArrayList<ItemInfo> adjustItems;

	public AdjustFilterView(Context context, AttributeSet attrs, int defStyle, Handler handler) {
		super(context, attrs, defStyle);
		this.handler = handler;
		initViews();
	}

	public AdjustFilterView(Context context, Handler handler) {
		super(context);
		this.handler = handler;
		initViews();
	}

	public AdjustFilterView(Context context, AttributeSet attrs, Handler handler) {
		super(context, attrs);
		this.handler = handler;
		initViews();
	}

	private void initViews() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.blurcollage_adjustfilter, this, true);

		// Child views and strings use the application context, not the context this view was built
		// with.
		context = BeseApplication.appContext;

		filterTab = findViewById(R.id.filter);
		adjustTab = findViewById(R.id.adjust);
		sureButton = findViewById(R.id.btn_sure);
		toolbar = findViewById(R.id.toorBar);
		menuParent = findViewById(R.id.menuparent);
		sureColorButton = findViewById(R.id.btn_surecolor);
		containerLayout = findViewById(R.id.recparent);

		// Read once, at construction, from the editor activity's static field.
		imagePath = CollageEditorActivity.adjustFileName;

		sureColorButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hideToolbar();
			}
		});

		filterTab.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setshowtype(filterMode);
			}
		});

		adjustTab.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setshowtype(adjustMode);
			}
		});

		sureButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The confirm button and the rl_Draw_Filter view both close through the callback,
				// so setDialog must have been called before either is tapped.
				callback.onClose();
			}
		});

		findViewById(R.id.rl_Draw_Filter).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				callback.onClose();
			}
		});
	}

	/**
	 * Alpha 1.0 marks the active tab and 0.2 the inactive one. showType starts at filterMode, so a
	 * first tap on the filter tab changes nothing. Nothing changes before colorPanel exists.
	 */
	private void setshowtype(int Type) {
		if (Type != showType && colorPanel != null) {
			if (Type == filterMode) {
				filterTab.setAlpha(1.0f);
				adjustTab.setAlpha(0.2f);

				AnimUtils.hideView(colorPanel, handler);

			} else {
				filterTab.setAlpha(0.2f);
				adjustTab.setAlpha(1.0f);
				colorPanel.setVisibility(View.VISIBLE);
				AnimUtils.showView(colorPanel, handler);
			}
			showType = Type;
		}
	}

	/**
	 * Hides both the toolbar and the channel chooser that showAdjustPanel(4, …) reveals.
	 */
	public void hideToolbar() {
		AnimUtils.hideView(toolbar, handler);
		AnimUtils.hideView(colorChooserView, handler);
	}

	public void setDialog(AdjustCallback callback) {
		this.callback = callback;
	}

	/**
	 * A null list gets the default items. The crop runs asynchronously and everything after it
	 * happens only once a usable bitmap arrives, so a null or recycled result leaves the panel as
	 * it was.
	 */
	public void loadImage(Uri uri, final FilterType imageParams, int library, ArrayList<ItemInfo> adjustItems) {
		this.adjustItems = adjustItems;
		if (this.adjustItems == null)
			createAdjustItems();
		this.imageParams = imageParams;
		CropTask cropTask = new CropTask();
		cropTask.setSource(context, uri, library);
		cropTask.setOnBitmapCropListener(new BitmapCropListener() {

			@Override
			public void onBitmapCropped(Bitmap photo) {
				if (photo != null && !photo.isRecycled()) {
					currentBitmap = photo;
					BitmapCache.put(imagePath, photo);

					// Replaces any filter bar from an earlier load, releasing the old one first.
					if (filterView != null) {
						filterView.release();
						containerLayout.removeView(filterView);
					}
					Bitmap fileter1 = BitmapUtils.decodeAsset(getResources(), "filter/picfilterimage.png");
					filterView = new FilterBarView(context, fileter1);
					filterView.setmListener(new FilterChangeListener());
					filterView.applyFilter(imageParams);
					filterView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
					containerLayout.addView(filterView);

					// The chooser is created once and reused across loads; its item list is passed
					// only here, and later lists arrive through setList in onFilterSelected.
					if (colorPanel == null) {

						colorPanel = new ColorChooserView(context);
						colorPanel.showColors(new ColorItemClickListener(), AdjustFilterView.this.adjustItems);
					}

					colorPanel.setChoosecolor(new ColorChooserView.ColorChooserListener() {

						@Override
						public void onRedClick() {
							showAdjustPanel(8, AdjustFilterView.this.adjustItems.get(8));
						}

						@Override
						public void onGreenClick() {
							showAdjustPanel(9, AdjustFilterView.this.adjustItems.get(9));
						}

						@Override
						public void onBlueClick() {
							showAdjustPanel(10, AdjustFilterView.this.adjustItems.get(10));
						}
					});

					colorPanel.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
					colorPanel.setVisibility(View.GONE);
					// colorChooserView is set only here, so hideToolbar and showAdjustPanel(4, …)
					// rely on a completed load.
					colorChooserView = colorPanel.getChoosecolorview();
					// Removing before adding keeps a single copy of the reused chooser and places
					// it above the newly added filter bar.
					containerLayout.removeView(colorPanel);
					containerLayout.addView(colorPanel);
				}
			}
		});
		cropTask.start();
	}

	/**
	 * Index 4 shows the channel toolbar instead of a slider. Any other index opens a slider bound
	 * to item, but only when no panel exists; a tap while one is open or still sliding out is
	 * ignored, because adjustPanel is cleared only at the end of hideAdjustPanel's animation.
	 */
	public void showAdjustPanel(final int index, final ItemInfo item) {
		if (index == 4) {
			AnimUtils.showView(toolbar, handler);

			AnimUtils.showView(colorChooserView, handler);
		} else {
			if (adjustPanel == null) {
				adjustPanel = new AdjustView(context);
				adjustPanel.setVisibility(View.INVISIBLE);
				menuParent.addView(adjustPanel);

				// The panel is added while INVISIBLE and slides in 10 ms later, so it can be laid
				// out before getHeight() is read; 400 / 4 * 3 is 300 ms.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						if (adjustPanel != null) {
							adjustPanel.setVisibility(View.VISIBLE);
							adjustPanel.clearAnimation();
							TranslateAnimation slide = new TranslateAnimation(0, 0, adjustPanel.getHeight(), 0);
							slide.setDuration(400 / 4 * 3);
							adjustPanel.startAnimation(slide);
						}
					}
				}, 10);

				// Size 200 items also get the snap-to-zero zone in onProgressChanged below.
				if (item.getSize() == 200) {
					adjustPanel.setRightdian(true);
				} else {
					adjustPanel.setRightdian(false);
				}

				int width = 0;
				// An offset of -1 means the item has never been moved: the slider starts at the
				// item's width and the text shows 0. Otherwise the stored offset sets both the
				// slider and the text.
				if (item.getOffset() == -1) {
					width = item.getWidth();
					adjustPanel.setProgress(width);
					adjustPanel.showProgressText(0);
				} else {
					if (item.getSize() == 200) {
						width = item.getOffset();
						adjustPanel.showProgressText(width);
						adjustPanel.setProgress(width);
					} else {
						width = item.getOffset();
						adjustPanel.showProgressText(width);
						adjustPanel.setProgress(width);
					}
				}

				adjustPanel.setCentertv(item.getTitle());

				adjustPanel.setAdjust_seek_bar(new AdjustSeekBar.AlphaListener() {

					@Override
					public void onProgressChanged(int progress) {

						if (item.getSize() == 200) {
							// Values close to the center snap to zero
							if (-3 < progress && progress < 3) {
								// For example, progress 2 or -2 becomes 0 and the thumb is moved
								// back, while 3 stays 3.
								progress = 0;
								adjustPanel.setProgress(progress);
							}
							adjustPanel.showProgressText(progress);
						} else {
							adjustPanel.showProgressText(progress);
						}

						// An item counts as changed when progress differs from its width. The
						// offset is written live on every move, which is why Cancel restores it
						// from lastOffset.
						if (progress != item.getWidth()) {
							item.setChecked(true);

							// Items 8-10 are the color channels grouped under item 4
							if (index == 8 || index == 9 || index == 10) {
								adjustItems.get(4).setChecked(true);
							}

						} else {
							item.setChecked(false);
						}

						item.setOffset(progress);
					}

					@Override
					public void onStopTracking(int progress) {
						// Re-renders every item, not only this one, once the finger lifts.
						reapplyAdjust();

					}
				});

				adjustPanel.setBtn_adjust_enter(new OnClickListener() {

					@Override
					public void onClick(View v) {

						// Ignored during the slide-out so the same panel is not committed twice.
						if (!isAnimating) {

							if (index == 8 || index == 9 || index == 10) {

								colorPanel.updateIcons();

							}

							// Commits the live offset; Cancel later restores to this value.
							item.setLastOffset(item.getOffset());

							// Back at the neutral width the item is unchecked, and so is the
							// colour group 4 unless channel 8, 9 or 10 is still checked. An offset
							// of -1 leaves the checked state unchanged.
							if (item.getOffset() == item.getWidth()) {
								item.setChecked(false);

								if (adjustItems.get(8).isChecked() || adjustItems.get(10).isChecked() || adjustItems.get(9).isChecked()) {

								} else {
									adjustItems.get(4).setChecked(false);
								}

								try {
									colorPanel.refresh();
								} catch (Exception e) {
									e.printStackTrace();
								}

							} else if (item.getOffset() != -1) {
								item.setChecked(true);
								if (index == 8 || index == 9 || index == 10) {
									adjustItems.get(4).setChecked(true);
								}
								try {
									colorPanel.refresh();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

							hideAdjustPanel();
						}
					}
				});

				adjustPanel.setBtn_adjust_cancel(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (!isAnimating) {

							if (index == 8 || index == 9 || index == 10) {

								colorPanel.updateIcons();
							}

							// Rebuilds the checked flags from the committed lastOffset, using the
							// same rules as Enter.
							if (item.getLastOffset() == item.getWidth()) {
								adjustItems.get(index).setChecked(false);

								if (adjustItems.get(8).isChecked() || adjustItems.get(10).isChecked() || adjustItems.get(9).isChecked()) {

								} else {
									adjustItems.get(4).setChecked(false);
								}

								try {
									colorPanel.refresh();
								} catch (Exception e) {
									e.printStackTrace();
								}

							} else if (item.getLastOffset() != -1) {
								adjustItems.get(index).setChecked(true);
								if (index == 8 || index == 9 || index == 10) {

									adjustItems.get(4).setChecked(true);
								}
								try {
									colorPanel.refresh();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

							// Re-renders only when the live offset differs from the committed one;
							// for example, dragging from 0 to 40 and cancelling sets the offset
							// back to 0 and re-renders.
							if (item.getOffset() != item.getLastOffset()) {
								adjustItems.get(index).setOffset(item.getLastOffset());

								reapplyAdjust();
							} else {
								adjustItems.get(index).setOffset(item.getLastOffset());
							}

							hideAdjustPanel();
						}
					}
				});

			}
		}

	}

	/**
	 * Builds the defaults only when adjustItems is null; otherwise it re-renders the existing
	 * items. Callers ignore the returned list. The order of the adds fixes the indices used
	 * elsewhere.
	 */
	private List<ItemInfo> createAdjustItems() {
		if (adjustItems == null) {
			adjustItems = new ArrayList<ItemInfo>();
			adjustItems.add(new ItemInfo(false, R.drawable.bhsb_cnsj_cnsjd, context.getString(R.string.adjust_brightness), 200, 0, -1, R.drawable.cdjsnb_bcshdb_cnjds));
			adjustItems.add(new ItemInfo(false, R.drawable.cdsb_cnjsn_cnsjd, context.getString(R.string.adjust_contrast), 200, 0, -1, R.drawable.bhcsdb_cbshd_c));
			adjustItems.add(new ItemInfo(false, R.drawable.bcdsb_bhsbc, context.getString(R.string.adjust_warmth), 200, 0, -1, R.drawable.bcudsb_bdshbh_cbshdb));
			adjustItems.add(new ItemInfo(false, R.drawable.bchsdb_ncsjdn_ncjsdn, context.getString(R.string.adjust_saturation), 200, 0, -1,
					R.drawable.cdsb_sdb_bhsdb));
			adjustItems.add(new ItemInfo(false, R.drawable.cdsb_cbsbc_cdsbhb, context.getString(R.string.adjust_color), 100, 0, -1, R.drawable.hcdsjnb_cbshdb));
			adjustItems.add(new ItemInfo(false, R.drawable.cb_csdb_cnbn, context.getString(R.string.adjust_highlights), 200, 0, -1,
					R.drawable.cbdshb_cnsidb_cnjd));
			adjustItems.add(new ItemInfo(false, R.drawable.cyb_bcshb_cns, context.getString(R.string.adjust_sharpen), 100, 0, -1, R.drawable.bchsdb_ndjsn_nsj));
			adjustItems.add(new ItemInfo(false, R.drawable.bcb_csdjb_bhcs, context.getString(R.string.adjust_vignette), 100, 0, -1,
					R.drawable.cvsgdv_vcsdvjh_chsd));
			adjustItems.add(new ItemInfo(false, R.drawable.cdshb_chusdb, context.getString(R.string.adjust_color), 100, 0, -1, R.drawable.cbdsh_cnjsd_ncsjd));
			adjustItems.add(new ItemInfo(false, R.drawable.cds_csud_sudn, context.getString(R.string.adjust_color), 100, 0, -1, R.drawable.chsdb_cnsjdn));
			adjustItems.add(new ItemInfo(false, R.drawable.cdscvfgv_nde, context.getString(R.string.adjust_color), 100, 0, -1,
					R.drawable.sdcsduv_bcdjhb));
		} else {
			reapplyAdjust();
		}

		return adjustItems;
	}

	/**
	 * Opens a slider for the selected filter's intensity, bound to the progress field rather than
	 * to an item. Cancel and Enter both just slide it out, leaving the last render in place. Does
	 * nothing while a panel already exists.
	 */
	private void showFilterPanel() {

		if (adjustPanel == null) {

			adjustPanel = new AdjustView(context);
			adjustPanel.setVisibility(View.INVISIBLE);
			menuParent.addView(adjustPanel);

			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					if (adjustPanel != null) {
						adjustPanel.setVisibility(View.VISIBLE);
						adjustPanel.clearAnimation();
						TranslateAnimation slide = new TranslateAnimation(0, 0, adjustPanel.getHeight(), 0);
						slide.setDuration(400 / 4 * 3);
						adjustPanel.startAnimation(slide);
					}
				}
			}, 10);
			adjustPanel.showProgressText(progress);
			adjustPanel.setProgress(progress);
			adjustPanel.setCentertv(getResources().getString(R.string.bottom_8filter));

			adjustPanel.setAdjust_seek_bar(new AdjustSeekBar.AlphaListener() {

				@Override
				public void onProgressChanged(int progress) {
					// Dragging only updates the field and the text; rendering waits for
					// onStopTracking.
					AdjustFilterView.this.progress = progress;
					adjustPanel.showProgressText(progress);
				}

				@Override
				public void onStopTracking(int progress) {

					applyAdjust(AdjustFilterView.this.progress);

				}
			});

			adjustPanel.setBtn_adjust_cancel(new OnClickListener() {

				@Override
				public void onClick(View v) {
					hideAdjustPanel();
				}
			});
			adjustPanel.setBtn_adjust_enter(new OnClickListener() {

				@Override
				public void onClick(View v) {
					hideAdjustPanel();
				}
			});
		}

	}

	/**
	 * Rebuilds the selected filter's group and sets each filter's intensity from progress through
	 * PhotoAdjustActivity.interpolate onto 0 to 1, then renders it on the cached original, so the
	 * image holds only the filter. EffectFactory must return a GPUImageFilterGroup for this type,
	 * or the cast fails.
	 */
	private void applyAdjust(final int progress) {

		callback.showLoading();

		final GPUImageFilterGroup list = new GPUImageFilterGroup();
		GPUImageFilterGroup _list = (GPUImageFilterGroup) EffectFactory.createFilter(context, selectedFilter.getFilterType());
		for (GPUImageFilter e : _list.getFilters()) {
			EffectFactory.setIntensity(e, PhotoAdjustActivity.interpolate(progress, 0.0f, 1.0f));
			list.addFilter(e);
		}
		ImageFilterUtils.processBitmapWithCallback(BitmapCache.get(imagePath), list, new FilterCallback() {

			@Override
			public void onFilterFinished(Bitmap bitmap) {
				callback.onAdjustApplied(bitmap, selectedFilter.getFilterType(), progress, adjustItems);
				currentBitmap = bitmap;
				lastBitmap = bitmap;
				callback.hideLoading();
			}
		});
	}

	/**
	 * Slides the panel down over 300 ms while isAnimating blocks Enter and Cancel. The panel is
	 * removed and nulled only at the end, so the next open builds a fresh one. If starting the
	 * animation throws, the panel is removed at once.
	 */
	public void hideAdjustPanel() {

		if (adjustPanel != null) {

			try {
				TranslateAnimation slide = new TranslateAnimation(0, 0, 0, adjustPanel.getHeight());
				slide.setDuration(400 / 4 * 3);
				slide.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
						isAnimating = true;
					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						isAnimating = false;
						adjustPanel.setVisibility(View.GONE);
						menuParent.removeView(adjustPanel);
						adjustPanel = null;
					}
				});
				adjustPanel.startAnimation(slide);
			} catch (Exception e) {
				e.printStackTrace();
				isAnimating = false;
				if (adjustPanel != null) {
					adjustPanel.setVisibility(View.GONE);
					menuParent.removeView(adjustPanel);
					adjustPanel = null;
				}
			}

		}
	}

	/**
	 * Shows loading, then hands the filter type, every item, the latest rendered bitmap and the
	 * filter intensity to ColorFilterTask. Does nothing before items exist.
	 */
	private void reapplyAdjust() {
		if (adjustItems != null) {
			callback.showLoading();
			new ColorFilterTask(imageParams, adjustItems, context, handler, currentBitmap, callback, progress).execute();
		}
	}

	private class ColorItemClickListener implements ColorAdapter.OnItemClickListener {

		@Override
		public void onItemClick(final int index, final ItemInfo item) {
			showAdjustPanel(index, item);
		}
	}

	/**
	 * Drops the callback and handler and releases the filter bar; no listener that calls the
	 * callback may fire after this.
	 */
	public void release() {
		callback = null;
		handler = null;

		if (filterView != null) {
			filterView.release();
		}
		filterView = null;
	}

	protected class FilterChangeListener implements FilterBarView.FilterBarListener {

		@Override
		public void onFilterReset() {

		}

		@Override
		public void onFilterSelected(BackgroundItem item, String category, int progress, int currentID) {
			// currentFilterId starts at 0, so the first pick of any non-zero id applies that
			// filter. Picking id 5 twice applies it once and then opens the intensity panel, while
			// id 0 is applied on every pick.
			selectedFilter = (FilterIconItem) item;

			final int lastID = currentFilterId;
			currentFilterId = currentID;

			// Selecting the current filter again opens its intensity panel
			if (currentID == 0 || currentFilterId != lastID) {

				// Nulling first makes createAdjustItems build fresh defaults instead of
				// re-rendering, so a newly applied filter drops all adjustments.
				adjustItems = null;
				createAdjustItems();
				colorPanel.setList(adjustItems);
				AdjustFilterView.this.progress = 100;
				imageParams = ((FilterIconItem) item).getFilterType();
				callback.showLoading();
				callback.setImageParams(((FilterIconItem) item).getFilterType());
				// Renders from the cached original and reports intensity 100, matching the
				// progress reset above.
				ImageFilterUtils.applyFilterWithCallback(context, BitmapCache.get(imagePath), ((FilterIconItem) item).getFilterType(),
						new FilterCallback() {

							@Override
							public void onFilterFinished(Bitmap bitmap) {
								callback.onAdjustApplied(bitmap, selectedFilter.getFilterType(), 100, adjustItems);
								currentBitmap = bitmap;
								callback.hideLoading();
								lastBitmap = bitmap;
							}
						});
				return;
			}

			// Filters whose name contains "S" get no intensity panel.
			if (!item.getName().contains("S"))
				showFilterPanel();
		}
	}

}
