/*
 * Reports the loader target as the fixed string "neoforge", with no runtime detection.
 */
package architectury_inject_roosters_ratchetguns_common_9879ab36384b458f9a15f7f03c580b90_ba8c9a947899852608228fe53dd33d5c3382a3883b9cb44970dd69d0c661c62droosters_ratchetguns020devjar;

public final class PlatformMethods {
    public static String getCurrentTarget() {
        return "neoforge";
    }
}
