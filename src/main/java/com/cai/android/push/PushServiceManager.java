/*
 * One process-wide list of observers. subscribe and unsubscribe change it, and PushCallback reads
 * it again for each event.
 */
package com.cai.android.push;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The observers that push events are handed to.
 */
public final class PushServiceManager {
    private static final PushServiceManager INSTANCE = new PushServiceManager();
    /**
     * Copy-on-write, so observers can come and go while events are handed out. Duplicates are
     * kept, so an observer subscribed twice hears each event twice.
     */
    private final List<MessageObserver> observers = new CopyOnWriteArrayList<>();

    public static PushServiceManager getInstance() {
        return INSTANCE;
    }

    public void subscribe(MessageObserver observer) {
        observers.add(observer);
    }

    public void unsubscribe(MessageObserver observer) {
        observers.remove(observer);
    }

    public List<MessageObserver> getObservers() {
        return observers;
    }
}
