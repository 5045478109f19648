// Stand-in for the plug's native packet library (smartplug.JniC, a JNI .so that is not in the tree): the
// command text goes out as its bytes and a reply is read back as text.
package smartplug;

public class JniC {
    public byte[] PackageSendData(String cmd, int len) {
        byte[] bytes = cmd.getBytes();
        return len < bytes.length ? java.util.Arrays.copyOf(bytes, len) : bytes;
    }

    public String AnalyzeRecvData(byte[] buf, int len) {
        return new String(buf, 0, Math.min(len, buf.length));
    }
}
