/*
 * Ties the client lifecycle to the backend: it signals that the window is ready at the end of
 * construction, runs a per-tick end callback, rescales the GUI on resize, requests exit when
 * stopping and disposes on close.
 */
package com.github.renvevik.arc.mixin;

import arc.backend.minecraft.ArcRuntime;

import com.github.renvevik.arc.ArcLibClient;

import net.minecraft.client.Minecraft;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Minecraft.class)
public class MinecraftMixin {
    @Inject(method = "<init>", at = @At("TAIL"))
    private void arclib$initAfterWindow(CallbackInfo ci) {
        ArcLibClient.afterWindowCreated();
    }

    @Inject(method = "tick", at = @At("TAIL"))
    private void arclib$endTick(CallbackInfo ci) {
        // Ticks that arrive before the backend has initialized are skipped.
        if (!ArcRuntime.initialized()) return;
        ArcRuntime.endTick();
    }

    @Inject(method = "resizeDisplay", at = @At("TAIL"))
    private void arclib$resize(CallbackInfo ci) {
        ArcRuntime.guiScaleChanged();
    }

    @Inject(method = "stop", at = @At("HEAD"))
    private void arclib$requestExit(CallbackInfo ci) {
        ArcRuntime.requestExit();
    }

    @Inject(method = "close", at = @At("HEAD"))
    private void arclib$close(CallbackInfo ci) {
        // Dispose runs only if init happened, and it runs at HEAD, before the body of vanilla
        // close.
        if (ArcRuntime.initialized()) ArcRuntime.dispose();
    }
}
