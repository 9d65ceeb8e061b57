/*
 * Builds an EmojiCompat configuration around a caller-supplied metadata loader, adding no settings
 * of its own.
 */
package app.ui.tasks;

import androidx.emoji2.text.EmojiCompat;
import androidx.emoji2.text.FontRequestEmojiCompatConfig;

public final class DefaultTask extends EmojiCompat.Config {
    /**
     * A single shared FontProviderHelper, created when the class loads.
     */
    public static final FontRequestEmojiCompatConfig.FontProviderHelper DEFAULT = new FontRequestEmojiCompatConfig.FontProviderHelper();

    public DefaultTask(EmojiCompat.MetadataRepoLoader metadataLoader) {
        // All loading behaviour comes from the supplied loader, and every other setting keeps the
        // EmojiCompat.Config defaults.
        super(metadataLoader);
    }
}
