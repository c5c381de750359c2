/*
 * Lets the user edit a saved line of hashtags, copy it to the clipboard and then start the owning
 * SaveShareActivity's Instagram share. The text is stored in PrefStore under "tags_xml" and
 * "copy_message_2". onCreate loads it, or saves the built-in default when nothing is stored, and
 * the copy button writes the edited text back. setActivity must be called before the dialog is
 * first shown; without an activity, nothing is loaded, saved, copied or shared, and the button
 * only dismisses the dialog.
 */
package photo.piceditor.beautymaker.collage.grid.DIALOG;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import me.googleads.PrefStore;

import photo.piceditor.beautymaker.collage.grid.ACNFDD.SaveShareActivity;
import photo.piceditor.beautymaker.collage.grid.R;

public class ShareCopyDialog extends Dialog {
    private SaveShareActivity activity;
    /**
     * Shown when no saved text exists; a stored value replaces it in onCreate.
     */
    private String defaultTags = "#fotocollager #happy #sun #smile #like4like #family #amazing #photooftheday #piccollage #layout";
    private EditText copyEditText;
    private View copyButton;

    public ShareCopyDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        setContentView(R.layout.activity_dialog_share_copy);
        copyButton = findViewById(R.id.copy_button);
        copyEditText = findViewById(R.id.copy_edit_text);
        if (!(activity == null)) {
            String str = PrefStore.getString(activity, "tags_xml", "copy_message_2");
            // A stored value wins; otherwise the default is saved, so later openings read it from
            // PrefStore.
            if (str != null) {
                this.defaultTags = str;
            } else {
                PrefStore.saveString(activity, "tags_xml", "copy_message_2", this.defaultTags);
            }
        }
        copyEditText.setText(defaultTags);
        // Places the cursor at the end of the text so the user can keep typing.
        copyEditText.setSelection(this.defaultTags.length());
        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @TargetApi(11)
            public void onClick(View view) {
                try {
                    if (!(activity == null)) {
                        String obj = copyEditText.getText().toString();
                        // Saves the edited text first, so the next opening shows the user's
                        // version instead of the default.
                        PrefStore.saveString(activity, "tags_xml", "copy_message_2", obj);
                        // API levels above 11 use the ClipData clipboard; level 11 and below use
                        // the older text clipboard.
                        if (Build.VERSION.SDK_INT > 11) {
                            ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("share_ins", copyEditText.getText().toString()));
                        } else {
                            ((android.text.ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).setText(copyEditText.getText().toString());
                        }
                        // The share starts only after the text is on the clipboard, so it is ready
                        // to paste.
                        activity.shareToInstagram();
                    }
                    dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public SaveShareActivity getActivity() {
        return this.activity;
    }

    public void setActivity(SaveShareActivity activity) {
        this.activity = activity;
    }
}
