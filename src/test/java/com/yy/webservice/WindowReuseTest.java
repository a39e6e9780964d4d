/*
 * Checks how closed web windows are cached and shown again under the modes of
 * PerfOptDef.webWindowReuse. Each test sets that static mode, and for some tests RuntimeContext
 * fields, then opens pages and closes them with pressBack. It judges the cache by the size of
 * destroyed, by the shownFromCache flag, and by whether top() is the same object as a window seen
 * earlier.
 */
package com.yy.webservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.yy.base.env.PerfOptDef;
import com.yy.base.env.RuntimeContext;
import com.yy.webservice.webwindow.AbsWebWindow;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class WindowReuseTest extends WebTestCase {

    /** opens and closes the pages one after another; the windows of the pages */
    private List<AbsWebWindow> openAndClose(String... urls) {
        List<AbsWebWindow> windows = new ArrayList<>();
        for (String url : urls) {
            open(page(url));
            // top() is read before pressBack, so the list keeps the window of the page just
            // opened, in the order of the urls.
            windows.add(top());
            pressBack();
        }
        return windows;
    }

    @Test
    public void closedWindowIsCachedAndShownAgainForTheSameUrl() {
        PerfOptDef.webWindowReuse = 2;
        AbsWebWindow window = openAndClose("https://example.com/a").get(0);
        assertTrue(destroyed.isEmpty());

        open(page("https://example.com/a"));
        assertSame(window, top());
        assertTrue(shownFromCache);
    }

    @Test
    public void cacheMatchesOriginUrlFirst() {
        PerfOptDef.webWindowReuse = 2;
        WebEnvSettings settings = page("https://example.com/a?t=1");
        // Both urls keep this originUrl while their ?t= values differ, so the window is only found
        // again if originUrl is compared instead of the full url.
        settings.originUrl = "https://example.com/a";
        open(settings);
        AbsWebWindow window = top();
        pressBack();

        WebEnvSettings again = page("https://example.com/a?t=2");
        again.originUrl = "https://example.com/a";
        open(again);
        assertSame(window, top());
    }

    @Test
    public void reuseModeOneCachesOnlyPagesThatAsk() {
        PerfOptDef.webWindowReuse = 1;
        openAndClose("https://example.com/a");
        // Under mode 1, a page that does not ask to be cached is destroyed as soon as it closes.
        assertEquals(1, destroyed.size());

        WebEnvSettings asking = page("https://example.com/b");
        asking.webWindowReuse = 1;
        open(asking);
        pressBack();
        // The count stays at 1, so the page that set webWindowReuse = 1 was kept.
        assertEquals(1, destroyed.size());
    }

    @Test
    public void cacheIsCappedPerPhoneClassReleasingTheOldest() {
        PerfOptDef.webWindowReuse = 2;
        openAndClose("https://example.com/1", "https://example.com/2", "https://example.com/3");
        // With the default phone class, three closes destroy one window, so at most two stay
        // cached.
        assertEquals(1, destroyed.size());

        RuntimeContext.sPhoneType = 3;
        openAndClose("https://example.com/4");
        assertEquals(1, destroyed.size());
        openAndClose("https://example.com/5");
        // With class 3, the cache had two and the fourth close destroyed nothing. The fifth close
        // destroyed one, so the cap here is three.
        assertEquals(2, destroyed.size());

        RuntimeContext.sPhoneType = 0;
        RuntimeContext.sIsPhoneSuperLow = true;
        openAndClose("https://example.com/6");
        // A super-low phone adds one more destroyed window on the sixth close.
        assertEquals(3, destroyed.size());
    }

    @Test
    public void trimMemoryKeepsOnlyTheNewestAndNoneAfterLowMemory() {
        PerfOptDef.webWindowReuse = 2;
        List<AbsWebWindow> windows = openAndClose("https://example.com/a", "https://example.com/b");
        controller.releaseCacheByTrimMemory();
        assertEquals(1, destroyed.size());
        open(page("https://example.com/b"));
        // After the trim, the newer window b was kept.
        assertSame(windows.get(1), top());
        pressBack();

        RuntimeContext.sHappenLowMemWarn = true;
        controller.releaseCacheByTrimMemory();
        // sHappenLowMemWarn stays set from here on. Under it, a trim releases the window that the
        // last trim kept.
        assertEquals(2, destroyed.size());
        openAndClose("https://example.com/c");
        // The window of c is destroyed on close instead of being cached.
        assertEquals(3, destroyed.size());
        assertFalse(shownFromCache);
    }
}
