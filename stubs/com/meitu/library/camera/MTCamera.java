// Stand-in for the Meitu camera SDK's MTCamera (the device camera): opens a virtual camera and, when the code takes a picture,
// delivers a generated JPEG through the callbacks the code registered. Obfuscated names kept as called.
package com.meitu.library.camera;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Bundle;
import android.view.View;

import com.meitu.library.camera.i.i.l;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MTCamera {
    /** An aspect ratio. */
    public static class c_2 {
        public final float ratio;

        c_2(float ratio) {
            this.ratio = ratio;
        }
    }

    /** The aspect ratios: a = full screen, e = 4:3, f = 1:1. */
    public static class d_2 {
        public static final c_2 a = new c_2(16f / 9f);
        public static final c_2 e = new c_2(4f / 3f);
        public static final c_2 f = new c_2(1f);
    }

    /** A size: a = width, b = height. */
    public static class r {
        public int a;
        public int b;

        public r(int a, int b) {
            this.a = a;
            this.b = b;
        }
    }

    /** A picture size. */
    public static class o extends r {
        public o(int a, int b) {
            super(a, b);
        }
    }

    /** A preview size. */
    public static class q extends r {
        public q(int a, int b) {
            super(a, b);
        }
    }

    /** Preview layout params: i = ratio, d = top margin, f = bottom margin, h = gravity. */
    public static class p {
        public c_2 i = d_2.e;
        public int d;
        public int f;
        public int h;
    }

    /** A security app that blocked the camera. */
    public static class SecurityProgram {
        public String name;

        /** The program's name, as listed to the user. */
        public String c() {
            return name;
        }

        /** Opens the system page where the camera permission of this app can be granted. */
        public void a(android.app.Activity activity) {
            com.meitu.library.camera.util.g.a(activity);
        }
    }

    /** Camera info. */
    public static class h {
        final String facing;
        float zoom = 1f;
        o pictureSize;
        q previewSize;

        h(String facing) {
            this.facing = facing;
        }

        /** Facing: "FRONT_FACING" or "BACK_FACING". */
        public String g() { return facing; }
        /** Current, minimum and maximum zoom, and whether zoom is supported. */
        public float m() { return zoom; }
        public float h() { return 1f; }
        public float u() { return 4f; }
        public boolean v() { return true; }
        /** The picture size in use. */
        public o q() { return pictureSize; }

        public List<o> getSupportedPictureSizes() {
            return Arrays.asList(new o(1280, 960), new o(960, 720), new o(1280, 720), new o(960, 960));
        }

        public List<q> getSupportedPreviewSizes() {
            return Arrays.asList(new q(1280, 960), new q(960, 720), new q(1280, 720), new q(960, 960));
        }
    }

    /** Picture data: a = JPEG bytes, b = ratio, c = crop (0..1), d = EXIF orientation, g = device orientation in degrees. */
    public static class n {
        public byte[] a;
        public c_2 b;
        public RectF c = new RectF(0f, 0f, 1f, 1f);
        public int d = 1;
        public int g;
    }

    /** Camera configuration provider that the code subclasses. */
    public abstract static class f {
        /** Flash mode. */
        protected String a(h info) {
            return "off";
        }

        /** Picture size. */
        protected o c(h info) {
            return info.getSupportedPictureSizes().get(0);
        }

        /** Preview params. */
        protected p a(p params) {
            return params;
        }

        /** Facing to open. */
        protected String a(boolean supportsFront, boolean supportsBack) {
            return supportsFront ? "FRONT_FACING" : "BACK_FACING";
        }

        /** Preview size. */
        protected q a(h info, o pictureSize) {
            return info.getSupportedPreviewSizes().get(0);
        }
    }

    /** Builder: a(node) adds a component, listener or config provider; a() builds. */
    public static class e_2 {
        final Object owner;
        final List<Object> nodes = new ArrayList<>();

        public e_2(Object owner) {
            this.owner = owner;
        }

        public e_2 a(Object node) {
            if (node != null) nodes.add(node);
            return this;
        }

        public e_2 b(boolean enabled) {
            return this;
        }

        public e_2 d(boolean enabled) {
            return this;
        }

        public MTCamera a() {
            return new MTCamera(this);
        }
    }

    private final List<Object> nodes;
    private f provider;
    private h info;
    private final p params = new p();
    private String flashMode = "off";
    private boolean opened;
    private boolean nodesReady;
    private View rootView;

    MTCamera(e_2 builder) {
        nodes = new ArrayList<>(builder.nodes);
        for (Object node : nodes) if (node instanceof f) provider = (f) node;
        if (provider == null) provider = new f() { };
    }

    /** onCreate. */
    public void a(Bundle savedInstanceState) { }
    /** onViewCreated: keeps the view the preview lives in. */
    public void a(View view, Bundle savedInstanceState) {
        rootView = view;
        // The SDK's preview layout hands its touches to the gesture component (pinch zoom, flings).
        for (Object node : nodes) {
            if (!(node instanceof com.meitu.library.camera.component.preview.b_2)) continue;
            View preview = view.findViewById(((com.meitu.library.camera.component.preview.b_2) node).getPreviewId());
            for (Object gesture : nodes) if (preview != null && gesture instanceof com.meitu.library.camera.h.a_2) ((com.meitu.library.camera.h.a_2) gesture).attach(this, preview);
        }
        if (opened) showPreview();
    }
    /** onSaveInstanceState. */
    public void b(Bundle outState) { }
    /** onRequestPermissionsResult. */
    public void a(int requestCode, String[] permissions, int[] grantResults) { }

    /** onStart: opens the camera. */
    public void F() {
        if (!opened) open(provider.a(true, true));
    }

    /** onResume, onPause, onStop, onDestroy. */
    public void E() { }
    public void D() { }
    public void G() { close(); }
    public void C() { close(); }

    private void open(String facing) {
        if (facing == null) {
            for (Object node : nodes) if (node instanceof l) ((l) node).a("NO_CAMERA");
            return;
        }
        info = new h(facing);
        info.pictureSize = provider.c(info);
        info.previewSize = provider.a(info, info.pictureSize);
        flashMode = provider.a(info);
        provider.a(params);
        if (!opened && !nodesReady) {
            // The render nodes get their GL resources when the camera first opens, as the SDK's render engine does.
            nodesReady = true;
            for (Object node : nodes) if (node instanceof com.meitu.library.camera.i.i.q) ((com.meitu.library.camera.i.i.q) node).initialize();
        }
        opened = true;
        showPreview();
        for (Object node : nodes) if (node instanceof l) ((l) node).a(this, info);
        for (Object node : nodes) if (node instanceof l) ((l) node).a(info);
    }

    /** Shows a generated frame in the preview view (when it is a ViewGroup), as a device preview would. */
    private void showPreview() {
        if (rootView == null) return;
        for (Object node : nodes) {
            if (!(node instanceof com.meitu.library.camera.component.preview.b_2)) continue;
            View target = rootView.findViewById(((com.meitu.library.camera.component.preview.b_2) node).getPreviewId());
            if (!(target instanceof android.view.ViewGroup)) return;
            android.view.ViewGroup group = (android.view.ViewGroup) target;
            android.widget.ImageView frame = (android.widget.ImageView) group.findViewWithTag(PREVIEW_TAG);
            if (frame == null) {
                frame = new android.widget.ImageView(group.getContext());
                frame.setTag(PREVIEW_TAG);
                frame.setScaleType(android.widget.ImageView.ScaleType.CENTER_CROP);
                group.addView(frame, 0, new android.view.ViewGroup.LayoutParams(-1, -1));
            }
            byte[] jpeg = generateJpeg(360, 480);
            frame.setImageBitmap(android.graphics.BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length));
            return;
        }
    }

    private static final String PREVIEW_TAG = "MTCameraPreviewFrame";

    private void close() {
        opened = false;
    }

    /** Switches between the front and back camera. */
    public void K() {
        String next = info != null && "FRONT_FACING".equals(info.g()) ? "BACK_FACING" : "FRONT_FACING";
        open(next);
        for (Object node : nodes) if (node instanceof l) ((l) node).h();
    }

    /** Zoom. */
    public void a(float zoom) {
        if (info != null) info.zoom = Math.max(info.h(), Math.min(info.u(), zoom));
    }

    /** Flash mode. */
    public void f(String mode) {
        flashMode = mode;
    }

    /** Current camera info (null before it opens). */
    public h r() {
        return info;
    }

    /** Preview params. */
    public p s() {
        return params;
    }

    /** Applies preview params; listeners hear of a ratio change. */
    public void a(p newParams) {
        c_2 old = params.i;
        if (newParams != null && newParams != params) {
            params.i = newParams.i;
            params.d = newParams.d;
            params.f = newParams.f;
            params.h = newParams.h;
        }
        if (old != params.i) {
            for (Object node : nodes) if (node instanceof l) ((l) node).a(old, params.i);
        }
        for (Object node : nodes) if (node instanceof l) ((l) node).a(params.i);
    }

    /** Takes a picture (sound, second flag unused): a generated JPEG goes to the picture callbacks. */
    public void a(boolean sound, boolean flag) {
        List<com.meitu.library.camera.i.i.r> callbacks = new ArrayList<>();
        for (Object node : nodes) if (node instanceof com.meitu.library.camera.i.i.r) callbacks.add((com.meitu.library.camera.i.i.r) node);
        for (com.meitu.library.camera.i.i.r cb : callbacks) cb.f(this);
        if (!opened || info == null) {
            for (com.meitu.library.camera.i.i.r cb : callbacks) cb.g(this);
            return;
        }
        n picture = new n();
        picture.b = params.i;
        picture.a = generateJpeg(info.pictureSize == null ? 960 : Math.min(info.pictureSize.a, info.pictureSize.b),
                info.pictureSize == null ? 1280 : Math.max(info.pictureSize.a, info.pictureSize.b));
        for (com.meitu.library.camera.i.i.r cb : callbacks) cb.a(this, picture);
        for (com.meitu.library.camera.i.i.r cb : callbacks) cb.h(this);
    }

    /** A plain generated photo: a gradient with a light oval in the middle. */
    static byte[] generateJpeg(int width, int height) {
        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new LinearGradient(0, 0, 0, height, Color.rgb(90, 140, 200), Color.rgb(230, 190, 160), Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, width, height, paint);
        paint.setShader(null);
        paint.setColor(Color.rgb(245, 210, 185));
        canvas.drawOval(new RectF(width * 0.3f, height * 0.25f, width * 0.7f, height * 0.6f), paint);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
        bmp.recycle();
        return out.toByteArray();
    }
}
