package app.ui.tasks;

import config.ConfigHolder;

public final class DefaultTask extends BaseTask {
    /**
     * A single shared ConfigHolder built with 3, created when the class loads.
     */
    public static final ConfigHolder DEFAULT = new ConfigHolder(3);

    public DefaultTask(TaskOwner taskOwner) {
        super(taskOwner);
    }
}
