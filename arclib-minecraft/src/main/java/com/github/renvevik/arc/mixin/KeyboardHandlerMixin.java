package com.github.renvevik.arc.mixin;

import arc.backend.minecraft.ArcRuntime;

import net.minecraft.client.KeyboardHandler;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(KeyboardHandler.class)
public class KeyboardHandlerMixin {
    /**
     * If the scene consumes the key, vanilla handling is skipped.
     */
    @Inject(method = "keyPress", at = @At("HEAD"), cancellable = true)
    private void arclib$keyPress(long window, int key, int scancode, int action, int modifiers, CallbackInfo ci) {
        if (ArcRuntime.initialized() && ArcRuntime.sceneHost().keyPressed(key, scancode, action)) {
            ci.cancel();
        }
    }

    @Inject(method = "charTyped", at = @At("HEAD"), cancellable = true)
    private void arclib$charTyped(long window, int codepoint, int modifiers, CallbackInfo ci) {
        if (ArcRuntime.initialized() && ArcRuntime.sceneHost().charTyped((char) codepoint)) {
            ci.cancel();
        }
    }
}
