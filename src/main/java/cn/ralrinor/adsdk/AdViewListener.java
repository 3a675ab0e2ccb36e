/*
 * Callback for an ad that fails to arrive, given an int code.
 */
package cn.ralrinor.adsdk;

interface AdViewListener {
    void onReceiveFail(int code);
}
