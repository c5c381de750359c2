package me.googleads;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class ProgressDialogFragment extends DialogFragment {
    public static ProgressDialogFragment newInstance(String message) {
        ProgressDialogFragment fragment = new ProgressDialogFragment();
        Bundle args = new Bundle();
        fragment.g(args);
        return fragment;
    }

    @Override
    public Dialog a(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(v());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // There is no dim, matching MessageDialogFragment.
            dialog.getWindow().setDimAmount(0.0f);
        }
        // Outside touches do not dismiss it; it is closed from code or by back.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void a(FragmentManager manager, String tag) {
        super.a(manager, tag);
    }

    @Override
    public int a(FragmentTransaction transaction, String tag) {
        return super.a(transaction, tag);
    }
}
