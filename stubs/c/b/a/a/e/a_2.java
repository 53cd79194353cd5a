// Stand-in for BlockCanary's BlockInfo (obfuscated c.b.a.a.e.a_2, not served here).
package c.b.a.a.e;

public class a_2 {
}
