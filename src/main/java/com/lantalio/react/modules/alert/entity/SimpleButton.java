package com.lantalio.react.modules.alert.entity;

/** A dialog button: its position in the options JS gave, and its text. */
public class SimpleButton {
    private final int position;
    private final String text;

    public SimpleButton(int position, String text) {
        this.position = position;
        this.text = text;
    }

    public int getPosition() { return position; }

    public String getText() { return text; }

    @Override
    public String toString() { return text; }
}
