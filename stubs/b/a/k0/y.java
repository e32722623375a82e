// Stand-in for a library class (as the app's build named it) that ActivityHolder names; nothing is called on it.
package b.a.k0;

public final class y {
}
