/*
 * Gives UI strings in simplified Chinese, traditional Chinese or English, depending on the default
 * locale. The keys and the three value tables are parallel arrays matched by index, so index 3,
 * "ok", gives "OK" in English.
 */
package cn.ralrinor.adsdk;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class AdStrings {
    protected static String[] keys = new String[]{"sure_dow", "sure_dow_again", "tip", "ok", "cancel", "downloading", "no_SDCard", "download_manager", "stop_download", "download_again", "freedow", "networkingfails"};
    protected static String[] zhCnValues = new String[]{"确定下载吗?", "确定重新下载?", "提示", "确定", "取消", "正在下载", "未加载SD card", "下载管理器", "下载中断", "重新下载", "免费下载", "联网失败，请检查网络设置！"};
    protected static String[] zhTwValues = new String[]{"確定下載嗎?", "確定重新下載?", "提示", "確定", "取消", "正在下載", "未載入SD card", "下載管理器", "下載中斷", "重新下載", "免费下載", "聯網失敗，請檢查網路設置"};
    protected static String[] enValues = new String[]{"Are you sure download?", "Are you sure download again?", "Tip", "OK", "Cancel", "Downloading", "Removed SD card", "Acme Download Manager", "STOP! ", "Download Again", "Free Download", "Networking fails, check the network settings!"};
    /**
     * Shared across calls and refilled from the chosen table on each localize call, so the entries
     * from the last locale used win.
     */
    protected static Map cache = new HashMap();

    /**
     * Only exact Locale.CHINA and Locale.TAIWAN pick the Chinese tables; any other locale,
     * including other Chinese ones, gets English. An unknown key returns null.
     */
    public static String localize(String key) {
        int i = 0;
        Locale locale = Locale.getDefault();
        if (locale.equals(Locale.CHINA)) {
            // When a table's length differs from keys, nothing is written, and the lookup returns
            // whatever an earlier call left, or null.
            if (keys.length == zhCnValues.length) {
                while (i < keys.length) {
                    cache.put(keys[i], zhCnValues[i]);
                    i++;
                }
            }
            return (String) cache.get(key);
        } else if (locale.equals(Locale.TAIWAN)) {
            if (keys.length == zhTwValues.length) {
                while (i < keys.length) {
                    cache.put(keys[i], zhTwValues[i]);
                    i++;
                }
            }
            return (String) cache.get(key);
        } else {
            if (keys.length == enValues.length) {
                while (i < keys.length) {
                    cache.put(keys[i], enValues[i]);
                    i++;
                }
            }
            return (String) cache.get(key);
        }
    }
}
