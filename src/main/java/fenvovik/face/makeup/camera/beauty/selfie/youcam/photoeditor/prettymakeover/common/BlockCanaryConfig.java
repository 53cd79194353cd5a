/*
 * Subclass of b_2 whose overrides return fixed values: the strings "unknown" and "uid", the path
 * "/blockcanary/", the numbers 9999 and 400, fixed booleans, a null list and a list holding
 * "org.chromium", while a(File) rejects every call by throwing UnsupportedOperationException.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common;

import android.content.Context;

import c.b.a.a.b_2;
import c.b.a.a.e.a_2;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

/**
 * BlockCanary 配置，继承 {@link b_2}
 */
public class BlockCanaryConfig extends b_2{
    @Override
    public void a(Context context, a_2 blockInfo) {

    }

    @Override
    public String i() {
        return "unknown";
    }

    @Override
    public int h() {
        return 9999;
    }

    @Override
    public String j() {
        return "/blockcanary/";
    }

    @Override
    public String k() {
        return "unknown";
    }

    @Override
    public String l() {
        return "uid";
    }

    @Override
    public boolean b() {
        return true;
    }

    @Override
    public boolean c() {
        return true;
    }

    @Override
    public boolean d() {
        return false;
    }

    @Override
    public int e() {
        return 400;
    }

    @Override
    public int g() {
        // Returns whatever e() returns, so both give 400, and a subclass that overrides e()
        // changes this result too.
        return e();
    }

    @Override
    public void a(File baseDirPath) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<String> a() {
        return null;
    }

    @Override
    public boolean a(File[] files, File blockInfo) {
        return false;
    }

    @Override
    public List<String> m() {
        // A new list is built on each call, so a caller that adds to or removes from it does not
        // affect later calls.
        LinkedList<String> whiteList = new LinkedList<>();
        whiteList.add("org.chromium");
        return whiteList;
    }

}
