/*
 * Stand-in for the Tapjoy SDK's purchase or reward request handed to placement listeners.
 */
package com.tapjoy;

public interface TJActionRequest {
}
