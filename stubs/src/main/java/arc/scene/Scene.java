// Stand-in for Arc's Scene: hit-tests input in Arc pixels (y up) and dispatches it to elements.
package arc.scene;

import arc.input.KeyCode;
import arc.math.geom.Vec2;

import java.util.HashMap;
import java.util.Map;

public class Scene{
    public final Group root = new Group();
    private final Map<Class<?>, Object> styles = new HashMap<>();
    private Element keyboardFocus, touchFocus;
    private int mouseX, mouseY;

    public Scene(){
        root.scene = this;
    }

    public void add(Element element){
        root.addChild(element);
    }

    public <T> void addStyle(Class<T> type, T style){
        styles.put(type, style);
    }

    public <T> T getStyle(Class<T> type){
        return type.cast(styles.get(type));
    }

    public void resize(int width, int height){
        root.setSize(width, height);
    }

    public void act(float delta){
        root.act(delta);
    }

    public void draw(){
        if(root.visible) root.draw();
    }

    public Element hit(float stageX, float stageY, boolean touchable){
        return root.hit(stageX - root.x, stageY - root.y, touchable);
    }

    /** The viewport is the whole screen in Arc pixels, so the coordinates stay as they are. */
    public Vec2 screenToStageCoordinates(Vec2 coords){
        return coords;
    }

    public Element getKeyboardFocus(){
        return keyboardFocus;
    }

    public void setKeyboardFocus(Element element){
        keyboardFocus = element;
    }

    public boolean touchDown(int screenX, int screenY, int pointer, KeyCode button){
        // The pointer argument is ignored and one touch focus is shared by all pointers, whereas
        // Arc's Scene keeps touch focus per pointer.
        touchFocus = hit(screenX, screenY, true);
        return fire(touchFocus, event(InputEvent.Type.touchDown, screenX, screenY, button));
    }

    public boolean touchUp(int screenX, int screenY, int pointer, KeyCode button){
        Element target = touchFocus;
        touchFocus = null;
        return fire(target, event(InputEvent.Type.touchUp, screenX, screenY, button));
    }

    public boolean touchDragged(int screenX, int screenY, int pointer){
        return fire(touchFocus, event(InputEvent.Type.touchDragged, screenX, screenY, null));
    }

    public boolean mouseMoved(int screenX, int screenY){
        return fire(hit(screenX, screenY, true), event(InputEvent.Type.mouseMoved, screenX, screenY, null));
    }

    public boolean scrolled(float amountX, float amountY){
        InputEvent event = event(InputEvent.Type.scrolled, mouseX, mouseY, null);
        event.scrollAmountX = amountX;
        event.scrollAmountY = amountY;
        return fire(hit(mouseX, mouseY, true), event);
    }

    public boolean keyDown(KeyCode key){
        // With no keyboard focus, nothing fires and false is returned; Arc's Scene sends key
        // events to root instead.
        return fire(keyboardFocus, event(InputEvent.Type.keyDown, mouseX, mouseY, key));
    }

    public boolean keyUp(KeyCode key){
        return fire(keyboardFocus, event(InputEvent.Type.keyUp, mouseX, mouseY, key));
    }

    public boolean keyTyped(char character){
        InputEvent event = event(InputEvent.Type.keyTyped, mouseX, mouseY, null);
        event.character = character;
        return fire(keyboardFocus, event);
    }

    private InputEvent event(InputEvent.Type type, int x, int y, KeyCode key){
        mouseX = x;
        mouseY = y;
        InputEvent event = new InputEvent(type, x, y);
        event.keyCode = key;
        return event;
    }

    private static boolean fire(Element target, InputEvent event){
        return target != null && target.fire(event);
    }
}
