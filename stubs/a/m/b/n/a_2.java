// Stand-in for a library interface with no members that ActivityHolder implements.
package a.m.b.n;

public interface a_2 {
}
