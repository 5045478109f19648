/*
 * An empty public class, with no fields, methods or constructors declared.
 */
package com.arcsoft.esd;

public class CheckClientRet {
}
