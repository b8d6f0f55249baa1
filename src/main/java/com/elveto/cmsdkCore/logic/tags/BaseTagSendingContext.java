/*
 * Pairs a tag with whether it is sent alone or while flushing tags.
 */
package com.elveto.cmsdkCore.logic.tags;

public class BaseTagSendingContext {

    public enum Mode {
        SingleTag,
        FlushingTags
    }

    public Mode mode;
    public Tag tag;

    public BaseTagSendingContext(Mode mode, Tag tag) {
        this.mode = mode;
        this.tag = tag;
    }
}
