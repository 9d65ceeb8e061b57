package movement;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * LinkMovementMethod that first offers a tapped link to {@link #listener}. A link the listener
 * takes is not opened; any other link is opened as usual.
 */
public class SelectableLinkMovementMethod extends LinkMovementMethod {

    /** Told about each tapped link; returns true when it has handled the link. */
    public interface OnLinkClickListener {
        boolean onLinkClick(TextView widget, String url);
    }

    public OnLinkClickListener listener;

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && listener != null) {
            Layout layout = widget.getLayout();
            if (layout != null) {
                int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
                int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
                int line = layout.getLineForVertical(y);
                int offset = layout.getOffsetForHorizontal(line, x);
                URLSpan[] links = buffer.getSpans(offset, offset, URLSpan.class);
                if (links.length != 0 && listener.onLinkClick(widget, links[0].getURL())) {
                    return true;
                }
            }
        }
        return super.onTouchEvent(widget, buffer, event);
    }
}
