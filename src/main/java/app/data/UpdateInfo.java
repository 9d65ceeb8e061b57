/*
 * Immutable description of an available version: name, notes, a mandatory flag, a numeric code and
 * a list of downloads. equals compares every field, hashCode folds them in declaration order, and
 * toString prints each by name.
 */
package app.data;

import java.util.ArrayList;

public final class UpdateInfo {
    public final String versionName;
    public final String releaseNotes;
    public final boolean mandatory;
    public final long versionCode;
    public final ArrayList downloads;

    public UpdateInfo(String versionName, String releaseNotes, boolean mandatory, long versionCode, ArrayList downloads) {
        this.versionName = versionName;
        this.releaseNotes = releaseNotes;
        this.mandatory = mandatory;
        this.versionCode = versionCode;
        this.downloads = downloads;
    }

    @Override
    public final boolean equals(Object other) {
        // Identity short-circuits to true before any field is read.
        if (this != other) {
            if (!(other instanceof UpdateInfo)) {
                return false;
            }

            UpdateInfo updateInfo = (UpdateInfo) other;
            // Fields are compared with their own equals, so a null versionName, releaseNotes or
            // downloads on this side throws NullPointerException. downloads uses ArrayList.equals,
            // which matches elements pairwise in order.
            if (!this.versionName.equals(updateInfo.versionName)
                    || !this.releaseNotes.equals(updateInfo.releaseNotes)
                    || this.mandatory != updateInfo.mandatory
                    || this.versionCode != updateInfo.versionCode
                    || !this.downloads.equals(updateInfo.downloads)) {
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    @Override
    public final int hashCode() {
        // Each step is multiplied by 31 before the next field is added, so field order changes the
        // result.
        int hash = versionName.hashCode() * 31;
        // true adds 1231 and false adds 1237, the same values Boolean.hashCode uses.
        hash = (hash + this.releaseNotes.hashCode()) * 31 + (this.mandatory ? 1231 : 1237);
        hash *= 31;
        long code = versionCode;
        // versionCode is folded to an int as in Long.hashCode: 5 stays 5, while 2^32+1 folds to 0.
        // downloads' hash is added last.
        return downloads.hashCode() + ((hash + (int) (code ^ (code >>> 32))) * 31);
    }

    @Override
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder("UpdateInfo(versionName=");
        stringBuilder.append(this.versionName);
        stringBuilder.append(", releaseNotes=");
        stringBuilder.append(this.releaseNotes);
        stringBuilder.append(", mandatory=");
        stringBuilder.append(this.mandatory);
        stringBuilder.append(", versionCode=");
        stringBuilder.append(this.versionCode);
        stringBuilder.append(", downloads=");
        stringBuilder.append(this.downloads);
        stringBuilder.append(')');
        return stringBuilder.toString();
    }
}
