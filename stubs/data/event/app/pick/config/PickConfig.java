// Stand-in for the maker's data-pick settings (data.event.app.pick.config.PickConfig): nothing sets a
// channel in this app, so there is none.
package data.event.app.pick.config;

public final class PickConfig {
    private static final PickConfig INSTANCE = new PickConfig();
    private String channel;

    private PickConfig() {
    }

    public static PickConfig getInstance() {
        return INSTANCE;
    }

    public String getChannel() {
        return channel;
    }
}
