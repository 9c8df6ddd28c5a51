package com.pelranor.o2o.utils.event;

/**
 * Posted on EventBus when the home list has scrolled back to its first item.
 */
public class ScrollTopEvent {
}
