/*
 * Routes log calls to the Android log and, for debug and error levels, also appends them to a text
 * file named by the day, doing all of that work on one background handler thread. Every public
 * level method funnels into log. log does nothing until initialize has turned logging on and
 * created the handler thread. Each call is then posted as a task, so tasks run one at a time in
 * the order they were posted. Inside a task the level picks the Log method, and debug and error
 * entries then go through writeLogToFile, where a throwable is first turned into stack-trace text.
 */
package com.go2.tool;

import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;


import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日志打印工具类<br/>
 */
public class LogUtils {

    /**
     * False until initialize sets it, so log calls made before initialize are silently dropped and
     * the null handler is never touched.
     */
    private static boolean isLoggingEnabled;
    private static Handler handler;
    /**
     * Level filter checked in every task; 'v' lets every level through, and the shown code never
     * changes it.
     */
    private static char LOG_TYPE = 'v';
    /**
     * Names the log file after the current day, so all entries written on one calendar day append
     * to the same yyyy-MM-dd.txt file.
     */
    private static SimpleDateFormat logfile = new SimpleDateFormat("yyyy-MM-dd",
            Locale.getDefault());
    /**
     * Timestamp written at the start of each file entry, down to milliseconds; both formatters are
     * shared static objects, used only inside the class-locked writeLogToFile.
     */
    private static SimpleDateFormat mLogSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS",
            Locale.getDefault());

    /**
     * Must run before logging: starts the thread named log_thread and binds the handler to its
     * looper, so every posted log task runs on that one thread.
     */
    public static void initialize(boolean isLoggingEnabled) {
        HandlerThread handlerThread = new HandlerThread("log_thread");
        handlerThread.start();
        LogUtils.handler = new Handler(handlerThread.getLooper());
        LogUtils.isLoggingEnabled = isLoggingEnabled;
    }

    public static void w(String tag, String msg) {
        log(tag, msg, 'w', null);
    }

    public static void e(String tag, String msg) {
        log(tag, msg, 'e', null);
    }

    public static void d(String tag, String msg) {
        log(tag, msg, 'd', null);
    }

    public static void i(String tag, String msg) {
        log(tag, msg, 'i', null);
    }

    public static void v(String tag, String msg) {
        log(tag, msg, 'v', null);
    }

    public static void w(String tag, String msg, Throwable tr) {
        log(tag, msg, 'w', tr);
    }

    public static void e(String tag, String msg, Throwable tr) {
        log(tag, msg, 'e', tr);
    }

    public static void d(String tag, String msg, Throwable tr) {
        log(tag, msg, 'd', tr);
    }

    public static void i(String tag, String msg, Throwable tr) {
        log(tag, msg, 'i', tr);
    }

    public static void v(String tag, String msg, Throwable tr) {
        log(tag, msg, 'v', tr);
    }

    /**
     * The lock covers only the posting; the Log and file calls happen later on the handler thread.
     * The parameters are final so the anonymous task captures the values of this particular call.
     */
    private static synchronized void log(final String tag, final String msg,
            final char level, final Throwable tr) {
        if (isLoggingEnabled) {
            handler.post(new Runnable() {

                @Override
                public void run() {
                    // Each branch needs the level to match and LOG_TYPE to be that level or 'v'; a
                    // level that matches no branch falls through to the final else and is printed
                    // as verbose.
                    if ('e' == level
                            && ('e' == LOG_TYPE || 'v' == LOG_TYPE)) {
                        if (null == tr) {
                            Log.e(tag, msg);
                        } else {
                            Log.e(tag, msg, tr);
                        }
                    } else if ('w' == level
                            && ('w' == LOG_TYPE || 'v' == LOG_TYPE)) {
                        if (null == tr) {
                            Log.w(tag, msg);
                        } else {
                            Log.w(tag, msg, tr);
                        }
                    } else if ('d' == level
                            && ('d' == LOG_TYPE || 'v' == LOG_TYPE)) {
                        if (null == tr) {
                            Log.d(tag, msg);
                        } else {
                            Log.d(tag, msg, tr);
                        }
                    } else if ('i' == level
                            && ('i' == LOG_TYPE || 'v' == LOG_TYPE))
                        if (null == tr) {
                            Log.i(tag, msg);
                        } else {
                            Log.i(tag, msg, tr);
                        }
                    else {
                        if (null == tr) {
                            Log.v(tag, msg);
                        } else {
                            Log.v(tag, msg, tr);
                        }
                    }

                    // Only debug and error entries reach the file. With a throwable, tag and
                    // message are joined with a space into the tag slot, and the stack trace
                    // becomes the text.
                    if ('d' == level || 'e' == level) {
                        if (null == tr) {
                            writeLogToFile(String.valueOf(level), tag, msg);
                        } else {
                            writeLogToFile(String.valueOf(level), tag + " "
                                    + msg, tr);
                        }
                    }
                }
            });
        }
    }

    /**
     * Writes nothing unless external storage reports mounted; the log directory is created when
     * missing, and the file is opened in append mode so a day's entries accumulate.
     */
    private synchronized static void writeLogToFile(String mylogtype,
            String tag, String text) {
        String needWriteMessage;
        String sdState = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(sdState)) {
            FileWriter fw = null;
            BufferedWriter bw = null;
            Date nowTime = new Date();
            String needWriteFiel = logfile.format(nowTime);
            // Entry layout is |time|level|tag|text. The text already ends in \n and newLine adds
            // another line break, so each entry is followed by an empty line.
            needWriteMessage = String.format("|%s|%s|%s|%s",
                    mLogSdf.format(nowTime), mylogtype, tag, text + "\n");
            String pathLog = DirHelper.getPathLog();
            File dirDirectory = new File(pathLog);
            if (dirDirectory.exists() || dirDirectory.mkdirs()) {
                File file = new File(pathLog, String.format("%s.txt",
                        needWriteFiel));
                try {
                    fw = new FileWriter(file, true);
                    bw = new BufferedWriter(fw);
                    bw.write(needWriteMessage);
                    bw.newLine();
                    bw.flush();
                    fw.flush();
                } catch (Exception e) {
                    // A failed write is only printed, never rethrown, so a logging error cannot
                    // break the handler thread; the finally block still closes whichever writers
                    // were opened.
                    e.printStackTrace();
                } finally {
                    try {
                        if (bw != null)
                            bw.close();
                        if (fw != null)
                            fw.close();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Builds the full printStackTrace text of t, then appends each cause's own trace in chain
     * order, and passes the result to the text overload with one more trailing \n.
     */
    private static void writeLogToFile(String mylogtype,
            String tag, Throwable t) {
        StringBuilder sb = new StringBuilder();
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        t.printStackTrace(printWriter);
        Throwable cause = t.getCause();
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        sb.append(writer.toString());
        writeLogToFile(mylogtype, tag, sb.toString() + "\n");
    }
}
