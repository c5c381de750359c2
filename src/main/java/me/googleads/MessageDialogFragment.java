/*
 * Wraps a dialog built by LoadingDialogBuilder in a DialogFragment that does not dim the
 * background and cannot be dismissed by a touch outside it. newInstance stores the message in the
 * arguments under the key "text".
 */
package me.googleads;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import photo.piceditor.beautymaker.collage.grid.DIALOG.LoadingDialogBuilder;

public class MessageDialogFragment extends DialogFragment {
    public static MessageDialogFragment newInstance(String message) {
        MessageDialogFragment fragment = new MessageDialogFragment();
        Bundle args = new Bundle();
        args.putString("text", message);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        getArguments().getString("text");
        Dialog dialog = new LoadingDialogBuilder(getActivity()).build();
        // The dim amount is cleared only on API level 14 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            dialog.getWindow().setDimAmount(0.0f);
        }
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Both show overrides only pass the call on to DialogFragment.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        return super.show(transaction, tag);
    }
}
