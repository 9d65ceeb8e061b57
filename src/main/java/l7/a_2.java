package l7;

/**
 * Receives the URL of a link tapped in a text view that uses {@link b_2}.
 */
public interface a_2 {
    void c(String url);
}
