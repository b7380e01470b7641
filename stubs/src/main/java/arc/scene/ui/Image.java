// Stand-in for Arc's Image: draws a region over its bounds in its colour.
package arc.scene.ui;

import arc.graphics.Color;
import arc.graphics.g2d.Draw;
import arc.graphics.g2d.TextureRegion;
import arc.scene.Element;

public class Image extends Element{
    public TextureRegion region;

    public Image(TextureRegion region){
        this.region = region;
        setSize(region.width, region.height);
    }

    @Override
    public void draw(){
        Draw.color(color);
        Draw.rect(region, x, y, width, height);
        Draw.color(Color.white);
    }
}
