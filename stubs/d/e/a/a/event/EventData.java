// Stand-in for the maker's statistics event (d.e.a.a.event.EventData); see d.e.a.a.b.
package d.e.a.a.event;

import java.util.Collections;

public final class EventData {
    private final String type;

    private EventData(String type) {
        this.type = type;
    }

    public void send() {
        d.e.a.a.b.upload("event", Collections.singletonMap("type", type));
    }

    public static final class Builder {
        private String type;

        public Builder setType(String type) {
            this.type = type;
            return this;
        }

        public EventData build() {
            return new EventData(type);
        }
    }
}
