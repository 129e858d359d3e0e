/*
 * Carries the channel editor's data as read-only fields with getters only. Either channel list
 * reads as null when it was never assigned, so callers cannot assume an empty list.
 */
package com.evrebex.rekan.entities;

import java.util.List;

/**
 * Channel editor data: the user's channels (channelsVos) and the other channels.
 */
public class ChannelEditEntity {

    private boolean result;
    private String message;
    private List<ChannelEntity> channelsVos;
    private List<ChannelEntity> otherChannelsVos;

    public boolean isResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public List<ChannelEntity> getChannelsVos() {
        return channelsVos;
    }

    public List<ChannelEntity> getOtherChannelsVos() {
        return otherChannelsVos;
    }
}
