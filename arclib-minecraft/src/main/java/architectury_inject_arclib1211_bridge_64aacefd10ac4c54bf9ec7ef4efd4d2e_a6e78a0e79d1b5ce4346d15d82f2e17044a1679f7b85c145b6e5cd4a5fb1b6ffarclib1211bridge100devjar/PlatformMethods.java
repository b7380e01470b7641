/*
 * Always returns the fixed target string "neoforge"; nothing is detected at runtime.
 */
package architectury_inject_arclib1211_bridge_64aacefd10ac4c54bf9ec7ef4efd4d2e_a6e78a0e79d1b5ce4346d15d82f2e17044a1679f7b85c145b6e5cd4a5fb1b6ffarclib1211bridge100devjar;

public final class PlatformMethods {
    public static String getCurrentTarget() {
        return "neoforge";
    }
}
