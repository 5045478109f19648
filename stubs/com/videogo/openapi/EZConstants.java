package com.videogo.openapi;

/**
 * Stand-in for the Ys/EZ open camera SDK (com.videogo.openapi, a vendor SDK with native players that
 * cannot be had here): no cloud, no devices, no stream; calls answer with empty results.
 */
public class EZConstants {
    public enum EZPTZAction { EZPTZActionSTART, EZPTZActionSTOP }

    public enum EZPTZCommand { EZPTZCommandLeft, EZPTZCommandRight, EZPTZCommandUp, EZPTZCommandDown }
}
