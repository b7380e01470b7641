// Stand-in for Arc's Group: children drawn at its offset, optionally clipped with glScissor.
package arc.scene;

import arc.Core;
import arc.graphics.GL20;
import arc.graphics.g2d.Draw;
import arc.struct.Seq;

public class Group extends Element{
    protected final Seq<Element> children = new Seq<>();
    public boolean clip;

    public Seq<Element> getChildren(){
        return children;
    }

    public void addChild(Element element){
        if(element.parent != null) element.parent.removeChild(element);
        children.add(element);
        element.parent = this;
        invalidate();
    }

    public boolean removeChild(Element element){
        if(!children.remove(element)) return false;
        element.parent = null;
        invalidate();
        return true;
    }

    @Override
    public Element hit(float x, float y, boolean touchable){
        if(!visible) return null;
        for(int i = children.size() - 1; i >= 0; i--){
            Element child = children.get(i);
            Element hit = child.hit(x - child.x, y - child.y, touchable);
            if(hit != null) return hit;
        }
        return super.hit(x, y, touchable);
    }

    @Override
    public void act(float delta){
        super.act(delta);
        for(Element child : children) child.act(delta);
    }

    /** Children draw with this group's position added; x and y here already hold the parents'. */
    @Override
    public void draw(){
        // Clips with a single glScissor in the group's own coordinates and no scissor stack,
        // unlike Arc, which pushes the rectangle onto a stack that intersects it with enclosing
        // clips.
        if(clip){
            Draw.flush();
            Core.gl.glEnable(GL20.GL_SCISSOR_TEST);
            Core.gl.glScissor(Math.round(x), Math.round(y), Math.round(width), Math.round(height));
        }
        for(Element child : children){
            if(!child.visible) continue;
            float childX = child.x, childY = child.y;
            child.x += x;
            child.y += y;
            try{
                child.draw();
            }finally{
                child.x = childX;
                child.y = childY;
            }
        }
        if(clip){
            Draw.flush();
            Core.gl.glDisable(GL20.GL_SCISSOR_TEST);
        }
    }
}
