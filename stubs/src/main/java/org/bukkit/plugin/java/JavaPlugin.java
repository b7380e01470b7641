// Stand-in for Bukkit's JavaPlugin; a host calls init, then Server.enablePlugin.
package org.bukkit.plugin.java;

import java.io.File;
import org.bukkit.Server;
import org.bukkit.plugin.Plugin;

/**
 * Never checks its class loader, unlike Bukkit's, which requires a plugin class loader.
 */
public abstract class JavaPlugin implements Plugin {
    private Server server;
    private File dataFolder;
    private boolean enabled;

    public final void init(Server server, File dataFolder) {
        this.server = server;
        this.dataFolder = dataFolder;
    }

    public final void setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;
            if (enabled) {
                onEnable();
            } else {
                onDisable();
            }
        }
    }

    public File getDataFolder() {
        return dataFolder;
    }

    public Server getServer() {
        return server;
    }

    public void onEnable() {
    }

    public void onDisable() {
    }
}
