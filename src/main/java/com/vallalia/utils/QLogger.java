package com.vallalia.utils;

/** A log of one class: its messages go to QLog under the class's simple name. */
public class QLogger {

    private final String tag;

    private QLogger(String tag) {
        this.tag = tag;
    }

    public static QLogger getLogger(Class<?> cls) {
        return new QLogger(cls.getSimpleName());
    }

    public void printStackTrace(Throwable e) {
        QLog.e(tag, String.valueOf(e), e);
    }
}
