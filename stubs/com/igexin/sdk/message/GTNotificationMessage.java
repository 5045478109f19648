// Stand-in for the Getui push SDK (com.igexin.sdk), which no registry serves: a message type of its callbacks.
package com.igexin.sdk.message;

public class GTNotificationMessage {
}
