// Stand-in for the Meitu SDK's CryptUtil (native asset decryption): no keys and no decryption; it reads the asset as it is.
package com.meitu.core.util;

import android.content.res.AssetManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class CryptUtil {
    public static byte[] deCryptFile2BytesAssets(String name, boolean encrypted, AssetManager assets) {
        if (assets == null || name == null) return null;
        try (InputStream in = assets.open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            return out.toByteArray();
        } catch (Exception e) {
            return null;
        }
    }

    public static String deCryptFile2StringFromAssets(String name, boolean encrypted, AssetManager assets) {
        byte[] b = deCryptFile2BytesAssets(name, encrypted, assets);
        return b == null ? null : new String(b, StandardCharsets.UTF_8);
    }
}
