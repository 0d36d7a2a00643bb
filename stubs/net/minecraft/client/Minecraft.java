// Stand-in for Minecraft's client: m_91087_() gives its one instance, whose local player
// (f_91074_) and level (f_91073_) the loader sets on the client side.
package net.minecraft.client;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public Player f_91074_;
    public Level f_91073_;

    public static Minecraft m_91087_() {
        return INSTANCE;
    }
}
