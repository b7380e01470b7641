// Stand-in for Arc's Table: lays its children out in a column from the top, with padding.
package arc.scene.ui.layout;

import arc.scene.Element;
import arc.scene.Group;

public class Table extends Group{
    public float pad;

    @Override
    public void layout(){
        float top = height - pad;
        for(Element child : children){
            top -= child.height;
            child.x = pad;
            child.y = top;
            top -= pad;
        }
    }

    /** Scales padding and child sizes by the ratio, as a layout built at another scale needs. */
    public void rescale(float ratio){
        pad *= ratio;
        for(Element child : children) child.setSize(child.width * ratio, child.height * ratio);
        invalidate();
    }
}
