// Stand-in for Arc's Input: pointer state a backend reports, and the keyboard device.
package arc;

import arc.input.KeyCode;
import arc.input.KeyboardDevice;

public abstract class Input{
    public final KeyboardDevice keyboard = new KeyboardDevice();

    public abstract int mouseX();

    public abstract int mouseX(int pointer);

    public abstract int deltaX();

    public abstract int deltaX(int pointer);

    public abstract int mouseY();

    public abstract int mouseY(int pointer);

    public abstract int deltaY();

    public abstract int deltaY(int pointer);

    public abstract boolean isTouched();

    public abstract boolean justTouched();

    public abstract boolean isTouched(int pointer);

    public abstract long getCurrentEventTime();

    /** True while the key or mouse button is held. */
    public boolean keyDown(KeyCode key){
        return keyboard.isPressed(key);
    }
}
