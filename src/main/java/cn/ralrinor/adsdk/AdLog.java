/*
 * Logging entry points whose bodies are empty, so every call to these methods does nothing.
 */
package cn.ralrinor.adsdk;

public class AdLog {
    public static void logInfo(String title, String info) {
    }

    public static void logWarn(String title, String warn) {
    }

    public static void logDebug(String title, String debug) {
    }

    public static void logDebugDetailed(String title, String debug, String tag) {
    }
}
