// Stand-in for Arc's Mat: a 3x3 column-major affine matrix.
package arc.math;

public class Mat{
    public final float[] val = {1, 0, 0, 0, 1, 0, 0, 0, 1};

    public Mat set(Mat other){
        System.arraycopy(other.val, 0, val, 0, 9);
        return this;
    }
}
