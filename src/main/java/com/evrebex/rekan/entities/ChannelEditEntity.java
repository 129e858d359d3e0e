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

    public void setResult(boolean result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<ChannelEntity> getChannelsVos() {
        return channelsVos;
    }

    public void setChannelsVos(List<ChannelEntity> channelsVos) {
        this.channelsVos = channelsVos;
    }

    public List<ChannelEntity> getOtherChannelsVos() {
        return otherChannelsVos;
    }

    public void setOtherChannelsVos(List<ChannelEntity> otherChannelsVos) {
        this.otherChannelsVos = otherChannelsVos;
    }
}
