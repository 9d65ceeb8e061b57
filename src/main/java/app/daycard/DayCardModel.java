/*
 * Holds the data for one day card as final fields. equals compares all eight fields, hashCode
 * mixes them in declaration order with a factor of 31, and toString prints them all. Two cards
 * built from the same values are therefore equal and hash alike.
 */
package app.daycard;

import kotlin.jvm.internal.Intrinsics;

/**
 * Immutable UI-ready model for one calendar day card.
 * The saints and readings fields hold HTML for rich TextViews; the other labels are plain text.
 */
public final class DayCardModel {

    public final int dayId;
    public final String dateText;
    public final String dayOfWeek;
    public final String saintsHtml;
    public final String readingsHtml;
    public final boolean holiday;
    /**
     * Both moleben fields may be null: equals compares them with areEqual and hashCode maps null
     * to 0.
     */
    public final String specialMolebenFile;
    public final String specialMolebenTitle;

    public DayCardModel(int dayId, String dateText, String dayOfWeek, String saintsHtml,
        String readingsHtml, boolean holiday, String specialMolebenFile,
        String specialMolebenTitle) {
        this.dayId = dayId;
        this.dateText = dateText;
        this.dayOfWeek = dayOfWeek;
        this.saintsHtml = saintsHtml;
        this.readingsHtml = readingsHtml;
        this.holiday = holiday;
        this.specialMolebenFile = specialMolebenFile;
        this.specialMolebenTitle = specialMolebenTitle;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DayCardModel)) {
            return false;
        }
        DayCardModel other = (DayCardModel) o;
        // Fields are compared in declaration order, and the first one that differs returns false.
        if (dayId != other.dayId) {
            return false;
        }
        // areEqual accepts null: two nulls match, and a null never matches a non-null value.
        if (!Intrinsics.areEqual(dateText, other.dateText)) {
            return false;
        }
        if (!Intrinsics.areEqual(dayOfWeek, other.dayOfWeek)) {
            return false;
        }
        if (!Intrinsics.areEqual(saintsHtml, other.saintsHtml)) {
            return false;
        }
        if (!Intrinsics.areEqual(readingsHtml, other.readingsHtml)) {
            return false;
        }
        if (holiday != other.holiday) {
            return false;
        }
        if (!Intrinsics.areEqual(specialMolebenFile, other.specialMolebenFile)) {
            return false;
        }
        if (!Intrinsics.areEqual(specialMolebenTitle, other.specialMolebenTitle)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Each step adds a field's hash and multiplies by 31. For dayId = 1 the result starts at
        // 31, and dateText's hash is added before the next multiply.
        int result = dayId * 31;
        // The four leading strings are dereferenced directly, so they must be non-null to hash;
        // only the two moleben fields are null-checked.
        result = (result + dateText.hashCode()) * 31;
        result = (result + dayOfWeek.hashCode()) * 31;
        result = (result + saintsHtml.hashCode()) * 31;
        // holiday adds 1231 for true and 1237 for false, the same values Boolean.hashCode uses.
        result = ((result + readingsHtml.hashCode()) * 31 + (holiday ? 1231 : 1237)) * 31;
        result = (result + (specialMolebenFile == null ? 0 : specialMolebenFile.hashCode())) * 31;
        return result + (specialMolebenTitle != null ? specialMolebenTitle.hashCode() : 0);
    }

    /**
     * Lists every field in declaration order.
     */
    @Override
    public final String toString() {
        return new StringBuilder("DayCardModel(dayId=").append(dayId).append(", dateText=")
                .append(dateText).append(", dayOfWeek=").append(dayOfWeek).append(", saintsHtml=").append(saintsHtml)
                .append(", readingsHtml=").append(readingsHtml).append(", holiday=").append(holiday)
                .append(", specialMolebenFile=").append(specialMolebenFile)
                .append(", specialMolebenTitle=").append(specialMolebenTitle).append(')').toString();
    }
}
