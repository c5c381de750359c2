/*
 * Runs a full-screen text editing overlay: it inflates its layout, wires the left-dot, right-dot
 * and finish controls, and opens or closes the soft keyboard around a TextDrawer. beginEdit hands
 * a drawer to the StickerTextView and shows the keyboard. The left and right handlers swap that
 * drawer's decoration and alignment. endEdit clears the view, hides the keyboard and passes the
 * drawer to the FontRepository set through setInstaTextView. While editing, onSizeChanged compares
 * each height with the first one it saw to detect the keyboard closing, and then cancels through
 * stopInstaEdit.
 */
package photo.piceditor.beautymaker.collage.grid.text;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import me.googleads.DisplayUtil;

import photo.piceditor.beautymaker.collage.grid.rating.text.widget.FontRepository;
import photo.piceditor.beautymaker.collage.grid.R;

/**
 * 文字编辑界面的布局
 */

public class TextEditLayout extends FrameLayout {

    /**
     * 更行布局的handler
     */
    private Handler handler = new Handler();
    /**
     * root view
     */
    View rootView;
    /**
     * 主界面的外层布局用于进行布局的layout
     */
    private FrameLayout editLayout;
    /**
     * 底部按钮-左
     */
    private View bottomLeftDot;
    private ImageView leftDot;
    /**
     * 底部按钮-右
     */
    private View bottomRightDot;
    private ImageView rightDot;
    /**
     * 底部按钮-完成按钮
     */
    private View finishButton;
    private ImageTextButton finishImage;
    /**
     * 编辑文字
     */
    private StickerTextView editText;

    /**
     * 输入法
     */
    private InputMethodManager inputMethodManager;
    /**
     * 控制键盘现在起来的view显示执行
     */
    private boolean initialized = false;
    /**
     * 表示是否处于编辑状态
     */
    private boolean editing = true;
    /**
     * 没有键盘的时候，原始的高度
     */
    private int originalHeight = 0;


    /**
     * 表示将要编辑的TextDrawer
     */
    private TextDrawer textDrawer;

    public TextEditLayout(Context context) {
        super(context);
        initView();
    }

    public TextEditLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TextEditLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true consumes every touch, so taps on empty parts of the overlay never reach
        // the views underneath it.
        super.onTouchEvent(event);
        return true;
    }

    /**
     * 初始化
     */
    private void initView() {
        // The string is the value of Context.LAYOUT_INFLATER_SERVICE; the layout is inflated
        // without a parent and attached by addView at the end of this method.
        rootView = ((LayoutInflater) getContext().getSystemService("layout_inflater")).inflate(R.layout.activity_food_edit_text_view, null);

        editLayout = rootView.findViewById(R.id.edit_layout);
        bottomLeftDot = rootView.findViewById(R.id.bottom_left_dot);
        bottomRightDot = rootView.findViewById(R.id.bottom_right_dot);
        finishButton = rootView.findViewById(R.id.bottom_finish);
        editText = rootView.findViewById(R.id.editText1);
        leftDot = rootView.findViewById(R.id.image_left_dot);
        rightDot = rootView.findViewById(R.id.image_right_dot);
        finishImage = rootView.findViewById(R.id.image_finish);
        finishImage.setImgPath("text/text_ui/tag_ok.png");
        finishImage.setImgPressedPath("text/text_ui/tag_ok_pressed.png");
        finishImage.loadImages();
        finishImage.setTouchFlag(false);

        inputMethodManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        final OnClickListener leftListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click on the side that is already selected returns early, so the drawer's
                // decorations are not rebuilt when nothing changes.
                if (leftDot.isSelected()) {
                    return;
                }
                selectLeftDot();
                // The drawer is read back from the edit view on each click, so this acts on
                // whichever drawer beginEdit installed. Old decorations are cleared before the
                // single bottom-left decoration goes into the second slot, and the drawer is then
                // handed back to the view.
                textDrawer = editText.getTextDrawer();
                textDrawer.resetDecorations();
                textDrawer.setDecorations(null, new
                                TextDecoration.BottomLeft(textDrawer, getResources().getDrawable(R.drawable.cdsyug_sbshb_bb),
                                new RectF(-10, -0.5f, 0.4f, 1)), null,
                        null, null);
                textDrawer.setAlignLeft(true);
                editText.setTextDrawer(textDrawer);
            }
        };
        final OnClickListener rightListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightDot.isSelected()) {
                    return;
                }
                selectRightDot();
                textDrawer = editText.getTextDrawer();
                // This mirrors the left handler: the decoration goes into the fourth slot, its
                // rect starts at 10 instead of -10, and alignment is set to not-left.
                textDrawer.resetDecorations();
                textDrawer.setDecorations(null, null, null,
                        new TextDecoration.BottomRight(textDrawer, getResources().getDrawable(R.drawable.cdsyug_sbshb_bb),
                                new RectF(10, -0.5f, 0.4f, 1)), null);
                textDrawer.setAlignLeft(false);
                editText.setTextDrawer(textDrawer);
            }
        };
        OnClickListener finishListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                endEdit(editText.getTextDrawer());
            }
        };
        // The container views and the image views inside them share the same three listeners, so a
        // tap on either part of a button has the same effect.
        bottomLeftDot.setOnClickListener(leftListener);
        bottomRightDot.setOnClickListener(rightListener);
        finishButton.setOnClickListener(finishListener);
        leftDot.setOnClickListener(leftListener);
        rightDot.setOnClickListener(rightListener);
        finishImage.setOnClickListener(finishListener);

        // The edit area starts at the full screen size in pixels; onSizeChanged later shrinks it
        // to the width and height left while the keyboard is active.
        editLayout.setLayoutParams(new FrameLayout.LayoutParams(DisplayUtil.getScreenWidthPx(getContext()), DisplayUtil.getScreenHeightPx(getContext())));

        addView(rootView);
    }

    /**
     * 显示指定的view
     */
    private void showView(final View v) {
        // Posting defers the visibility change to a later turn of the handler's message loop
        // instead of applying it during the caller's work.
        handler.post(new Runnable() {
            @Override
            public void run() {
                v.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 当view的大小发生变化的时候
     */
    @Override
    protected void onSizeChanged(final int w, final int h, int oldw, int oldh) {
        // The first height reported is kept as the height without a keyboard, and every later
        // callback is measured against it.
        if (originalHeight == 0) {
            originalHeight = h;
        }
        // The check is posted so that it runs after this callback returns, and it does nothing
        // once endEdit has set editing to false.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (inputMethodManager != null && editing) {
                    boolean b = inputMethodManager.isActive();// 判断键盘是否显示
                    if (b) {
                        editLayout.setLayoutParams(new FrameLayout.LayoutParams(w, h));
                        int height = originalHeight - h;
                        // The first active callback only sets initialized, so the layout pass that
                        // opens the keyboard never cancels. Later, with originalHeight 1920, a
                        // shrink to 1100 gives 820 and the edit stays open; a return to 1920 gives
                        // 0 while the overlay is visible, so the keyboard was dismissed and the
                        // edit is cancelled.
                        if (initialized && getVisibility() == View.VISIBLE) {
                            if (height == 0) {
                                stopInstaEdit();
                            }
                        }
                        if (!initialized) {
                            initialized = true;
                        }
                    }
                }
            }
        });
    }

    /**
     * 开始编辑
     */
    public void beginEdit(TextDrawer textDrawer) {
        // A null drawer is ignored: the keyboard is not shown and no state changes.
        if (textDrawer != null) {
            editText.setTextDrawer(textDrawer);
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);// 设置focusTouch
            editText.requestFocus();// 获得焦点
            inputMethodManager.showSoftInput(editText, 0);// 显示键盘
            editing = true;
            editText.setPaintShadowLayer(TextDrawer.ShadowDirection.FOODTEXT);
            // The dot selection follows the drawer's current alignment, so the early returns in
            // the click handlers match the drawer being edited.
            if (editText.getTextDrawer().isAlignLeft()) {
                selectLeftDot();
            } else {
                selectRightDot();
            }
            invalidate();
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Only INVISIBLE, not GONE, notifies the text view that it is hidden and releases the
        // finish button's images.
        if (visibility == View.VISIBLE) {
            editText.onShown();
        } else if (visibility == View.INVISIBLE) {
            editText.onHidden();
            finishImage.releaseImages();
        }
    }

    /**
     * 删除imageview中的图片占用的内存数
     */
    public void recycleImage(ImageView iv) {
        if (iv != null) {
            // The cast assumes a BitmapDrawable and throws ClassCastException for any other
            // drawable type. Once recycled, the bitmap cannot be drawn anywhere else that still
            // holds it, and a garbage collection is requested even when the view had no drawable.
            BitmapDrawable bitmap = (BitmapDrawable) iv.getDrawable();
            if (bitmap != null) {
                iv.setBackgroundResource(0);
                bitmap.setCallback(null);
                Bitmap b = bitmap.getBitmap();
                if (b != null && !b.isRecycled()) b.recycle();
                iv.setImageBitmap(null);
            }
            System.gc();
        }
    }

    public void endEdit(TextDrawer textDrawer) {
        // The drawer is cleared from the view before it is reported, and editing becomes false, so
        // later size changes no longer trigger a cancel. The finish button passes the view's
        // drawer, which it reads before this clearing.
        editText.setTextDrawer(null);
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);//隐藏键盘
        editing = false;
        if (instaTextView != null) {
            instaTextView.onEditFinished(textDrawer);
            instaTextView.hideEditView();
        }
    }

    public FontRepository getInstaTextView() {
        return instaTextView;
    }

    public void setInstaTextView(FontRepository instaTextView) {
        this.instaTextView = instaTextView;
    }

    private FontRepository instaTextView;

    /**
     * 结束编辑
     */
    public void stopInstaEdit(

    ) {
        // Unlike endEdit, this leaves the view's drawer and the editing flag as they are; with no
        // FontRepository set, it does nothing.
        if (instaTextView != null) {
            instaTextView.hideEditView();
            instaTextView.onEditCanceled();
        }
    }

    /**
     * Only one of the two image dots is ever selected at a time, and the click handlers read that
     * state for their early return.
     */
    private void selectLeftDot() {
        leftDot.setSelected(true);
        rightDot.setSelected(false);
    }

    private void selectRightDot() {
        leftDot.setSelected(false);
        rightDot.setSelected(true);
    }
}
