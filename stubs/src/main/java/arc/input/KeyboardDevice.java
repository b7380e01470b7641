// Stand-in for Arc's KeyboardDevice: which keys and mouse buttons are held or were just pressed.
package arc.input;

import java.util.EnumSet;

public class KeyboardDevice{
    private final EnumSet<KeyCode> pressed = EnumSet.noneOf(KeyCode.class);
    private final EnumSet<KeyCode> tapped = EnumSet.noneOf(KeyCode.class);
    private float scrollX, scrollY;

    public void postUpdate(){
        tapped.clear();
        scrollX = scrollY = 0f;
    }

    public boolean isPressed(KeyCode key){
        return pressed.contains(key);
    }

    public boolean isTapped(KeyCode key){
        return tapped.contains(key);
    }

    public float scrollY(){
        return scrollY;
    }

    public void keyDown(KeyCode key){
        pressed.add(key);
        tapped.add(key);
    }

    public void keyUp(KeyCode key){
        pressed.remove(key);
    }

    public void touchDown(int screenX, int screenY, int pointer, KeyCode button){
        keyDown(button);
    }

    public void touchUp(int screenX, int screenY, int pointer, KeyCode button){
        keyUp(button);
    }

    public void scrolled(float amountX, float amountY){
        scrollX += amountX;
        scrollY += amountY;
    }
}
