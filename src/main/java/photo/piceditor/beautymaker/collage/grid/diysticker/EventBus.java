/*
 * A small publish/subscribe hub. Listeners register either on the shared default bus or on a bus
 * looked up by name, and post delivers one event to each registered listener. A named bus is
 * created on its first lookup and stored in a static map, so later lookups of that name return the
 * stored instance. Delivery is asynchronous: post builds an RxJava Observable that emits the
 * listeners on the io scheduler, and the observer calls onEvent on that background thread.
 */
package photo.piceditor.beautymaker.collage.grid.diysticker;

import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class EventBus {
    /**
     * A copy-on-write list lets post iterate while listeners register or unregister from other
     * threads.
     */
    private CopyOnWriteArrayList<BusListener> listeners = new CopyOnWriteArrayList<>();
    private static HashMap<String, EventBus> namedBuses = new HashMap<>();
    private static EventBus defaultBus = new EventBus();

    private EventBus() {
    }

    public static EventBus getNamed(@NonNull String name) {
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

    public void register(BusListener listener) {
        this.listeners.add(listener);
    }

    public void unregister(@NonNull BusListener listener) {
        this.listeners.remove(listener);
    }

    public void post(@NonNull Object event) {
        Observable.create(new ObservableOnSubscribe<BusListener>() {
            @Override
            public void subscribe(ObservableEmitter<BusListener> e) throws Exception {
                // The iterator walks a snapshot taken when the io thread subscribes, so a listener
                // added after that point misses this event.
                Iterator iterator = EventBus.this.listeners.iterator();
                while (iterator.hasNext()) {
                    BusListener listener = (BusListener) iterator.next();
                    e.onNext(listener);
                }

                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).subscribe(new Observer<BusListener>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BusListener busListener) {
                // This runs on an io-scheduler thread, so a listener that touches views must post
                // that work to the main looper itself.
                busListener.onEvent(event);
            }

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
