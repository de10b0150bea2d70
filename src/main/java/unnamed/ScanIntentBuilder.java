package unnamed;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

/**
 * Makes the Intent that starts the scanning screen, and reads the text that screen returns.
 */
public final class ScanIntentBuilder {
    public static final int REQUEST_CODE = 49374;
    /** The extra in which the scanning screen returns the scanned text. */
    public static final String EXTRA_RESULT = "SCAN_RESULT";
    private final FragmentActivity activity;
    private Class<? extends Activity> activityClass;

    public ScanIntentBuilder(FragmentActivity activity) {
        this.activity = activity;
    }

    public void setActivityClass(Class<? extends Activity> activityClass) {
        this.activityClass = activityClass;
    }

    public Intent createScanIntent() {
        return new Intent(activity, activityClass);
    }

    /**
     * Null when the request code isn't this builder's; a result with null content when the scan was
     * cancelled.
     */
    public static ScanResult parseResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE) {
            return null;
        }
        boolean scanned = resultCode == Activity.RESULT_OK && data != null;
        return new ScanResult(scanned ? data.getStringExtra(EXTRA_RESULT) : null);
    }

    public static final class ScanResult {
        private final String content;

        ScanResult(String content) {
            this.content = content;
        }

        public String getContent() {
            return content;
        }
    }
}
