/*
 * Each constant pairs the file name suffix, dot included, with its MIME type, so both come from
 * one value.
 */
package app.schedule;

/** File format of a schedule export. */
public enum ExportFormat {
    PDF(".pdf", "application/pdf"),
    DOCX(".docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document");

    public final String extension;
    public final String mimeType;

    ExportFormat(String extension, String mimeType) {
        this.extension = extension;
        this.mimeType = mimeType;
    }
}
