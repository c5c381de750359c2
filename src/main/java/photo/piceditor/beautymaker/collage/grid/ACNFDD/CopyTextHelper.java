/*
 * Copies a TextView's current text to the system clipboard as plain text labelled "text", then
 * shows a short toast with the copied text followed by a fixed message.
 */
package photo.piceditor.beautymaker.collage.grid.ACNFDD;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

public class CopyTextHelper {
    private Context context;
    private ClipboardManager clipboardManager;
    private TextView textView;
    private ClipData clipData;

    public CopyTextHelper(Context context, TextView textView) {
        this.context = context;
        this.textView = textView;
    }

    public  void copyText() {
        // The clipboard service is looked up on every call, so the helper holds nothing between
        // copies.
        clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        String trim = textView.getText().toString();
        clipData = ClipData.newPlainText("text", trim);
        clipboardManager.setPrimaryClip(clipData);
        Toast.makeText(context, trim + " 复制成功", Toast.LENGTH_SHORT).show();
    }


}
