/*
 * Reports the current target through one static method, which always returns the fixed string
 * neoforge.
 */
package architectury_inject_anarchy_rpg_common_4cf2ae936c5a4d9abcd7c74e3d432841_d6870b943266c24048ff969c1b0cdf9ce470b8b30769e2e9d33f49011ed02334anarchy_rpgcommon3021211devjar;

public final class PlatformMethods {
    public static String getCurrentTarget() {
        return "neoforge";
    }
}
