// Stand-in for Arc's Element: bounds in its parent's coordinates, listeners, layout and drawing.
package arc.scene;

import arc.graphics.Color;
import arc.struct.Seq;

public class Element{
    public float x, y, width, height;
    public final Color color = new Color(1f, 1f, 1f, 1f);
    public boolean visible = true, touchable = true;
    protected Group parent;
    Scene scene;
    private boolean needsLayout = true;
    private final Seq<EventListener> listeners = new Seq<>();

    public void setBounds(float x, float y, float width, float height){
        this.x = x;
        this.y = y;
        setSize(width, height);
    }

    public void setSize(float width, float height){
        if(this.width == width && this.height == height) return;
        this.width = width;
        this.height = height;
        invalidate();
    }

    /** x and y are in this element's own coordinates. */
    public Element hit(float x, float y, boolean touchable){
        if(!visible || touchable && !this.touchable) return null;
        return x >= 0 && x < width && y >= 0 && y < height ? this : null;
    }

    public boolean isDescendantOf(Element element){
        for(Element current = this; current != null; current = current.parent){
            if(current == element) return true;
        }
        return false;
    }

    public Scene getScene(){
        return parent == null ? scene : parent.getScene();
    }

    public void addListener(EventListener listener){
        listeners.add(listener);
    }

    /** Gives the event to this element's listeners, then to its ancestors'; true if any handled it. */
    public boolean fire(InputEvent event){
        event.target = this;
        boolean handled = false;
        // Every listener on the target and on each ancestor runs, with no capture pass and no
        // stopping; Arc's fire runs capture listeners first and halts once the event is stopped.
        for(Element current = this; current != null; current = current.parent){
            for(EventListener listener : current.listeners) handled |= listener.handle(event);
        }
        return handled;
    }

    public void invalidate(){
        needsLayout = true;
    }

    public void validate(){
        if(!needsLayout) return;
        needsLayout = false;
        layout();
    }

    public void layout(){
    }

    public void act(float delta){
        validate();
    }

    public void draw(){
    }
}
