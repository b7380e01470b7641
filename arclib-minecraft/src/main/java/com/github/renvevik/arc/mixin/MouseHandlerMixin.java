/*
 * Routes mouse input to the backend's scene host before vanilla handles it. Presses, scrolls and
 * moves are cancelled when the scene host reports that it consumed them; while the backend is
 * uninitialized they pass through untouched. File drops are forwarded after vanilla has handled
 * them.
 */
package com.github.renvevik.arc.mixin;

import arc.backend.minecraft.ArcRuntime;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.MouseHandler;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(MouseHandler.class)
public class MouseHandlerMixin {
    @Shadow private double xpos;
    @Shadow private double ypos;
    @Shadow private boolean ignoreFirstMove;

    @Inject(method = "onPress", at = @At("HEAD"), cancellable = true)
    private void arclib$onPress(long window, int button, int action, int mods, CallbackInfo ci) {
        // A true result from mouseButton means the scene host consumed the press, so vanilla
        // onPress is cancelled.
        if (ArcRuntime.initialized() && ArcRuntime.sceneHost().mouseButton(button, action)) {
            ci.cancel();
        }
    }

    @Inject(method = "onDrop", at = @At("TAIL"))
    private void arclib$onDrop(long window, List<Path> paths, int invalidFiles, CallbackInfo ci) {
        // Runs at TAIL with no initialized check, after vanilla has processed the drop.
        ArcRuntime.fileDropped(paths);
    }

    @Inject(method = "onScroll", at = @At("HEAD"), cancellable = true)
    private void arclib$onScroll(long window, double xOffset, double yOffset, CallbackInfo ci) {
        if (ArcRuntime.initialized() && ArcRuntime.sceneHost().scrolled(xOffset, yOffset)) {
            ci.cancel();
        }
    }

    @Inject(method = "onMove", at = @At("HEAD"), cancellable = true)
    private void arclib$onMove(long window, double rawX, double rawY, CallbackInfo ci) {
        Minecraft minecraft = Minecraft.getInstance();
        // Moves from any window other than the main game window are left to vanilla.
        if (window != minecraft.getWindow().getWindow()) return;

        // Converts raw pixels to GUI-scaled units. For example, rawX 960 on a 1920-wide screen
        // with a GUI-scaled width of 480 gives x 240.
        double x = rawX * minecraft.getWindow().getGuiScaledWidth() / minecraft.getWindow().getScreenWidth();
        double y = rawY * minecraft.getWindow().getGuiScaledHeight() / minecraft.getWindow().getScreenHeight();
        boolean grabbed = minecraft.mouseHandler.isMouseGrabbed();

        if (!ArcRuntime.initialized()) return;
        // While the mouse is grabbed, the move still reaches vanilla even if the scene host
        // consumed it.
        if (ArcRuntime.sceneHost().mouseMoved(x, y) && !grabbed) {
            // Because vanilla's handling is cancelled, its cursor position and first-move flag are
            // updated here, so the next move vanilla handles measures its delta from this point.
            xpos = rawX;
            ypos = rawY;
            ignoreFirstMove = false;
            ci.cancel();
        }
    }
}
