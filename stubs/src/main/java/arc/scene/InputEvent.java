// Stand-in for Arc's InputEvent: one input event, in stage coordinates (y up).
package arc.scene;

import arc.input.KeyCode;

public class InputEvent{
    public final Type type;
    public final float stageX, stageY;
    public KeyCode keyCode;
    public char character;
    public float scrollAmountX, scrollAmountY;
    public Element target;

    public InputEvent(Type type, float stageX, float stageY){
        this.type = type;
        this.stageX = stageX;
        this.stageY = stageY;
    }

    public enum Type{
        touchDown, touchUp, touchDragged, mouseMoved, scrolled, keyDown, keyUp, keyTyped
    }
}
