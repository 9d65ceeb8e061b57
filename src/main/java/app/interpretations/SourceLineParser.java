package app.interpretations;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

// Turns a tab-separated line of three columns into a pair of the first column and its source; other lines give null.
public final class SourceLineParser extends Lambda implements Function1 {

  public static final SourceLineParser instance = new SourceLineParser(1);

  @Override
  public final Object invoke(Object value) {
    final String line = (String) value;
    final List<String> parts = kotlin.text.StringsKt.split(line, new char[]{'\t'}, false, 0);
    if (parts.size() == 3) {
      // Column two becomes the author and column three the URL. The first column is the key that
      // loadSources groups by.
      return new kotlin.Pair(parts.get(0), new InterpretationSource(parts.get(1), parts.get(2)));
    }

    return null;
  }

  public SourceLineParser(int arity) {
    super(arity);
  }
}
