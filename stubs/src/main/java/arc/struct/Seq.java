// Stand-in for Arc's Seq: a growable array.
package arc.struct;

import java.util.ArrayList;
import java.util.Collection;

public class Seq<T> extends ArrayList<T>{
    public Seq(){
    }

    public Seq(int capacity){
        super(capacity);
    }

    public Seq(Collection<? extends T> items){
        super(items);
    }
}
