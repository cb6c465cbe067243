/* Stand-in for the Facebook SDK's Facebook error. */
package com.a.a;

public class l extends RuntimeException {
}
