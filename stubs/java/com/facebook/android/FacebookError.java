/* Stand-in for the Facebook SDK's Facebook error. */
package com.facebook.android;

public class FacebookError extends RuntimeException {
}
