// Stand-in for Arc's Camera.
package arc.graphics;

public class Camera{
}
