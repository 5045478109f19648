/*
 * Empty class with no fields, constructors beyond the default, or methods.
 */
package com.ixnera.model.event;

public class HomeMultiControl {
}
