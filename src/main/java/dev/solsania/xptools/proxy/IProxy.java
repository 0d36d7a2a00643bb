package dev.solsania.xptools.proxy;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * Gives access to the server and the client player and level, supplied per side.
 */
public interface IProxy {
    MinecraftServer getServer();

    Player getClientPlayer();

    Level getClientLevel();
}
