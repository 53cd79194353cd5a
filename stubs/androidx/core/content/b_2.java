// Stand-in for AndroidX ContextCompat under its shrunk name `b_2` (not served here): the same as ContextCompat.
package androidx.core.content;

public class b_2 extends ContextCompat {
}
