/*
 * Fragment base that gives subclasses the host activity's HostController and, after the activity
 * is created, that activity as their context.
 */
package photo.piceditor.beautymaker.collage.grid.ACNFDD;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import me.googleads.HostController;

public class BaseFragment extends Fragment {
    protected Context context;
    protected HostController controller;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement GridHost; otherwise this cast throws
        // ClassCastException.
        controller = ((GridHost) activity).getController();

    }


    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        this.context = getActivity();
    }
}
