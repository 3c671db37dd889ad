package app.support;

import android.content.Context;
import android.os.Build;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.HashMap;
import java.util.Map;

/**
 * ARP check: reads the kernel ARP table and fails when one MAC address answers for several IP addresses
 * (ARP spoofing). From Android 10 apps may not read the table; then (as when it can't be read) nothing suspicious
 * was seen.
 */
public class ArpCheckTask extends CheckItem {
    private static final String ARP_TABLE = "/proc/net/arp";
    private static final String EMPTY_MAC = "00:00:00:00:00:00";

    public ArpCheckTask(int index) {
        super(index);
    }

    @Override
    public CheckResult check(Context context) {
        File table = new File(ARP_TABLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || !table.canRead()) {
            return passed("arp table not readable");
        }
        Map<String, String> ipByMac = new HashMap<>();
        try (BufferedReader reader = new BufferedReader(new FileReader(table))) {
            String line = reader.readLine(); // header
            while ((line = reader.readLine()) != null) {
                String[] parts = line.trim().split("\\s+");
                if (parts.length < 4) {
                    continue;
                }
                String ip = parts[0];
                String mac = parts[3].toLowerCase();
                if (EMPTY_MAC.equals(mac)) {
                    continue;
                }
                String other = ipByMac.put(mac, ip);
                if (other != null && !other.equals(ip)) {
                    return failed(mac + " used by " + other + " and " + ip);
                }
            }
        } catch (Exception e) {
            return passed("arp table unreadable: " + e);
        }
        return passed(ipByMac.size() + " entries");
    }
}
