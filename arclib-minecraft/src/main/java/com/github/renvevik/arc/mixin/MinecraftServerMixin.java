/*
 * Drives a HeadlessApplication from the server loop when Core.app is one. It starts the app as
 * runServer begins, ticks it after each server tick, requests exit on halt or close, and disposes
 * it at stopServer. For any other Core.app, every hook does nothing.
 */
package com.github.renvevik.arc.mixin;

import arc.Core;

import com.github.renvevik.arc.runtime.HeadlessApplication;

import net.minecraft.server.MinecraftServer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(MinecraftServer.class)
public class MinecraftServerMixin {
    @Inject(method = "runServer", at = @At("HEAD"))
    private void arclib$start(CallbackInfo ci) {
        // Casting through Object lets the mixin class refer to the target server instance.
        MinecraftServer server = (MinecraftServer) (Object) this;
        // Only dedicated servers start the app, but the tick, exit and dispose hooks below check
        // only the type of Core.app.
        if (server.isDedicatedServer() && Core.app instanceof HeadlessApplication app) {
            // The callback given to start halts the server with sync set to false.
            app.start(() -> server.halt(false));
        }
    }

    @Inject(method = "tickServer", at = @At("TAIL"))
    private void arclib$endTick(CallbackInfo ci) {
        if (Core.app instanceof HeadlessApplication app) {
            app.tick();
        }
    }

    @Inject(method = "halt", at = @At("HEAD"))
    private void arclib$requestExit(boolean sync, CallbackInfo ci) {
        if (Core.app instanceof HeadlessApplication app) {
            app.requestExit();
        }
    }

    @Inject(method = "close", at = @At("HEAD"))
    private void arclib$close(CallbackInfo ci) {
        if (Core.app instanceof HeadlessApplication app) {
            app.requestExit();
        }
    }

    @Inject(method = "stopServer", at = @At("HEAD"))
    private void arclib$stop(CallbackInfo ci) {
        if (Core.app instanceof HeadlessApplication app) {
            app.dispose();
        }
    }
}
