/*
 * Provides arc's Application on top of the Minecraft client. It reports a desktop type, uses the
 * client's keyboard handler for the clipboard, and queues posted tasks through the client's
 * execute.
 */
package arc.backend.minecraft;

import arc.Application;

import com.github.renvevik.arc.runtime.RuntimeApplication;

import net.minecraft.client.Minecraft;

public class MinecraftApplication extends RuntimeApplication {
    private final Minecraft minecraft;

    public MinecraftApplication(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    @Override
    public Application.ApplicationType getType() {
        return Application.ApplicationType.desktop;
    }

    @Override
    public String getClipboardText() {
        return minecraft.keyboardHandler.getClipboard();
    }

    @Override
    public void setClipboardText(String value) {
        // A null value is stored as an empty string.
        minecraft.keyboardHandler.setClipboard(value == null ? "" : value);
    }

    @Override
    public void post(Runnable runnable) {
        minecraft.execute(runnable);
    }

    @Override
    public void exit() {
        requestExit();
        // The stop is queued through the same execute path as post, after requestExit has run.
        minecraft.execute(minecraft::stop);
    }
}
