package photo.piceditor.beautymaker.collage.grid.diysticker;

import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

import me.googleads.cfp;
import me.googleads.cfr;
import me.googleads.cfs;
import me.googleads.cfw;
import me.googleads.cgq;
import me.googleads.cgv;
import me.googleads.dhj;

/**
 * A small bus with one default instance plus one instance per name. Each instance keeps its own
 * listener list.
 */
public class EventBus {
    private CopyOnWriteArrayList<BusListener> listeners = new CopyOnWriteArrayList<>();
    private static HashMap<String, EventBus> namedBuses = new HashMap<>();
    private static EventBus defaultBus = new EventBus();

    private EventBus() {
    }

    /**
     * The same name always returns the same bus; the first call creates it. Named buses are never
     * removed.
     */
    public static EventBus getNamed(@cgq String name) {
        if (namedBuses.containsKey(name)) {
            return namedBuses.get(name);
        } else {
            EventBus bus = new EventBus();
            namedBuses.put(name, bus);
            return bus;
        }
    }

    public static EventBus getDefault() {
        return defaultBus;
    }

    /**
     * Duplicates are allowed: a listener registered twice gets each event twice, and unregister
     * removes one copy.
     */
    public void register(BusListener listener) {
        this.listeners.add(listener);
    }

    public void unregister(@cgq BusListener listener) {
        this.listeners.remove(listener);
    }

    /**
     * The iterator sees the listener list as it was when iteration started, so listeners added or
     * removed during delivery do not affect this post.
     */
    public void post(@cgq Object event) {
        cfp.a(new cfs<BusListener>() {
            @Override
            public void a(cfr<BusListener> e) throws Exception {
                Iterator iterator = EventBus.this.listeners.iterator();
                while (iterator.hasNext()) {
                    BusListener listener = (BusListener) iterator.next();
                    e.onNext(listener);
                }

                e.onComplete();
            }
        }).a(dhj.a()).subscribe(new cfw<BusListener>() {
            @Override
            public void onSubscribe(cgv d) {

            }

            @Override
            public void onNext(BusListener busListener) {
                busListener.onEvent(event);
            }

            // Failures during delivery are dropped, because this handler does nothing.
            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    public interface BusListener {
        void onEvent(Object event);
    }
}
