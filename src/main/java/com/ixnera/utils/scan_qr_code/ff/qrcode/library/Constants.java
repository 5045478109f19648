/*
 * Distinct integer codes for decode, decode success or failure, quit, preview restart and
 * returning a scan result.
 */
package com.ixnera.utils.scan_qr_code.ff.qrcode.library;

/**
 * 常量
 */
public interface Constants {

    int RETURN_SCAN_RESULT = 10006;
    int DECODE = 10001;
    int DECODE_FAILED = 10002;
    int DECODE_SUCCEEDED = 10003;
    int QUIT = 10004;
    int RESTART_PREVIEW = 10005;
}
