// Stand-in for Arc's Core: the framework's global services.
package arc;

import arc.graphics.Camera;
import arc.graphics.GL20;
import arc.graphics.GL30;
import arc.graphics.g2d.Batch;
import arc.graphics.g2d.TextureAtlas;
import arc.mock.MockAudio;
import arc.scene.Scene;

public class Core{
    public static Application app;
    public static Graphics graphics;
    public static Input input;
    public static Files files;
    public static Settings settings;
    /**
     * Arc's Core types this field as Audio; here it is MockAudio.
     */
    public static MockAudio audio;
    public static Camera camera;
    public static Batch batch;
    public static GL20 gl;
    public static GL20 gl20;
    public static GL30 gl30;
    public static TextureAtlas atlas;
    public static Scene scene;
}
