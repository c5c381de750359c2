/*
 * Overriding getDefaultEditable to return false turns off EditText's default editability; the
 * three constructors only forward to EditText.
 */
package photo.piceditor.beautymaker.collage.grid.ACNFDD;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class ReadOnlyEditText extends EditText {

	public ReadOnlyEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ReadOnlyEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ReadOnlyEditText(Context context) {
		super(context);
	}

	@Override
	protected boolean getDefaultEditable() {
		return false;
	}

}
