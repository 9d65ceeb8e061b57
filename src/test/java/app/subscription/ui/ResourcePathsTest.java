/*
 * Pins where ResourcePaths.folderFor places a resource name. Names containing a slash are kept as
 * they are, and day names such as jan7 go under days. Extensions choose the htm, image, script and
 * database folders, listed service names get their own folders, and unknown names are returned as
 * given.
 */
package app.subscription.ui;

import static org.junit.Assert.assertEquals;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ResourcePathsTest {
    @Test
    public void daysWinOverExtensionsAndSlashedNamesStay() {
        assertEquals("days/jan7", ResourcePaths.folderFor("jan7"));
        assertEquals("web/style.css", ResourcePaths.folderFor("web/style.css"));
    }

    @Test
    public void extensionsPickTheirFolders() {
        assertEquals("molebny/m1.htm", ResourcePaths.folderFor("m1.htm"));
        assertEquals("img/cross.png", ResourcePaths.folderFor("cross.png"));
        assertEquals("web/bogo.js", ResourcePaths.folderFor("bogo.js"));
        assertEquals("data/readings4.sqlite", ResourcePaths.folderFor("readings4.sqlite"));
    }

    @Test
    public void namedServicesAndUnknownNames() {
        assertEquals("lent/chasy", ResourcePaths.folderFor("chasy"));
        assertEquals("addons/pripevy", ResourcePaths.folderFor("pripevy"));
        assertEquals("services/vsedn", ResourcePaths.folderFor("vsedn"));
        assertEquals("services/bdenie_2", ResourcePaths.folderFor("bdenie_2"));
        // A name that only starts with a listed one is unknown and comes back unchanged.
        assertEquals("vsednX", ResourcePaths.folderFor("vsednX"));
    }
}
