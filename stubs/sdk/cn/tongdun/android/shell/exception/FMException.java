// Stand-in for the Tongdun device-fingerprint SDK's FMException: thrown when FMAgent cannot start.
package cn.tongdun.android.shell.exception;

public class FMException extends Exception {

    public FMException(String message) {
        super(message);
    }
}
