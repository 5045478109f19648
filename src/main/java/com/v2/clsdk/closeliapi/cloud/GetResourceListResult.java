/*
 * An empty result type with no fields or methods; only its type carries meaning.
 */
package com.v2.clsdk.closeliapi.cloud;

public class GetResourceListResult {
}
