/*
 * Reports the platform this build targets as the fixed string "neoforge".
 */
package architectury_inject_beyond_gacha_c_common_72ec481b5cb1464994b6176eeb1470b4_ab3a4bf7bfc3c8aaa8a806dcffbc81f19deef080fd368d2ed3ef05c6285b6f0bbeyond_gacha_ccommon100devjar;

public final class PlatformMethods {
    public static String getCurrentTarget() {
        return "neoforge";
    }
}
