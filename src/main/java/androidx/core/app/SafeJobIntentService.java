package androidx.core.app;

/**
 * A JobIntentService whose work queue survives the SecurityException that dequeueing can throw
 * (the job's params may already be gone on some devices). The failed dequeue ends this round of
 * work instead of the process. It lives in JobIntentService's package, where dequeueWork can be
 * overridden.
 */
public abstract class SafeJobIntentService extends JobIntentService {
    @Override
    GenericWorkItem dequeueWork() {
        try {
            return super.dequeueWork();
        } catch (SecurityException e) {
            return null;
        }
    }
}
