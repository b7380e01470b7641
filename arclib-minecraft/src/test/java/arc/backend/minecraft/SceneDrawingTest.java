/*
 * Renders Arc scene content through a test client and matches the recorded draw calls: textured
 * quads, text, scissor changes and texture upload and close lines. GUI coordinates are half the
 * Arc pixels at scale 2, with y flipped from a 240-unit-high GUI. Each test adds elements to the
 * shared scene root, and the root is emptied after each test.
 */
package arc.backend.minecraft;

import static org.junit.jupiter.api.Assertions.*;

import arc.Core;
import arc.Events;
import arc.graphics.GL20;
import arc.graphics.Pixmap;
import arc.graphics.Texture;
import arc.graphics.g2d.TextureRegion;
import arc.scene.Group;
import arc.scene.ui.Image;
import arc.scene.ui.TextField;
import arc.util.ArcRuntimeException;

import com.github.renvevik.arc.Trigger;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.Recorder;

class SceneDrawingTest {
    @TempDir
    static Path gameDirectory;
    static Minecraft minecraft;

    @BeforeAll
    static void start() {
        minecraft = TestClient.start(gameDirectory);
    }

    @AfterEach
    void clearScene() {
        // The client and scene are static and shared, so elements added by one test would
        // otherwise be drawn in the next.
        Core.scene.root.getChildren().clear();
    }

    /**
     * Adds an image to the scene at Arc bounds and returns it so the caller can adjust it further.
     */
    static Image image(TextureRegion region, float x, float y, float width, float height) {
        Image image = new Image(region);
        image.setBounds(x, y, width, height);
        Core.scene.add(image);
        return image;
    }

    @Test
    void framesDrawWhiteRegionsAndTextFlippedOntoTheGui() {
        // Red is 1,0,0,1 and shows up in the output as ffff0000.
        image(Core.atlas.white(), 100, 40, 60, 20).color.set(1f, 0f, 0f, 1f);
        TextField field = new TextField("hello");
        field.setBounds(10, 100, 200, 40);
        Core.scene.add(field);
        int[] draws = {0};
        Events.run(Trigger.draw, () -> draws[0]++);
        String frame = TestClient.frame(minecraft);
        // The draw trigger fires once per rendered frame.
        assertEquals(1, draws[0]);
        assertEquals(854f, Core.scene.root.width);
        int white = ArcRuntime.graphics().textureStore().binding(MinecraftTexture.white()).id();
        // For the image, 100,40 with size 60x20 halves to x 50..80, and its top edge at Arc y 60
        // maps to 240 - 30 = 210, bottom to 220. The field at 10,100 with size 200x40 gives 5..105
        // and 170..190. Together they make eight vertices on the white texture.
        assertTrue(frame.contains("quads tex " + white + " vertices 8 | 50,210 80,220 ffff0000 uv 0.000,0.000 1.000,1.000 | 5,170 105,190"), frame);
        assertTrue(frame.contains("text \"hello\" 7.0,"), frame);
    }

    @Test
    void pixmapTexturesUploadUpdateDrawAndCloseOnTheNextFrame() {
        Pixmap pixmap = new Pixmap(2, 2);
        // Pixels are set as RGBA, but the upload lines list them as ABGR, so 0xff0000ff shows as
        // ff0000ff and 0x00ff00ff as ff00ff00.
        pixmap.set(0, 0, 0xff0000ff);
        pixmap.set(1, 1, 0x00ff00ff);
        Recorder.drain();
        Texture texture = new Texture(pixmap);
        String upload = Recorder.drain().getFirst();
        assertTrue(upload.endsWith(" 2x2 ff0000ff 00000000 00000000 ff00ff00"), upload);
        // The upload line reads "upload texture <id> ...", so the third word is the texture id.
        String id = upload.split(" ")[2];

        Pixmap patch = new Pixmap(1, 1);
        patch.set(0, 0, 0x0000ffff);
        // The 1x1 blue patch at x 1, y 0 replaces the second pixel, and the whole 2x2 texture is
        // uploaded again with ffff0000 there.
        texture.draw(patch, 1, 0);
        assertEquals("upload texture " + id + " 2x2 ff0000ff ffff0000 00000000 ff00ff00", Recorder.drain().getFirst());
        // x 2 on a 2-wide texture is out of range.
        assertEquals("Texture update is outside 2x2", assertThrows(ArcRuntimeException.class, () -> texture.draw(patch, 2, 0)).getMessage());

        image(new TextureRegion(texture, 1, 0, 1, 2), 0, 0, 10, 10);
        String frame = TestClient.frame(minecraft);
        // The region covering column 1, rows 0..1 gives u 0.5..1.0, and the 10x10 image at the
        // origin becomes 0..5 by 235..240.
        assertTrue(frame.contains("quads tex " + id + " vertices 4 | 0,235 5,240 ffffffff uv 0.500,0.000 1.000,1.000"), frame);

        texture.dispose();
        // Disposing only marks the texture; the close is recorded during the next rendered frame.
        assertFalse(Recorder.drain().contains("close texture " + id));
        assertTrue(TestClient.frame(minecraft).contains("close texture " + id));
        Core.gl.glBindTexture(GL20.GL_TEXTURE_2D, Core.gl.glGenTexture());
        // With a freshly generated, never-uploaded id bound, drawing into the texture is refused.
        assertEquals("No uploaded Arc texture is bound", assertThrows(ArcRuntimeException.class, () -> texture.draw(patch, 0, 0)).getMessage());
    }

    @Test
    void uploadsThatAreNotRgbaOr2dAreRefused() {
        assertThrows(ArcRuntimeException.class, () -> Core.gl.glBindTexture(0x8513, 1));
        // Going by the test name, a non-2D bind target and a non-RGBA upload are both rejected.
        assertThrows(ArcRuntimeException.class, () -> Core.gl.glTexImage2D(GL20.GL_TEXTURE_2D, 0, 0x1907, 1, 1, 0, 0x1907, GL20.GL_UNSIGNED_BYTE, null));
    }

    @Test
    void atlasRegionsOfResourceLocationsDrawWithTheTextureManagersId() {
        String name = "minecraft:textures/gui/icons.png";
        image(Core.atlas.find(name), 0, 0, 20, 20);
        // A ResourceLocation found through the atlas is drawn with the id that the client's
        // texture manager gives that location.
        int id = minecraft.getTextureManager().getTexture(ResourceLocation.parse(name)).getId();
        assertTrue(TestClient.frame(minecraft).contains("quads tex " + id + " vertices 4 | 0,230 10,240"));
    }

    @Test
    void clippingGroupsSetAScissorRoundedOutwardAndClearIt() {
        Group group = new Group();
        group.clip = true;
        group.setBounds(1, 1, 99, 49);
        group.addChild(new Image(Core.atlas.white()));
        Core.scene.add(group);
        String frame = TestClient.frame(minecraft);
        // Arc bounds x 1..100, y 1..50 halve to x 0.5..50 and y 215..239.5, and are rounded
        // outward to 0,215 50,240. The scissor wraps the child's quads and is switched off
        // afterwards.
        assertTrue(frame.matches("(?s).*scissor 0,215 50,240\nquads .*\nscissor off.*"), frame);
    }

    @Test
    void packedColoursWithAlpha254AreOpaque() {
        // Alpha 0xfe in the packed colour is read as fully opaque 0xff, while 0x80 is kept.
        assertEquals(0xffff0000, MinecraftBatch.packedToArgb(Float.intBitsToFloat(0xfe0000ff)));
        assertEquals(0x80ff0000, MinecraftBatch.packedToArgb(Float.intBitsToFloat(0x800000ff)));
    }

    @Test
    void batchSubmitsWholeQuadsAndFlushesOnTextureOrMatrixChanges() {
        MinecraftBatch batch = ArcRuntime.batch();
        GuiGraphics graphics = new GuiGraphics(minecraft, new MultiBufferSource.BufferSource());
        TextureRegion white = Core.atlas.white();
        TextureRegion other = Core.atlas.find("minecraft:textures/gui/other.png");
        Recorder.drain();
        batch.begin(graphics);
        // Fifty zeroed floats yield two whole zero quads, and the rest, not enough for a full
        // quad, is not drawn.
        batch.draw(white.texture, new float[50], 0, 50);
        batch.draw(white, 0, 0, 0, 0, 1, 1, 0);
        batch.draw(other, 0, 0, 0, 0, 1, 1, 0);
        batch.draw(other, 0, 0, 0, 0, 1, 1, 0);
        // Changing the GUI pose between draws forces a separate submission.
        graphics.pose().translate(1, 0, 0);
        batch.draw(other, 0, 0, 0, 0, 1, 1, 0);
        // Changing the batch's own transform matrix also forces a flush; it is reset so the batch
        // keeps an identity value for later tests.
        batch.transformMatrix.val[6] = 5;
        batch.draw(other, 0, 0, 0, 0, 1, 1, 0);
        batch.transformMatrix.val[6] = 0;
        batch.end();
        var quads = Recorder.drain().stream().filter(line -> line.startsWith("quads")).toList();
        assertTrue(quads.getFirst().endsWith(" 00000000 uv 0.000,0.000 0.000,0.000 | 0,0 1,1 ffffffff uv 0.000,0.000 1.000,1.000"), quads::toString);
        // The quads per submission are two zero quads plus white (same texture), then two of the
        // other texture, then one after the pose change and one after the matrix change.
        assertEquals("[3, 2, 1, 1]", quads.stream().map(line -> line.split(" \\| ").length - 1).toList().toString());
    }
}
