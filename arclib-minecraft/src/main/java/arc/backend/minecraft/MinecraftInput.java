/*
 * Adapts raw window mouse and keyboard callbacks into Arc input state and passes each event on to
 * a Scene. Mouse callbacks first record the event time and turn the top-origin y into a
 * bottom-origin position with a delta from the previous event; the result goes to the shared
 * keyboard tracker and then to the scene. While the game's mouse handler has the mouse grabbed,
 * positions read as the screen centre and deltas read as zero. postUpdate must run once per frame
 * after events have been read, so that justTouched and the deltas last only one frame.
 */
package arc.backend.minecraft;

import arc.Core;
import arc.Input;
import arc.input.KeyCode;
import arc.math.geom.Vec2;
import arc.scene.Element;
import arc.scene.Scene;
import arc.scene.ui.TextField;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.MouseHandler;

import org.lwjgl.glfw.GLFW;

public class MinecraftInput extends Input{
    private static final char backspaceChar = '\b';
    private static final char deleteChar = 127;
    private static final Vec2 tmp = new Vec2();

    private int mouseX, mouseY;
    private int deltaX, deltaY;
    private boolean touched;
    private boolean justTouched;
    private long currentEventTime;

    @Override
    public int mouseX(){
        // The grab is checked again here, not only in updateMouse, so the centre is reported even
        // if the grab began after the last mouse event.
        return mouseGrabbed() ? Core.graphics.getWidth() / 2 : mouseX;
    }
    
    @Override
    public int mouseX(int pointer){
        return mouseX();
    }
    
    @Override
    public int deltaX(){
        return mouseGrabbed() ? 0 : deltaX;
    }
    
    @Override
    public int deltaX(int pointer){
        return deltaX();
    }
    
    @Override
    public int mouseY(){
        return mouseGrabbed() ? Core.graphics.getHeight() / 2 : mouseY;
    }
    
    @Override
    public int mouseY(int pointer){
        return mouseY();
    }
    
    @Override
    public int deltaY(){
        return mouseGrabbed() ? 0 : deltaY;
    }
    
    @Override
    public int deltaY(int pointer){
        return deltaY();
    }
    
    @Override
    public boolean isTouched(){
        return touched;
    }
    
    @Override
    public boolean justTouched(){
        return justTouched;
    }
    
    @Override
    public boolean isTouched(int pointer){
        // A mouse has only one pointer, so any index other than 0 reads as not touched.
        return pointer == 0 && touched;
    }
    
    @Override
    public long getCurrentEventTime(){
        return currentEventTime;
    }
    
    /**
     * Without this reset, one press would read as justTouched on every later frame, and a stopped
     * mouse would keep reporting its last movement.
     */
    public void postUpdate(){
        keyboard.postUpdate();
        justTouched = false;
        deltaX = 0;
        deltaY = 0;
    }
    
    public boolean mouseMoved(Scene scene, double x, double yTop, int height){
        updateMouse(x, yTop, height);
        return scene.mouseMoved(mouseX, mouseY);
    }
    
    public boolean mouseButton(Scene scene, double x, double yTop, int height, int mouseButton, int action){
        updateMouse(x, yTop, height);

        KeyCode button = KeyMapper.mouse(mouseButton);
        // Any action other than press or release is ignored and reports unhandled.
        if(action == GLFW.GLFW_PRESS){
            touched = true;
            justTouched = true;
            keyboard.touchDown(mouseX, mouseY, 0, button);
            // Focus is cleared before the scene sees the press, so an element the click lands on
            // can still take focus in touchDown.
            clearTextFocusIfOutside(scene, button);
            boolean handled = scene.touchDown(mouseX, mouseY, 0, button);
            MouseHandler mouse = mouseHandler();
            // The game's mouse is released only when the scene consumed the press, so clicks that
            // miss the UI are left to the game.
            if(handled && mouse != null) ArcRuntime.releaseMouse(mouse);
            return handled;
        }else if(action == GLFW.GLFW_RELEASE){
            touched = false;
            keyboard.touchUp(mouseX, mouseY, 0, button);
            return scene.touchUp(mouseX, mouseY, 0, button);
        }
        return false;
    }
    
    public boolean mouseDragged(Scene scene, double x, double yTop, int height){
        updateMouse(x, yTop, height);
        return scene.touchDragged(mouseX, mouseY, 0);
    }
    
    public boolean scrolled(Scene scene, double x, double yTop, int height, double horizontal, double vertical){
        updateMouse(x, yTop, height);
        // Both scroll axes are negated, so a vertical value of 1.0 reaches the scene and keyboard
        // as -1.
        float amountX = (float)-horizontal;
        float amountY = (float)-vertical;
        keyboard.scrolled(amountX, amountY);
        return scene.scrolled(amountX, amountY);
    }
    
    public boolean keyPressed(Scene scene, int keyCode){
        currentEventTime = System.nanoTime();

        KeyCode key = KeyMapper.key(keyCode);
        keyboard.keyDown(key);
        boolean handled = scene.keyDown(key);
        // Enter, backspace and delete are also sent as typed characters; 0 means the key has none,
        // and only keyDown is reported.
        char typed = typedControlCharacter(key);
        if(typed == 0) return handled;
        // The non-short-circuit | makes keyTyped run even when keyDown was already handled.
        return handled | scene.keyTyped(typed);
    }
    
    public boolean keyReleased(Scene scene, int keyCode, int scanCode){
        currentEventTime = System.nanoTime();

        KeyCode key = KeyMapper.key(keyCode);
        keyboard.keyUp(key);
        // The game's key mapping for this key and scan code is also marked released, alongside the
        // Arc key.
        KeyMapping.set(InputConstants.getKey(keyCode, scanCode), false);
        return scene.keyUp(key);
    }
    
    public boolean charTyped(Scene scene, char character){
        currentEventTime = System.nanoTime();
        return scene.keyTyped(character);
    }

    protected MouseHandler mouseHandler(){
        Minecraft minecraft = ArcRuntime.minecraft();
        return minecraft == null ? null : minecraft.mouseHandler;
    }

    protected boolean mouseGrabbed(){
        MouseHandler mouse = mouseHandler();
        return mouse != null && mouse.isMouseGrabbed();
    }

    private void updateMouse(double x, double yTop, int height){
        currentEventTime = System.nanoTime();

        boolean grabbed = mouseGrabbed();
        int newX = grabbed ? Core.graphics.getWidth() / 2 : (int)Math.floor(x);
        // Flips y to a bottom origin and clamps at 0: with height 600, yTop 0 gives 599, yTop
        // 599.5 gives 0, and yTop 700 would give -101, so it becomes 0.
        int newY = grabbed ? height / 2 : Math.max(0, height - (int)Math.floor(yTop) - 1);
        // The delta is measured from the stored position, so the first event after start measures
        // from (0, 0).
        deltaX = grabbed ? 0 : newX - mouseX;
        deltaY = grabbed ? 0 : newY - mouseY;
        mouseX = newX;
        mouseY = newY;
    }
    
    private void clearTextFocusIfOutside(Scene scene, KeyCode button){
        // Only a left click with a TextField holding keyboard focus can clear focus.
        if(button != KeyCode.mouseLeft || !(scene.getKeyboardFocus() instanceof TextField focus)) return;

        scene.screenToStageCoordinates(tmp.set(mouseX, mouseY));
        Element target = scene.hit(tmp.x, tmp.y, true);
        // Clicks on the field or on anything inside it keep focus; clicks elsewhere, including
        // empty space where hit returns null, clear it.
        if(target != focus && (target == null || !target.isDescendantOf(focus))){
            scene.setKeyboardFocus(null);
        }
    }
    
    private char typedControlCharacter(KeyCode key){
        return switch(key){
            case enter -> '\n';
            case backspace -> backspaceChar;
            case forwardDel, del -> deleteChar;
            default -> 0;
        };
    }
}
