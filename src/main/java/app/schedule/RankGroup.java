/*
 * Four rank thresholds ordered by a numeric rank from 1 to 4, each with a Russian label for
 * display.
 */
package app.schedule;

public enum RankGroup {
    SHESTERIK(1, "Шестеричные и выше"),
    SLAVOSLOVIE(2, "Славословные и выше"),
    POLIELEY(3, "Полиелейные и выше"),
    BDENIE(4, "Бденные и великие праздники");

    public final int rank;
    public final String label;

    RankGroup(int rank, String label) {
        this.rank = rank;
        this.label = label;
    }
}
