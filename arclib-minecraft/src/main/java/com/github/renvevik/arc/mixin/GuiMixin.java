package com.github.renvevik.arc.mixin;

import arc.backend.minecraft.ArcRuntime;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphics;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Gui.class)
public class GuiMixin {
    /**
     * Draws the Arc scene over the rest of the GUI once the runtime is set up.
     */
    @Inject(method = "render", at = @At("TAIL"))
    private void arclib$drawScene(GuiGraphics guiGraphics, DeltaTracker deltaTracker, CallbackInfo ci) {
        if (ArcRuntime.initialized()) ArcRuntime.sceneHost().draw(guiGraphics, deltaTracker);
    }
}
