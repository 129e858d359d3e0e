/*
 * Replaces CompressionPredicate of Luban (top.zibin.luban): says whether an image should be
 * compressed; one it refuses is passed on unchanged.
 */
package top.zibin.luban;

public interface CompressionPredicate {

    boolean apply(String path);
}
