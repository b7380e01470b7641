// Stand-in for Arc's EventListener: returns whether it handled the event.
package arc.scene;

public interface EventListener{
    boolean handle(InputEvent event);
}
