package c.c.a.m;

/**
 * Stand-in for the HTTP client's download progress, in bytes (totalSize is -1 when unknown).
 */
public class e_2 {
    public long totalSize;
    public long currentSize;
}
