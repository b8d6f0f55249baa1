package com.bitmovin.player.cast.data;

import h.e.e.y.c;

/**
 * Base message object, that is used to transport any Google Cast related communication messages
 */
public class RemoteControlMessage {

    /**
     * Type identifier for the source setup message
     */
    public static final int SOURCE_SETUP = 0;
    /**
     * Type identifier for the player API remote invocation
     */
    public static final int PLAYER_API_METHODCALL = 1;
    /**
     * Type identifier for the custom payload communication
     */
    public static final int CUSTOM_DATA = 2;


    @c("type")
    private int type;

    @c("data")
    private RemoteControlData data;

    /**
     * type is expected to be SOURCE_SETUP, PLAYER_API_METHODCALL or CUSTOM_DATA. The value is
     * stored without any check.
     */
    public RemoteControlMessage(int type, RemoteControlData data) {
        this.type = type;
        this.data = data;
    }

    /**
     * @return The data being sent/received by the cast receiver json message
     */
    public RemoteControlData getData() {
        return data;
    }

    /**
     * @return The type as accepted by the cast receiver
     */
    public int getType() {
        return type;
    }
}
