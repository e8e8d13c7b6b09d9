package architectury_inject_atlasvfx_common_d03f4971b7744186828fd7b2c58bbcaf_fee10bde1b66fec94a6e91819ffe3a782635d6c0acd61df447a54321c7999058atlasvfxcommon031devjar;

/**
 * A class containing special methods for Architectury Loom, and should not be accessed directly.
 *
 * @see PlatformMethods#getCurrentTarget()
 */
public final class PlatformMethods {

    /**
     * Retrieves the current target of this JAR.
     *
     * @return always {@code neoforge}.
     */
    public static String getCurrentTarget() {
        // Fixed in this JAR; the value does not depend on the running environment.
        return "neoforge";
    }
}
