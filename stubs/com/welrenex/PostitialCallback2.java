/*
 * Stand-in for the WelreNex SDK's callback of a postitial session to the screen that shows it.
 */
package com.welrenex;

public interface PostitialCallback2 {
}
