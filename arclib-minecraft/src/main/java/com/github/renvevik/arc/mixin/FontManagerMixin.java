/*
 * Notifies the backend whenever font data changes: once after a font reload completes, and after
 * font option updates.
 */
package com.github.renvevik.arc.mixin;

import arc.backend.minecraft.ArcRuntime;

import java.util.concurrent.CompletableFuture;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.font.FontManager;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(FontManager.class)
public class FontManagerMixin {
    @Inject(method = "reload", at = @At("RETURN"), cancellable = true)
    private void arclib$afterFontReload(CallbackInfoReturnable<CompletableFuture<Void>> ci) {
        // Chains fontsChanged onto the reload future, using the Minecraft instance as the executor
        // so it runs on the client thread only after the reload finishes; returning the chained
        // future makes callers wait for it too.
        ci.setReturnValue(ci.getReturnValue().thenRunAsync(ArcRuntime::fontsChanged, Minecraft.getInstance()));
    }

    /**
     * require = 0 lets loading continue even if no updateOptions method matches this injection.
     */
    @Inject(method = "updateOptions", at = @At("TAIL"), require = 0)
    private void arclib$refreshFontMetrics(CallbackInfo ci) {
        ArcRuntime.fontsChanged();
    }
}
