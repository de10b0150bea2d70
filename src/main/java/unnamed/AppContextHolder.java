package unnamed;

import android.content.Context;

/**
 * The application context, for code that runs where no context is handed in.
 */
public final class AppContextHolder {
    public static final AppContextHolder INSTANCE = new AppContextHolder();
    private volatile Context context;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
