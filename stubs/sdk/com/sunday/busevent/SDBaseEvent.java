// Stand-in for the SunDay framework's event object posted on EventBus: a payload and an int tag.
package com.sunday.busevent;

public class SDBaseEvent {
    private final Object data;
    private final int tag;

    public SDBaseEvent(Object data, int tag) {
        this.data = data;
        this.tag = tag;
    }

    public Object getData() {
        return data;
    }

    public int getEventTagInt() {
        return tag;
    }
}
