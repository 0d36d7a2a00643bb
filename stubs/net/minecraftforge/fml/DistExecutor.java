// Stand-in for Forge's DistExecutor: builds the target of the side the loader started as.
package net.minecraftforge.fml;

import java.io.Serializable;
import java.util.function.Supplier;

import net.minecraftforge.api.distmarker.Dist;

public class DistExecutor {
    /** Set by the loader before it constructs the mod. */
    public static Dist dist = Dist.DEDICATED_SERVER;

    public static <T> T safeRunForDist(Supplier<SafeSupplier<T>> clientTarget, Supplier<SafeSupplier<T>> serverTarget) {
        return (dist == Dist.CLIENT ? clientTarget : serverTarget).get().get();
    }

    public interface SafeSupplier<T> extends Supplier<T>, Serializable {
    }
}
