/*
 * Mod entry point, created by the loader with its loading context. It stores that context and a
 * side-specific proxy in static fields, so other code, such as config registration, can reach them
 * through the static getters once construction has run.
 */
package dev.solsania.xptools;

import com.mojang.logging.LogUtils;

import dev.solsania.xptools.proxy.IProxy;
import dev.solsania.xptools.proxy.Proxy;

import java.io.Serializable;

import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

@Mod(XpTools.MOD_ID)
public class XpTools {
    public static final String MOD_ID = "xp_tools";
    public static final Logger LOGGER = LogUtils.getLogger();
    private static FMLJavaModLoadingContext fmlJavaModLoadingContext;
    private static IProxy proxy;

    public XpTools(FMLJavaModLoadingContext context) {
        fmlJavaModLoadingContext = context;
        // Chooses the proxy by physical side: Proxy.Client on a client and Proxy.Server on a
        // dedicated server. The nested suppliers keep the other side's class from being loaded.
        proxy = DistExecutor.safeRunForDist(() -> Proxy.Client::new, () -> Proxy.Server::new);
    }

    public static FMLJavaModLoadingContext getFMLJavaModLoadingContext() {
        return fmlJavaModLoadingContext;
    }

    public static IProxy getProxy() {
        return proxy;
    }
}
