// Stand-in for Arc's KeyboardDevice: which keys and mouse buttons are held.
package arc.input;

import java.util.EnumSet;

public class KeyboardDevice{
    private final EnumSet<KeyCode> pressed = EnumSet.noneOf(KeyCode.class);

    /** Nothing here lasts a single update only. */
    public void postUpdate(){
    }

    public boolean isPressed(KeyCode key){
        return pressed.contains(key);
    }

    public void keyDown(KeyCode key){
        pressed.add(key);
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
    }
}
