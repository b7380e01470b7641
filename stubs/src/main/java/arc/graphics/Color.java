// Stand-in for Arc's Color: RGBA in 0..1, packed as ABGR floats.
package arc.graphics;

public class Color{
    public static final Color white = new Color(1f, 1f, 1f, 1f);

    public float r, g, b, a;

    public Color(){
    }

    public Color(float r, float g, float b, float a){
        set(r, g, b, a);
    }

    public Color(int rgba8888){
        set((rgba8888 >>> 24) / 255f, (rgba8888 >>> 16 & 0xff) / 255f, (rgba8888 >>> 8 & 0xff) / 255f, (rgba8888 & 0xff) / 255f);
    }

    /** Parses RRGGBB or RRGGBBAA, with or without a leading #. */
    public static Color valueOf(String hex){
        hex = hex.startsWith("#") ? hex.substring(1) : hex;
        int rgba = (int)Long.parseLong(hex.length() == 6 ? hex + "ff" : hex, 16);
        return new Color(rgba);
    }

    public Color set(float r, float g, float b, float a){
        this.r = Math.clamp(r, 0f, 1f);
        this.g = Math.clamp(g, 0f, 1f);
        this.b = Math.clamp(b, 0f, 1f);
        this.a = Math.clamp(a, 0f, 1f);
        return this;
    }

    /** Sets this colour from a packed ABGR float. */
    public Color abgr8888(float packed){
        int abgr = Float.floatToRawIntBits(packed);
        return set((abgr & 0xff) / 255f, (abgr >>> 8 & 0xff) / 255f, (abgr >>> 16 & 0xff) / 255f, (abgr >>> 24) / 255f);
    }

    /** Packs as ABGR; the alpha byte is masked to an even value so the float is never a NaN. */
    public float toFloatBits(){
        int abgr = Math.round(a * 255f) << 24 | Math.round(b * 255f) << 16 | Math.round(g * 255f) << 8 | Math.round(r * 255f);
        return Float.intBitsToFloat(abgr & 0xfeffffff);
    }
}
