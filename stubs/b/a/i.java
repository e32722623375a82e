// Stand-in for a library interface (as the app's build named it) that ActivityHolder implements; it declares no members.
package b.a;

public interface i<T> {
}
