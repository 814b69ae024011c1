/*
 * Stand-in for SQLCipher (net.sqlcipher): not the real library; does not encrypt.
 */
package net.sqlcipher;

public class SQLException extends RuntimeException {
    public SQLException(String error) {
        super(error);
    }

    public SQLException(String error, Throwable cause) {
        super(error, cause);
    }
}
