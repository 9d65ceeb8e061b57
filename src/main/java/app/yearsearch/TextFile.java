/*
 * Holds one extracted page: its table index, the asset file name it came from and its plain text,
 * with name and text non-null.
 */
package app.yearsearch;

import kotlin.jvm.internal.Intrinsics;

public final class TextFile {

    public final String fileName;
    public final int number;
    public final String text;

    public TextFile(int number, String file, String text) {
        Intrinsics.checkNotNullParameter(file, "file");
        Intrinsics.checkNotNullParameter(text, "text");
        this.number = number;
        this.fileName = file;
        this.text = text;
    }
}
