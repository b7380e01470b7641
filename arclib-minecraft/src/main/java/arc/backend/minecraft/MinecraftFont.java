package arc.backend.minecraft;

import arc.graphics.Color;
import arc.graphics.g2d.Font;
import arc.scene.ui.layout.Scl;

/**
 * An Arc font over Minecraft's: text draws through ArcRuntime.drawText and is measured with
 * ArcRuntime.textAdvance.
 */
public class MinecraftFont extends Font{
    private MinecraftFont(MinecraftFontData data){
        super(data);
    }

    public static MinecraftFont create(){
        return new MinecraftFont(new MinecraftFontData());
    }

    /**
     * Glyph scale from GUI units to Arc pixels: Arc's scale is half the GUI scale, so text comes
     * out at the size Minecraft draws its own.
     */
    public static float scaled(){
        return Scl.scl() * 2f;
    }

    @Override
    public float width(String text){
        return ((MinecraftFontData)data).width(text);
    }

    @Override
    public void draw(String text, float x, float y, Color color){
        ArcRuntime.drawText(text, x, y, color, data.scaleX, data.scaleY);
    }
}
