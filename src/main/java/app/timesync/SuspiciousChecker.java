/*
 * Singleton whose verifyEnvironment returns true when any of three checks holds, tried in the
 * order root, VPN, proxy and stopping at the first true.
 */
package app.timesync;

import app.device.AppUtils;
import app.device.DeviceInfo;

/**
 * Says whether the device looks rooted, or goes through a VPN or a proxy.
 */
public class SuspiciousChecker {
    private static final SuspiciousChecker instance = new SuspiciousChecker();

    public static SuspiciousChecker getInstance() {
        return instance;
    }

    private SuspiciousChecker() {
    }

    public boolean verifyEnvironment() {
        return DeviceInfo.isRooted() || AppUtils.isVPN() || AppUtils.isProxy();
    }
}
