package arc.backend.minecraft;

import arc.input.KeyCode;

import static org.lwjgl.glfw.GLFW.*;

/**
 * Maps GLFW key and mouse button codes to Arc key codes; anything else is KeyCode.unknown.
 */
public final class KeyMapper{
    private KeyMapper(){
    }

    public static KeyCode key(int glfwKey){
        // By name: Arc's KeyCode does not keep letters, digits or F-keys in a row.
        if(glfwKey >= GLFW_KEY_A && glfwKey <= GLFW_KEY_Z) return KeyCode.valueOf(String.valueOf((char)('a' + glfwKey - GLFW_KEY_A)));
        if(glfwKey >= GLFW_KEY_0 && glfwKey <= GLFW_KEY_9) return KeyCode.valueOf("num" + (glfwKey - GLFW_KEY_0));
        if(glfwKey >= GLFW_KEY_F1 && glfwKey <= GLFW_KEY_F12) return KeyCode.valueOf("f" + (glfwKey - GLFW_KEY_F1 + 1));
        return switch(glfwKey){
            case GLFW_KEY_SPACE -> KeyCode.space;
            case GLFW_KEY_ENTER, GLFW_KEY_KP_ENTER -> KeyCode.enter;
            case GLFW_KEY_ESCAPE -> KeyCode.escape;
            case GLFW_KEY_TAB -> KeyCode.tab;
            case GLFW_KEY_BACKSPACE -> KeyCode.backspace;
            case GLFW_KEY_DELETE -> KeyCode.forwardDel;
            case GLFW_KEY_INSERT -> KeyCode.insert;
            case GLFW_KEY_LEFT -> KeyCode.left;
            case GLFW_KEY_RIGHT -> KeyCode.right;
            case GLFW_KEY_UP -> KeyCode.up;
            case GLFW_KEY_DOWN -> KeyCode.down;
            case GLFW_KEY_HOME -> KeyCode.home;
            case GLFW_KEY_END -> KeyCode.end;
            case GLFW_KEY_PAGE_UP -> KeyCode.pageUp;
            case GLFW_KEY_PAGE_DOWN -> KeyCode.pageDown;
            case GLFW_KEY_LEFT_SHIFT -> KeyCode.shiftLeft;
            case GLFW_KEY_RIGHT_SHIFT -> KeyCode.shiftRight;
            case GLFW_KEY_LEFT_CONTROL -> KeyCode.controlLeft;
            case GLFW_KEY_RIGHT_CONTROL -> KeyCode.controlRight;
            case GLFW_KEY_LEFT_ALT -> KeyCode.altLeft;
            case GLFW_KEY_RIGHT_ALT -> KeyCode.altRight;
            case GLFW_KEY_MINUS -> KeyCode.minus;
            case GLFW_KEY_EQUAL -> KeyCode.equals;
            case GLFW_KEY_COMMA -> KeyCode.comma;
            case GLFW_KEY_PERIOD -> KeyCode.period;
            case GLFW_KEY_SLASH -> KeyCode.slash;
            case GLFW_KEY_SEMICOLON -> KeyCode.semicolon;
            case GLFW_KEY_APOSTROPHE -> KeyCode.apostrophe;
            case GLFW_KEY_BACKSLASH -> KeyCode.backslash;
            case GLFW_KEY_LEFT_BRACKET -> KeyCode.leftBracket;
            case GLFW_KEY_RIGHT_BRACKET -> KeyCode.rightBracket;
            case GLFW_KEY_GRAVE_ACCENT -> KeyCode.backtick;
            default -> KeyCode.unknown;
        };
    }

    public static KeyCode mouse(int glfwButton){
        return switch(glfwButton){
            case GLFW_MOUSE_BUTTON_LEFT -> KeyCode.mouseLeft;
            case GLFW_MOUSE_BUTTON_RIGHT -> KeyCode.mouseRight;
            case GLFW_MOUSE_BUTTON_MIDDLE -> KeyCode.mouseMiddle;
            case GLFW_MOUSE_BUTTON_4 -> KeyCode.mouseBack;
            case GLFW_MOUSE_BUTTON_5 -> KeyCode.mouseForward;
            default -> KeyCode.unknown;
        };
    }
}
