/*
 * Declares a logger contract: open and close around use, and println taking a numeric priority, a
 * tag and a message.
 */
package com.fo178.gky.util;

public interface ILogger {
    void open();

    void close();

    void println(int priority, String tag, String msg);

    void v(String tag, String msg);

    void i(String tag, String msg);

    void d(String tag, String msg);

    void w(String tag, String msg);

    void e(String tag, String msg);
}
