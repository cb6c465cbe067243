/* Stand-in for the Facebook SDK's dialog error. */
package com.a.a;

public class e extends Throwable {
}
