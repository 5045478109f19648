/*
 * Holds only a nested static OutParam class, which itself has no members.
 */
package com.v2.clhttpclient.api.model;

public class GetFileListParam {
    public static class OutParam {
    }
}
