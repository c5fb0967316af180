package qunar.legoOld.utils;

/**
 * 用途：实现此接口，表示对象能回答自己是否是空
 */
public interface EmptyCheckable {

    /**
     * 返回是否是空
     * @return true if empty
     */
    public boolean isEmpty();
}
