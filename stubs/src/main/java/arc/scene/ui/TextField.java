// Stand-in for Arc's TextField: takes keyboard focus on a press and edits its text on typed characters.
package arc.scene.ui;

import arc.Core;
import arc.graphics.Color;
import arc.graphics.g2d.Draw;
import arc.graphics.g2d.Font;
import arc.input.KeyCode;
import arc.scene.Element;
import arc.scene.InputEvent;
import arc.scene.Scene;

public class TextField extends Element{
    private final StringBuilder text = new StringBuilder();
    private final TextFieldStyle style;
    private int cursor;
    private float textHeight;

    public TextField(String text){
        this(text, Core.scene.getStyle(TextFieldStyle.class));
    }

    public TextField(String text, TextFieldStyle style){
        this.style = style;
        setText(text);
        refreshFontMetrics();
        addListener(this::handle);
    }

    public String getText(){
        return text.toString();
    }

    public void setText(String value){
        text.setLength(0);
        text.append(value == null ? "" : value);
        cursor = text.length();
    }

    public void refreshFontMetrics(){
        textHeight = style.font.getLineHeight();
        setSize(Math.max(width, style.font.width(getText()) + style.padding * 2f), textHeight + style.padding * 2f);
    }

    private boolean handle(InputEvent event){
        switch(event.type){
            case touchDown -> {
                Scene scene = getScene();
                if(scene != null) scene.setKeyboardFocus(this);
                return true;
            }
            case keyDown -> {
                // Only left and right move the cursor here; Arc's TextField also handles keys such
                // as home and end, selection and the clipboard shortcuts.
                if(event.keyCode == KeyCode.left) cursor = Math.max(0, cursor - 1);
                else if(event.keyCode == KeyCode.right) cursor = Math.min(text.length(), cursor + 1);
                else return false;
                return true;
            }
            case keyTyped -> {
                char c = event.character;
                if(c == '\b'){
                    if(cursor > 0) text.deleteCharAt(--cursor);
                }else if(c == 127){
                    if(cursor < text.length()) text.deleteCharAt(cursor);
                }else if(c >= ' '){
                    text.insert(cursor++, c);
                }else if(c != '\n' && c != '\r'){
                    return false;
                }
                return true;
            }
            default -> {
                return false;
            }
        }
    }

    @Override
    public void draw(){
        if(style.background != null){
            Draw.color(style.background);
            Draw.rect(Core.atlas.white(), x, y, width, height);
        }
        style.font.draw(getText(), x + style.padding, y + (height + textHeight) / 2f, style.fontColor);
    }

    public static class TextFieldStyle{
        public Font font;
        public Color fontColor, background;
        public float padding;

        public TextFieldStyle(Font font, Color fontColor, Color background, float padding){
            this.font = font;
            this.fontColor = fontColor;
            this.background = background;
            this.padding = padding;
        }
    }
}
