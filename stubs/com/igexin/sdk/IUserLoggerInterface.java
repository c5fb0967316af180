// Stand-in for the Getui debug log sink.
package com.igexin.sdk;

public interface IUserLoggerInterface {
    void log(String text);
}
