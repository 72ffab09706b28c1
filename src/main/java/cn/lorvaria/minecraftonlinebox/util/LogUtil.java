/*
 * Writes log lines under one fixed tag, gated by the LOGGER switch and the minimum level logLevel,
 * set to DEBUG, so debug and higher levels print while verbose prints nothing. The debug and error
 * text variants add the caller's location; error(Exception) prints a full cause chain built by
 * getStackTracePrintText, which uses countDuplicates to trim frames shared with the enclosing
 * trace.
 */
package cn.lorvaria.minecraftonlinebox.util;

import android.util.Log;

/**
 * 自定义扩展android.util.Log
 *
 */
public class LogUtil {
    private static final String LOG_TAG = "LogUtils";
    private static final int logLevel = Log.DEBUG;
    private static final boolean LOGGER = true;

    /**
     * Empty, so verbose text is dropped whatever the level.
     */
    public static void verbose(String text) {
    }

    public static void debug(String text) {
        if (LOGGER && logLevel <= Log.DEBUG) {
            // A new exception's trace has this method at index 0 and its caller at index 1, which
            // is the location printed after "@".
            RuntimeException e = new RuntimeException();
            // Padding the text to 50 characters, left-aligned, lines up the "@" location column.
            Log.d(LOG_TAG, String.format("%-50s", text) + "\t\t\t@" + e.getStackTrace()[1]);
        }
    }

    public static void debug(String text, boolean break1) {
        if (LOGGER && logLevel <= Log.DEBUG) {
            RuntimeException e = new RuntimeException();
            // Puts the text on its own line and the location on the next after 50 spaces; break1
            // is not read.
            Log.d(LOG_TAG, text + '\n' + String.format("%-50s", "") + "\t\t\t@" + e.getStackTrace()[1]);
        }
    }

    public static void info(String text) {
        if (LOGGER && logLevel <= Log.INFO) {
            Log.i(LOG_TAG, text);
        }
    }

    public static void warn(String text) {
        if (LOGGER && logLevel <= Log.WARN) {
            Log.w(LOG_TAG, text);
        }
    }

    public static void error(String text) {
        if (LOGGER && logLevel <= Log.ERROR) {
            RuntimeException e = new RuntimeException();
            Log.e(LOG_TAG, String.format("%-50s", text) + "\t\t\t@" + e.getStackTrace()[1]);
        }
    }

    public static void error(String text, boolean break1) {
        if (LOGGER && logLevel <= Log.ERROR) {
            RuntimeException e = new RuntimeException();
            Log.e(LOG_TAG, text + '\n' + String.format("%-50s", "") + "\t\t\t@" + e.getStackTrace()[1]);
        }
    }

    public static void error(Exception e) {
        if (LOGGER && logLevel <= Log.ERROR) {
            Log.e(LOG_TAG, getStackTracePrintText(e));
        }
    }

    /**
     * Ignores LOGGER and logLevel and logs under the fixed tag with TAG as a prefix.
     */
    public static void i(String TAG, String text) {
        Log.i(LOG_TAG, TAG + "-->" + text);
    }

    /**
     * Builds the printStackTrace layout: the exception and its frames, then per cause a "Caused
     * by:" line, its own frames and "... N more" for frames shared with the trace above.
     */
    public static String getStackTracePrintText(Exception e) {
        StringBuilder ePrintText = new StringBuilder();
        ePrintText.append(e.toString() + "\n");
        StackTraceElement[] stack = e.getStackTrace();
        for (StackTraceElement line : stack) {
            ePrintText.append("\tat " + line + "\n");
        }
        StackTraceElement[] parentStack = stack;
        Throwable cause = e.getCause();
        while (cause != null) {
            ePrintText.append("Caused by: ");
            ePrintText.append(cause + "\n");
            int duplicates = 0;
            StackTraceElement[] currentStack = cause.getStackTrace();
            duplicates = countDuplicates(currentStack, parentStack);

            for (int i = 0; i < currentStack.length - duplicates; i++) {
                ePrintText.append("\tat " + currentStack[i] + "\n");
            }

            if (duplicates > 0) {
                ePrintText.append("\t... " + (duplicates) + " more" + "\n");
            }
            // Each cause is compared with the trace directly above it.
            parentStack = currentStack;
            cause = cause.getCause();
        }
        return ePrintText.toString();
    }

    /**
     * Counts equal frames from the bottom of both traces until the first mismatch or either runs
     * out; parent [a, b, main] and current [x, b, main] give 2, so only x is printed.
     */
    private static int countDuplicates(StackTraceElement[] currentStack, StackTraceElement[] parentStack) {
        int parentIndex;
        int currentIndex;
        int duplicates = 0;
        parentIndex = parentStack.length;
        for (currentIndex = currentStack.length; --currentIndex >= 0 && --parentIndex >= 0; ) {
            StackTraceElement parentFrame = parentStack[parentIndex];
            if (parentFrame.equals(currentStack[currentIndex])) {
                duplicates++;
            } else {
                break;
            }
        }
        return duplicates;
    }
}
