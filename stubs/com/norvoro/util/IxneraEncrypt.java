// Stand-in for the maker's native packet codec (com.norvoro.util.IxneraEncrypt, a JNI library whose .so is not in
// the tree): the cipher is not known, so packets pass as plain text both ways. Instance and static calls both work.
package com.norvoro.util;

public class IxneraEncrypt {

    public static byte[] encryptData(String mac, String password, String flag, String cmd, int len) {
        byte[] bytes = cmd.getBytes();
        return len < bytes.length ? java.util.Arrays.copyOf(bytes, len) : bytes;
    }

    public static byte[] decryptData(String mac, String password, String flag, byte[] data, int len) {
        return java.util.Arrays.copyOf(data, Math.min(len, data.length));
    }

    public static String encryptCmdString(String mac, String password, String flag, String cmd, int len) {
        return cmd.substring(0, Math.min(len, cmd.length()));
    }

    public static String decryptCmdString(String mac, String password, String flag, String cmd, int len) {
        return cmd.substring(0, Math.min(len, cmd.length()));
    }

    public static byte[] decodeRecvData(byte[] data, int len) {
        return java.util.Arrays.copyOf(data, Math.min(len, data.length));
    }

    /** The time now as {seconds, microseconds within the second}. */
    public static long[] getTimesFromJni() {
        long now = System.currentTimeMillis();
        return new long[]{now / 1000, (now % 1000) * 1000 + (System.nanoTime() / 1000) % 1000};
    }
}
