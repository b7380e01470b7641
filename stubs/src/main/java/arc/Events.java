// Stand-in for Arc's Events: handlers by event class and by trigger value.
package arc;

import arc.func.Cons;
import arc.struct.Seq;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("unchecked")
public class Events{
    private static final Map<Object, Seq<Cons<?>>> handlers = new HashMap<>();

    public static <T> void on(Class<T> type, Cons<T> listener){
        handlers.computeIfAbsent(type, k -> new Seq<>()).add(listener);
    }

    public static void run(Object trigger, Runnable listener){
        handlers.computeIfAbsent(trigger, k -> new Seq<>()).add(e -> listener.run());
    }

    public static <T extends Enum<T>> void fire(Enum<T> trigger){
        fire(trigger, trigger);
    }

    public static <T> void fire(T event){
        fire(event.getClass(), event);
    }

    private static <T> void fire(Object key, T event){
        Seq<Cons<?>> list = handlers.get(key);
        if(list == null) return;
        for(Cons<?> listener : new Seq<>(list)) ((Cons<T>)listener).get(event);
    }
}
