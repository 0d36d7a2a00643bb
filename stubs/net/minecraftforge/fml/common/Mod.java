// Stand-in for Forge's @Mod: marks the mod's main class with its id.
package net.minecraftforge.fml.common;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Mod {
    String value();

    /** A class whose static @SubscribeEvent methods the loader registers on the named bus. */
    @Retention(RetentionPolicy.RUNTIME)
    @interface EventBusSubscriber {
        String modid();

        Bus bus() default Bus.FORGE;

        enum Bus {
            FORGE,
            MOD
        }
    }
}
