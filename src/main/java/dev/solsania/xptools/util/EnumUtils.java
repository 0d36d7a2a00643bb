package dev.solsania.xptools.util;

public class EnumUtils {
    /**
     * Returns the constant whose name matches, ignoring case. An unknown name throws
     * IllegalArgumentException.
     */
    public static <T extends Enum<T>> T valueOf(Class<T> enumClass, String name) {
        for (T constant : enumClass.getEnumConstants()) {
            if (constant.name().equalsIgnoreCase(name)) {
                return constant;
            }
        }
        throw new IllegalArgumentException("No " + enumClass.getSimpleName() + " named " + name);
    }
}
