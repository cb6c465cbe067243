/*
 * An unchecked Error that carries a numeric code named by the KD_* constants; equality, hashing
 * and text all depend on that code alone.
 */
package com.g5e;

public class KDNativeError extends Error {
  /**
   * The values run from 1 to 37 and no constant has the value 34, so the codes are not a dense
   * index.
   */
  public static final int
    KD_EACCES = 1,
    KD_EADDRINUSE = 2,
    KD_EADDRNOTAVAIL = 3,
    KD_EAFNOSUPPORT = 4,
    KD_EAGAIN = 5,
    KD_EALREADY = 6,
    KD_EBADF = 7,
    KD_EBUSY = 8,
    KD_ECONNREFUSED = 9,
    KD_ECONNRESET = 10,
    KD_EDEADLK = 11,
    KD_EDESTADDRREQ = 12,
    KD_EEXIST = 13,
    KD_EFBIG = 14,
    KD_EHOSTUNREACH = 15,
    KD_EHOST_NOT_FOUND = 16,
    KD_EINVAL = 17,
    KD_EIO = 18,
    KD_EILSEQ = 19,
    KD_EISCONN = 20,
    KD_EISDIR = 21,
    KD_EMFILE = 22,
    KD_ENAMETOOLONG = 23,
    KD_ENOENT = 24,
    KD_ENOMEM = 25,
    KD_ENOSPC = 26,
    KD_ENOSYS = 27,
    KD_ENOTCONN = 28,
    KD_ENO_DATA = 29,
    KD_ENO_RECOVERY = 30,
    KD_EOPNOTSUPP = 31,
    KD_EOVERFLOW = 32,
    KD_EPERM = 33,
    KD_ERANGE = 35,
    KD_ETIMEDOUT = 36,
    KD_ETRY_AGAIN = 37;

  private static final long serialVersionUID = -9051448844415525341L;

  public final int code;

  public KDNativeError(int code) {
    this.code = code;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    // The exact class is compared, so a subclass instance never equals a plain KDNativeError, even
    // with the same code.
    if (getClass() != obj.getClass())
      return false;

    KDNativeError other = (KDNativeError) obj;
    if (code != other.code)
      return false;

    return true;
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    // With prime 31 and start 1, code 17 hashes to 31*1+17 = 48; equal codes give equal hashes,
    // which matches equals.
    result = prime * result + code;
    return result;
  }

  @Override
  public String toString() {
    return "KDNativeError [code=" + code + "]";
  }
}
