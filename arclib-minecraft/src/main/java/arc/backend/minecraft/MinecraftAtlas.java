package arc.backend.minecraft;

import arc.graphics.g2d.TextureAtlas;
import arc.graphics.g2d.TextureRegion;

import net.minecraft.resources.ResourceLocation;

/**
 * Core.atlas on the client. "white" is the store's white texture; any other name that is a
 * resource location gives a region over that Minecraft texture.
 */
public class MinecraftAtlas extends TextureAtlas{
    /** Minecraft does not report texture sizes, so regions assume the 256x256 GUI sheet size. */
    private static final int textureSize = 256;

    public MinecraftAtlas(){
        regions.put("white", new TextureRegion(MinecraftTexture.white()));
    }

    @Override
    public TextureRegion find(String name){
        TextureRegion region = super.find(name);
        if(region != null) return region;
        ResourceLocation location = ResourceLocation.tryParse(name);
        if(location == null) return null;
        region = new TextureRegion(new MinecraftTexture(location, textureSize, textureSize));
        regions.put(name, region);
        return region;
    }
}
