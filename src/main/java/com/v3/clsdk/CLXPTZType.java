/*
 * Declares the name CLXPTZType, with no fields or methods.
 */
package com.v3.clsdk;

public class CLXPTZType {
}
