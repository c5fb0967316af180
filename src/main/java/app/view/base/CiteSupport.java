/*
 * Lets an implementer report, as one boolean, whether citing is supported.
 */
package app.view.base;

public interface CiteSupport {
    /**
     * 如果支持返回true，否则返回false
     */
    boolean supportCite();
}
