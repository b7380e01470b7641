// Stand-in for Arc's TextureAtlas: named regions.
package arc.graphics.g2d;

import java.util.HashMap;
import java.util.Map;

public class TextureAtlas{
    protected final Map<String, TextureRegion> regions = new HashMap<>();

    public TextureRegion find(String name){
        // Missing names give null; Arc returns an error region.
        return regions.get(name);
    }

    public TextureRegion white(){
        return find("white");
    }

    public void dispose(){
        for(TextureRegion region : regions.values()) region.texture.dispose();
        regions.clear();
    }
}
