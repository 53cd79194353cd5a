// Stand-in for BlockCanary's BlockCanaryContext (obfuscated c.b.a.a.b_2, not served here): the settings an
// app overrides, with the library's defaults. Nothing watches the main thread.
package c.b.a.a;

import android.content.Context;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

public class b_2 {
    /** onBlock(context, blockInfo). */
    public void a(Context context, c.b.a.a.e.a_2 blockInfo) {
    }

    /** provideQualifier. */
    public String i() {
        return "unknown";
    }

    /** provideBlockThreshold. */
    public int h() {
        return 1000;
    }

    /** providePath. */
    public String j() {
        return "/blockcanary/";
    }

    /** provideUid. */
    public String k() {
        return "uid";
    }

    /** provideNetworkType. */
    public String l() {
        return "unknown";
    }

    /** zip. */
    public boolean b() {
        return true;
    }

    /** displayNotification. */
    public boolean c() {
        return true;
    }

    /** stopWhenDebugging. */
    public boolean d() {
        return true;
    }

    /** provideDumpInterval. */
    public int e() {
        return h();
    }

    /** provideMonitorDuration. */
    public int g() {
        return -1;
    }

    /** upload. */
    public void a(File zippedFile) {
        throw new UnsupportedOperationException();
    }

    /** concernPackages. */
    public List<String> a() {
        return null;
    }

    /** filterNonConcernStack. */
    public boolean a(File[] src, File dest) {
        return false;
    }

    /** provideWhiteList. */
    public List<String> m() {
        LinkedList<String> list = new LinkedList<>();
        list.add("org.chromium");
        return list;
    }
}
