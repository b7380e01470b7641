/*
 * Bukkit plugin that starts the headless Arc runtime with the server's working directory and the
 * plugin data folder, then ticks it once per server tick until disabled.
 */
package com.github.renvevik.arc.bukkit;

import arc.Core;

import com.github.renvevik.arc.ArcLib;
import com.github.renvevik.arc.runtime.HeadlessApplication;

import java.io.File;

import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitTask;

/**
 * Bukkit host that starts the headless Arc runtime and ticks it once per server tick.
 */
public final class ArcLibPlugin extends JavaPlugin {
    private HeadlessApplication application;
    private BukkitTask ticking;

    @Override
    public void onEnable() {
        ArcLib.initHeadless(new File("").getAbsoluteFile(), getDataFolder());
        // This cast only succeeds if initHeadless installed a HeadlessApplication as Core.app.
        application = (HeadlessApplication) Core.app;
        application.start(() -> getServer().shutdown());
        ticking = getServer().getScheduler().runTaskTimer(this, application::tick, 1L, 1L);
    }

    @Override
    public void onDisable() {
        // The timer is cancelled before disposal so no tick runs against a disposed application;
        // the null checks let disable run even if enable did not finish.
        if (ticking != null) {
            ticking.cancel();
            ticking = null;
        }
        if (application != null) {
            application.requestExit();
            application.dispose();
            application = null;
        }
    }
}
