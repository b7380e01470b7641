package arc.backend.minecraft;

import arc.graphics.g2d.Font;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.function.Consumer;

/**
 * Metrics of a MinecraftFont in Arc pixels. They depend on the UI scale and on Minecraft's
 * loaded fonts, so every live instance is refreshed when either changes.
 */
public class MinecraftFontData extends Font.FontData{
    private static final Set<MinecraftFontData> live = Collections.newSetFromMap(new WeakHashMap<>());
    /** Advances in GUI units, as Minecraft measures them; scaled on every read. */
    private final Map<String, Float> advances = new HashMap<>();

    MinecraftFontData(){
        synchronized(live){
            live.add(this);
        }
        updateMetrics();
    }

    /** After a scale change: line metrics are recomputed at the new scale. */
    public static void rescaleFonts(){
        forEach(MinecraftFontData::updateMetrics);
    }

    /** After Minecraft reloaded its fonts: measured advances are dropped and metrics re-read. */
    public static void invalidateFonts(){
        forEach(data -> {
            data.advances.clear();
            data.updateMetrics();
        });
    }

    private static void forEach(Consumer<MinecraftFontData> action){
        synchronized(live){
            live.forEach(action);
        }
    }

    float width(String text){
        return advances.computeIfAbsent(text, ArcRuntime::textAdvance) * MinecraftFont.scaled() * scaleX;
    }

    private void updateMetrics(){
        var client = ArcRuntime.minecraft();
        lineHeight = (client == null ? 9f : client.font.lineHeight) * MinecraftFont.scaled() * scaleY;
        // Minecraft's capitals stand 7 of the 9 units of a line.
        capHeight = lineHeight * 7f / 9f;
    }
}
