/*
 * Public-field record. toString joins timestamp, packageName, label, type, size and level in that
 * order, puts a decoded string before each value, and ends with one more decoded string.
 */
package app.support;

public class CacheItem {
    public long timestamp;
    public String packageName;
    public String label;
    public int type;
    public long size;
    public int level;

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder.decode(""));
        sb.append(timestamp);
        sb.append(StringDecoder.decode(""));
        sb.append(packageName);
        sb.append(StringDecoder.decode(""));
        sb.append(label);
        sb.append(StringDecoder.decode(""));
        sb.append(type);
        sb.append(StringDecoder.decode(""));
        sb.append(size);
        sb.append(StringDecoder.decode(""));
        sb.append(level);
        sb.append(StringDecoder.decode(""));
        return sb.toString();
    }
}
