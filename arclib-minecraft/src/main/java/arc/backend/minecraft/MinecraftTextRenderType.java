/*
 * Wraps each RenderType requested from a buffer source in a copy that sets up the original state
 * with depth testing and depth writes turned off, so later draws always cover earlier ones. The
 * wrapper turns depth back on after the original's cleanup.
 */
package arc.backend.minecraft;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;

final class MinecraftTextRenderType extends RenderType{
    private MinecraftTextRenderType(RenderType delegate){
        super("arclib_text", delegate.format(), delegate.mode(), delegate.bufferSize(), false, false,
            () -> {
                delegate.setupRenderState();
                RenderSystem.disableDepthTest();
                RenderSystem.depthMask(false);
            },
            () -> {
                delegate.clearRenderState();
                RenderSystem.depthMask(true);
                RenderSystem.enableDepthTest();
            });
    }

    static MultiBufferSource painterOrder(MultiBufferSource source){
        Map<RenderType, RenderType> types = new IdentityHashMap<>();
        // Wrappers are cached by identity for the lifetime of the returned source, so repeated
        // requests for one type return the same wrapper.
        return type -> source.getBuffer(types.computeIfAbsent(type, MinecraftTextRenderType::new));
    }
}
