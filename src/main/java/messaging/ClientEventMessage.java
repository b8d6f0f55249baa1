/*
 * Wraps a single MessagingClientEvent as a protobuf message, with field 1 holding the event.
 * Instances are built through the nested Builder, and toByteArray encodes them with
 * ProtoEncoderDoNotUse.
 */
package messaging;

import com.google.firebase.encoders.proto.Protobuf;
import com.google.firebase.messaging.ProtoEncoderDoNotUse;
import com.google.firebase.messaging.reporting.MessagingClientEvent;

public final class ClientEventMessage {
          public final  MessagingClientEvent event;
    /**
     * DEFAULT holds a null event, because a fresh Builder starts with event null.
     */
    public static final ClientEventMessage DEFAULT = ClientEventMessage.newBuilder().build();

       public ClientEventMessage(MessagingClientEvent messagingClientEvent) {
        this.event = messagingClientEvent;
    }

    public static  Builder newBuilder() {
        return new Builder();
    }

    /**
     * The tag gives the event's field number in the protobuf encoding used by toByteArray.
     */
    @Protobuf(tag = 1)
          public MessagingClientEvent getEvent() {
        return this.event;
    }

      public static final class Builder {
                /**
                 * Stays null until setEvent is called, and build passes it through unchanged.
                 */
                public MessagingClientEvent  event = null;

        public Builder() {
        }

             public ClientEventMessage build() {
            return new ClientEventMessage(this.event);
        }

             public Builder setEvent(MessagingClientEvent event) {
                this.event = event;
                return this;
            }
    }

     public  byte[] toByteArray() {
        return ProtoEncoderDoNotUse.encode(this);
    }
}
