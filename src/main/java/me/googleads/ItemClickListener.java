/*
 * Callback for a tap on a view at an adapter position.
 */
package me.googleads;

import android.view.View;

public interface ItemClickListener{

    void onItemClick(View view, int position);
}
