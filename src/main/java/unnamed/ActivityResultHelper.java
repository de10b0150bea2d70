package unnamed;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Starts an activity for a result and hands that result to a callback, through a headless
 * fragment added to the starting activity.
 */
public final class ActivityResultHelper {

    public interface Callback {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    public static void start(FragmentActivity activity, Intent intent, int requestCode, Callback callback) {
        ResultFragment fragment = new ResultFragment();
        fragment.callback = callback;
        activity.getSupportFragmentManager().beginTransaction().add(fragment, null).commitNow();
        fragment.startActivityForResult(intent, requestCode);
    }

    /** Receives the one result, hands it on and removes itself. */
    public static final class ResultFragment extends Fragment {
        private Callback callback;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (callback != null) {
                callback.onActivityResult(requestCode, resultCode, data);
            }
            requireFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
